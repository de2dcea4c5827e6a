/*
 * Binds NewMsgFragment's views for ButterKnife: inject fills the listview field from R.id.listview
 * and makes a tap on job_Iv call the fragment's call method through a debouncing listener. reset
 * nulls only listview.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class NewMsgFragment$$ViewInjector<T extends com.welmera.ejob.fragment.NewMsgFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.job_Iv, "method 'call'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.call();
        }
      });
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
