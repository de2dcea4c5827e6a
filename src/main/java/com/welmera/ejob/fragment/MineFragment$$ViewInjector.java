/*
 * Binds MineFragment's views for ButterKnife. inject looks up each required view by id in the
 * given source and casts four of them into the fragment's login, register, avator_Iv and name_Tv
 * fields. It also attaches click listeners that forward taps to the fragment's navigation and
 * image-picking methods. ButterKnife.inject in MineFragment.onCreateView runs it on the inflated
 * layout, so the fields are set before onResume reads them. reset clears only the four view fields
 * and leaves the listeners on the views.
 */
package com.welmera.ejob.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class MineFragment$$ViewInjector<T extends com.welmera.ejob.fragment.MineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup's description string names the field and method tied to that id, so the finder's
   * error text can name them if the view is absent. One view object serves both a field and its
   * click binding; for example, R.id.login fills login and also triggers goLogin.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.login, "field 'login' and method 'goLogin'");
    target.login = (TextView) finder.castView(view, R.id.login, "field 'login'");
    // DebouncingOnClickListener drops a tap that comes too soon after another, so a double tap
    // opens one activity rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goLogin();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.register, "field 'register' and method 'goRegister'");
    target.register = (TextView) finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goRegister();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.avator, "field 'avator_Iv' and method 'pickImg'");
    target.avator_Iv = (ImageView) finder.castView(view, R.id.avator, "field 'avator_Iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.pickImg();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name_Tv'");
    target.name_Tv = (TextView) finder.castView(view, R.id.name, "field 'name_Tv'");
    // The seven rl_mine rows get click handlers only and no fields. rl_mine1 through rl_mine7 map
    // in order to goMyResume, goMyApply, goMyCollect, goMyRecommend, goMyFootPrint, goSetting and
    // goShare.
    view = (View) finder.findRequiredView(source, R.id.rl_mine1, "method 'goMyResume'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goMyResume();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine2, "method 'goMyApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goMyApply();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine3, "method 'goMyCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goMyCollect();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine4, "method 'goMyRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goMyRecommend();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine5, "method 'goMyFootPrint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goMyFootPrint();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine6, "method 'goSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goSetting();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_mine7, "method 'goShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goShare();
        }
      });
  }

  /**
   * Nulls the four view fields, so any later use of them in the fragment meets null. The click
   * listeners set in inject are not removed.
   */
  @Override public void reset(T target) {
    target.login = null;
    target.register = null;
    target.avator_Iv = null;
    target.name_Tv = null;
  }
}
