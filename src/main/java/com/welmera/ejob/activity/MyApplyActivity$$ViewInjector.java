/*
 * Binds MyApplyActivity's single list view by ID into its field through ButterKnife. reset nulls
 * it again.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class MyApplyActivity$$ViewInjector<T extends MyApplyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Clears the one field that inject set.
   */
  @Override public void reset(T target) {
    target.listview = null;
  }
}
