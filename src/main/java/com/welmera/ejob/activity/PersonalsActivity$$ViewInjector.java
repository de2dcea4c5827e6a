/*
 * Binds the views of a PersonalsActivity layout to that activity's fields and hooks the right
 * title text to its clickRight method. inject looks up each id in the source through the finder,
 * casting where the field type needs it, and reset clears those same fields.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class PersonalsActivity$$ViewInjector<T extends com.welmera.ejob.activity.PersonalsActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_title_text, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_all_title_text, "field 'titleTv'");
    // The description names both the field and the method, so a failed lookup reports both uses;
    // the same view then receives the click listener below.
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "field 'rightTv' and method 'clickRight'");
    target.rightTv = finder.castView(view, R.id.tv_all_title_right, "field 'rightTv'");
    // DebouncingOnClickListener filters taps that arrive in quick succession, so a burst of taps
    // leads to one clickRight call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View view) {
        target.clickRight(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_title_left2, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.tv_all_title_left2, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    // v1 through v5 are declared as plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
    target.v3 = view;
    view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
    target.v4 = view;
    view = finder.findRequiredView(source, R.id.v5, "field 'v5'");
    target.v5 = view;
  }

  /**
   * Nulls every field that inject set; the click listener stays attached to the view itself.
   */
  public void reset(T target) {
    target.titleTv = null;
    target.rightTv = null;
    target.leftTv = null;
    target.viewPager = null;
    target.radioGroup = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
    target.v4 = null;
    target.v5 = null;
  }
}
