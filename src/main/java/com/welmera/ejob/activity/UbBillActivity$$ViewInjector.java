/*
 * Binds five views from the UbBillActivity layout into the activity's fields by id, and sets them
 * all back to null on reset. Each lookup goes through findRequiredView, so inject stops with a
 * failure at the first id missing from the layout. castView then casts the found view to the
 * field's declared type before it is assigned.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;
import com.welmera.ejob.selfview.MyListView;
import com.welmera.ejob.selfview.RoundProgressBar;

public class UbBillActivity$$ViewInjector<T extends UbBillActivity>
implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View localView = (View)finder.findRequiredView(source, R.id.round_progress_bar, "field 'roundProgressBar'");

    target.roundProgressBar = ((RoundProgressBar)finder.castView(localView, R.id.round_progress_bar, "field 'roundProgressBar'"));
    localView = (View)finder.findRequiredView(source, R.id.list_view, "field 'listView'");

    target.listView = ((MyListView)finder.castView(localView, R.id.list_view, "field 'listView'"));
    localView = (View)finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");

    target.scrollview = ((PullToRefreshScrollView)finder.castView(localView, R.id.scrollview, "field 'scrollview'"));
    localView = (View)finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");

    target.tvMoney = ((TextView)finder.castView(localView, R.id.tv_money, "field 'tvMoney'"));
    localView = (View)finder.findRequiredView(source, R.id.tv_money1, "field 'tvMoney1'");

    target.tvMoney1 = ((TextView)finder.castView(localView, R.id.tv_money1, "field 'tvMoney1'"));
  }

  /**
   * Clears every field that inject set, so the activity keeps no references to the bound views
   * afterwards.
   */
  public void reset(T target) {
    target.roundProgressBar = null;
    target.listView = null;
    target.scrollview = null;
    target.tvMoney = null;
    target.tvMoney1 = null;
  }
}
