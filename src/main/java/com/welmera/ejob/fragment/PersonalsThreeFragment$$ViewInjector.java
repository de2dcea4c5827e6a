/*
 * Binds the fragment's pull-to-refresh list and notice text view from the inflated layout by
 * resource id, and clears both fields again on reset so the fragment stops holding those views.
 */
package com.welmera.ejob.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class PersonalsThreeFragment$$ViewInjector<T extends PersonalsThreeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the id is absent, using the quoted field name in
    // its message; castView then checks that the found view has the field's type.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.tv_xt, "field 'topTv'");
    target.topTv = (TextView) finder.castView(view, R.id.tv_xt, "field 'topTv'");
  }

  /**
   * Resetting only nulls the two fields; the views themselves are left alone.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.topTv = null;
  }
}
