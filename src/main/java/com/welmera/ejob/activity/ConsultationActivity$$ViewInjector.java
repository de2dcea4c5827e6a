/*
 * Wires a ConsultationActivity to its layout: inject finds the back button, the list and the ask
 * button in the source, keeps the first two in the target's fields and sends their debounced
 * clicks to die and onlineask, while reset nulls the two kept fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

/**
 * 在线咨询页面
 */
public class ConsultationActivity$$ViewInjector<T extends ConsultationActivity>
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
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The ask button is found only to hang its click handler on; no field holds it, so reset
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.onlineask, "method 'onlineask'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onlineask();
          }
        });
  }

  @Override public void reset(T target) {
    target.back_btn = null;
    target.listview = null;
  }
}
