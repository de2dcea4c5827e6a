/*
 * Binds the view with id listview from the given source into the activity's listview field,
 * failing if it is absent, and sets that field back to null on reset.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class MyCollectActivity$$ViewInjector<T extends MyCollectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
