/*
 * Binds PersonalsOneFragment's grid: inject finds R.id.grid_view as a required view, casts it to
 * PullToRefreshGridView and stores it in gridView; reset sets the field back to null.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welmera.ejob.R;

public class PersonalsOneFragment$$ViewInjector<T extends com.welmera.ejob.fragment.PersonalsOneFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = (PullToRefreshGridView) finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}
