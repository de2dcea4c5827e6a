/*
 * Wires a JobCategoryActivity to its layout: inject keeps the pull-to-refresh list and the title
 * bar in the target's fields and sends debounced back-button clicks to die; reset nulls the two
 * kept fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class JobCategoryActivity$$ViewInjector<T extends JobCategoryActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    // The back button is found only to carry its click handler and is not stored, so reset skips
    // it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'die'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.die();
          }
        });
  }

  @Override public void reset(T target) {
    target.listview = null;
    target.bar = null;
  }
}
