/*
 * Looks up each required view in the source by resource id, casts it and stores it in a
 * package-visible field of the target activity, then attaches click listeners that call the
 * target's handler methods. ButterKnife.inject(this) in the activity runs inject, and reset clears
 * the stored fields again. Every lookup is required, so a layout lacking any of these ids makes
 * inject fail rather than leave a field null. The quoted text passed with each id only labels that
 * failure.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;

public class DiscountMainActivity$$ViewInjector<T extends DiscountMainActivity> implements ButterKnife.Injector<T> {
  /**
   * One local view serves every step: each findRequiredView result is either cast into a field or
   * given a listener before the next lookup overwrites it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.tv_chi, "field 'chiTv'");
    target.chiTv = (TextView) finder.castView(view, R.id.tv_chi, "field 'chiTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_zhu, "field 'zhuTv'");
    target.zhuTv = (TextView) finder.castView(view, R.id.tv_zhu, "field 'zhuTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_wan, "field 'wanTv'");
    target.wanTv = (TextView) finder.castView(view, R.id.tv_wan, "field 'wanTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_qt, "field 'qtTv'");
    target.qtTv = (TextView) finder.castView(view, R.id.tv_qt, "field 'qtTv'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (PullToRefreshScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.tv_xt, "field 'topTv'");
    target.topTv = (TextView) finder.castView(view, R.id.tv_xt, "field 'topTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_all_title_right1, "method 'rightClick'");
    // Clicks reach the target through ButterKnife's debouncing listener, which calls doClick. The
    // clicked view p0 is ignored because each handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rightClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lin_chi, "method 'chiClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chiClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lin_wan, "method 'wanClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wanClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lin_zhu, "method 'zhuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.zhuClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lin_qt, "method 'qitaClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qitaClick();
      }
    });
  }

  /**
   * Nulls only the seven injected fields; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.chiTv = null;
    target.zhuTv = null;
    target.wanTv = null;
    target.qtTv = null;
    target.scrollView = null;
    target.topTv = null;
  }
}
