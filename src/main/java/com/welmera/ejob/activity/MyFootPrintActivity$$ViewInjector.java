/*
 * Binds the view with id listview into MyFootPrintActivity's listview field as a plain ListView,
 * failing when it is missing, and nulls the field on reset.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class MyFootPrintActivity$$ViewInjector<T extends MyFootPrintActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
