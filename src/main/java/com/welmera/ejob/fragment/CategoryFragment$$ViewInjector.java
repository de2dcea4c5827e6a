/*
 * Binds CategoryFragment's list view: inject finds the required view with id category_Lv in
 * source, casts it and stores it in category_Lv; reset sets that field back to null.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class CategoryFragment$$ViewInjector<T extends CategoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_Lv, "field 'category_Lv'");
    target.category_Lv = finder.castView(view, R.id.category_Lv, "field 'category_Lv'");
  }

  @Override public void reset(T target) {
    target.category_Lv = null;
  }
}
