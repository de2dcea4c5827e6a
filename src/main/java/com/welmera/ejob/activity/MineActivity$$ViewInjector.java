/*
 * Binds MineActivity's views and click handlers through ButterKnife's injector contract. inject
 * looks up each view by ID in the source and casts it into the matching activity field. For
 * clickable views it wraps the activity method in a DebouncingOnClickListener. reset later nulls
 * the fields that inject assigned. findRequiredView throws when an ID is missing from the inflated
 * layout, so inject must run after setContentView.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class MineActivity$$ViewInjector<T extends MineActivity> implements ButterKnife.Injector<T> {
  /**
   * One local `view` is reused for every lookup. Each ID is resolved once, then either stored in a
   * field, given a listener, or both.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the exception message when the view is missing. It
    // names the field and method bound to this ID.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'login' and method 'goLogin'");
    target.login = finder.castView(view, R.id.tv_sign, "field 'login'");
    // The debouncing listener ignores further clicks until the main looper re-enables it, so a
    // double tap calls goLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.img, "field 'avator_Iv' and method 'pickImg'");
    target.avator_Iv = finder.castView(view, R.id.img, "field 'avator_Iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickImg();
      }
    });
    // These views are stored in fields only and get no listener.
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.tv7, "field 'tv7'");
    target.tv7 = finder.castView(view, R.id.tv7, "field 'tv7'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'zanTv'");
    target.zanTv = finder.castView(view, R.id.tv_zan, "field 'zanTv'");
    view = finder.findRequiredView(source, R.id.tv_hua, "field 'huaTv'");
    target.huaTv = finder.castView(view, R.id.tv_hua, "field 'huaTv'");
    view = finder.findRequiredView(source, R.id.tv_red_time, "field 'redTv'");
    target.redTv = finder.castView(view, R.id.tv_red_time, "field 'redTv'");
    view = finder.findRequiredView(source, R.id.lin_xxmd, "field 'linXxmd' and method 'xxClick'");
    target.linXxmd = finder.castView(view, R.id.lin_xxmd, "field 'linXxmd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_mine_red, "field 'mineRedImg'");
    target.mineRedImg = finder.castView(view, R.id.img_mine_red, "field 'mineRedImg'");
    // Views bound only to a click method are never stored in a field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_message, "method 'clickMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dy, "method 'clickDy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDy();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "method 'clickMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine1, "method 'goMyResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMyResume();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine2, "method 'goMyApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMyApply();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine3, "method 'goMyCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMyCollect();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine5, "method 'goMyFootPrint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMyFootPrint();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine6, "method 'goSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine7, "method 'goShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goShare();
      }
    });
  }

  /**
   * Only the twelve fields set in inject are nulled. The listeners stay on the views and still
   * hold the target.
   */
  @Override public void reset(T target) {
    target.login = null;
    target.avator_Iv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv5 = null;
    target.tv7 = null;
    target.zanTv = null;
    target.huaTv = null;
    target.redTv = null;
    target.linXxmd = null;
    target.mineRedImg = null;
  }
}
