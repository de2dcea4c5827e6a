/*
 * Wires a FeedBackActivity to its layout: inject finds the back button, the text field and the
 * submit button, keeps all three in the target's fields and sends debounced clicks on the two
 * buttons to die and feedback; reset nulls the same three fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

/**
 * 意见反馈页面
 */
public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'die'");
    target.back_btn = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.die();
          }
        });
    view = finder.findRequiredView(source, R.id.et_info, "field 'etInfo'");
    target.etInfo = finder.castView(view, R.id.et_info, "field 'etInfo'");
    // One lookup of the submit button serves both the feedbackSubmit field and the click handler
    // that calls feedback.
    view = finder.findRequiredView(source, R.id.feedback_submit, "field 'feedbackSubmit' and method 'feedback'");
    target.feedbackSubmit = finder.castView(view, R.id.feedback_submit, "field 'feedbackSubmit'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.feedback();
          }
        });
  }

  @Override public void reset(T target) {
    target.back_btn = null;
    target.etInfo = null;
    target.feedbackSubmit = null;
  }
}
