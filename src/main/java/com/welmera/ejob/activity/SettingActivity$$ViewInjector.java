/*
 * Binds SettingActivity's views for ButterKnife. inject looks up two TextViews and stores them in
 * the activity's fields, then attaches click listeners to five rows that call the activity's
 * handler methods. reset clears the two fields again. SettingActivity.onCreate runs inject through
 * ButterKnife.inject(this), so the fields can be used only after that call.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class SettingActivity$$ViewInjector<T extends com.welmera.ejob.activity.SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from the inflated layout, findRequiredView fails with an error that
    // names the quoted field or method, and injection stops at that point.
    view = finder.findRequiredView(source, R.id.tv_clean_cache, "field 'tv_clean_cache'");
    target.tv_clean_cache = finder.castView(view, R.id.tv_clean_cache, "field 'tv_clean_cache'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.rl_set2, "method 'set2'");
    // DebouncingOnClickListener ignores repeat taps in quick succession, so a double tap does not
    // run set2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.set2();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set3, "method 'set3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.set3();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set4, "method 'set4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.set4();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set5, "method 'set5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.set5();
      }
    });
    view = finder.findRequiredView(source, R.id.login_out, "method 'loginout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginout();
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tv_clean_cache = null;
    target.tvVersion = null;
  }
}
