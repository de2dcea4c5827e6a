/*
 * Binds the three views HomePagerActivity uses. inject finds each required view by its id in
 * source, casts it to the field's type and stores it on target. reset sets the same fields back to
 * null, and HomePagerActivity triggers that from onDestroy.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;

public class HomePagerActivity$$ViewInjector<T extends com.welmera.ejob.activity.HomePagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (PullToRefreshScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.city, "field 'cityTv'");
    target.cityTv = (TextView) finder.castView(view, R.id.city, "field 'cityTv'");
  }

  /**
   * These null fields are what HomePagerActivity's getResult and its delayed refresh completions
   * test to tell that the screen is gone.
   */
  @Override public void reset(T target) {
    target.listview = null;
    target.scrollView = null;
    target.cityTv = null;
  }
}
