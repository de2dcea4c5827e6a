/*
 * Wires the tv_xgrw view so that a click calls the target's u_update through a debouncing
 * listener, which drops rapid repeat clicks; reset has nothing to undo.
 */
package com.welmera.ejob.activity;

import android.view.View;

import com.welmera.ejob.R;

public class InterViewActivity$$ViewInjector<T extends InterViewActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks tv_xgrw; the quoted text only names this binding
    // in that error.
    view = finder.findRequiredView(source, R.id.tv_xgrw, "method 'u_update'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.u_update();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
