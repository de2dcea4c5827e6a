/*
 * Binds MainFragment's pull-to-refresh list into listview and makes a tap on job_Iv call call()
 * through a debounced listener. reset clears only listview, since job_Iv has no field to clear.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class MainFragment$$ViewInjector<T extends MainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.job_Iv, "method 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.call();
      }
    });
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
