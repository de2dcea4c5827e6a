/*
 * Binds the two views PersonalsFourFragment reads from its layout. inject finds each id as a
 * required view, casts it to the field's type and stores it on the target. reset sets both fields
 * back to null. The fragment's first load waits for a non-null listView.
 */
package com.welmera.ejob.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class PersonalsFourFragment$$ViewInjector<T extends com.welmera.ejob.fragment.PersonalsFourFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.four_list_view, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.four_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_xt, "field 'topTv'");
    target.topTv = (TextView) finder.castView(view, R.id.tv_xt, "field 'topTv'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.topTv = null;
  }
}
