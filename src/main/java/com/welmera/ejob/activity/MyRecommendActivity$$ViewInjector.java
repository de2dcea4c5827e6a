/*
 * Binds the table ListView, the balance TextView and the details layout of MyRecommendActivity,
 * and wires taps on the rows with ids rl_tjnr and rl_withmoney to clickTjnr and withmoney. Each
 * lookup fails if its id is missing from the layout.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class MyRecommendActivity$$ViewInjector<T extends MyRecommendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table_gv, "field 'table_gv'");
    target.table_gv = finder.<ListView>castView(view, R.id.table_gv, "field 'table_gv'");
    view = finder.findRequiredView(source, R.id.mymoney, "field 'mMoney'");
    target.mMoney = finder.<TextView>castView(view, R.id.mymoney, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.ll_details, "field 'll_details'");
    target.ll_details = finder.<LinearLayout>castView(view, R.id.ll_details, "field 'll_details'");
    view = finder.findRequiredView(source, R.id.rl_tjnr, "method 'clickTjnr'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTjnr();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_withmoney, "method 'withmoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.withmoney();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.table_gv = null;
    target.mMoney = null;
    target.ll_details = null;
  }
}
