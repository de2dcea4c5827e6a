/*
 * Binds AskListActivity's list and back button fields and routes the back and send clicks to die
 * and addAsk, each through a debouncing listener. send gets no field, so reset clears only
 * listview and back_btn.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class AskListActivity$$ViewInjector<T extends AskListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView needs the layout's listview element to be of the field's type,
    // PullToRefreshListView.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'die'");
    target.back_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.die();
        }
      });
    view = finder.findRequiredView(source, R.id.send, "method 'addAsk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addAsk();
        }
      });
  }

  @Override public void reset(T target) {
    target.listview = null;
    target.back_btn = null;
  }
}
