/*
 * Binds HomeFragment's pager and header views and attaches its click handlers. Each required view
 * is found by id and cast into its field; title1_Tv, title2_Tv and myinfo also get a
 * DebouncingOnClickListener that calls LeftClick, RightClick or info. reset nulls all six fields.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_switch, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_switch, "field 'mViewPager'");
    // The same view object is stored in the field and receives the listener, so a view bound both
    // ways needs one lookup.
    view = finder.findRequiredView(source, R.id.title1_Tv, "field 'title1' and method 'LeftClick'");
    target.title1 = finder.castView(view, R.id.title1_Tv, "field 'title1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.LeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title2_Tv, "field 'title2' and method 'RightClick'");
    target.title2 = finder.castView(view, R.id.title2_Tv, "field 'title2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.RightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bg, "field 'll_bg'");
    target.ll_bg = finder.castView(view, R.id.ll_bg, "field 'll_bg'");
    // city gets only a field here; HomeFragment sets its click listener itself in init.
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.myinfo, "field 'myinfo' and method 'info'");
    target.myinfo = finder.castView(view, R.id.myinfo, "field 'myinfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.info();
      }
    });
  }

  /**
   * Leaves the listeners on the views; only the fragment's references are dropped.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.title1 = null;
    target.title2 = null;
    target.ll_bg = null;
    target.city = null;
    target.myinfo = null;
  }
}
