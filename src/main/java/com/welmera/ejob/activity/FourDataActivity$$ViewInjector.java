/*
 * Binds the activity's list view and top-notice text view by resource id, and wires the title
 * bar's right-hand view to rightClick through a debouncing click listener. reset clears the two
 * fields again so the activity keeps no view references. inject must run after the layout is set,
 * or the required lookups fail.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class FourDataActivity$$ViewInjector<T extends FourDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_xt, "field 'topTv'");
    target.topTv = finder.castView(view, R.id.tv_xt, "field 'topTv'");
    // Only the click listener is attached here, so reset has nothing to undo for this view.
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "method 'rightClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rightClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.topTv = null;
  }
}
