/*
 * Binds RegisterActivity's countdown label and three input fields to their views. It routes clicks
 * on the label, the title bar's right item and the register button to sendCode, login and
 * register. inject must run on the inflated layout before those fields are used; reset nulls the
 * four fields only.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.time is both a field and a click target, so one lookup serves both, and its error text
    // names both.
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'sendCode'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.telephone_Et, "field 'telephone_Et'");
    target.telephone_Et = finder.castView(view, R.id.telephone_Et, "field 'telephone_Et'");
    view = finder.findRequiredView(source, R.id.reg_code, "field 'reg_code'");
    target.reg_code = finder.castView(view, R.id.reg_code, "field 'reg_code'");
    view = finder.findRequiredView(source, R.id.reg_pwd, "field 'reg_pwd'");
    target.reg_pwd = finder.castView(view, R.id.reg_pwd, "field 'reg_pwd'");
    // tv_all_title_right is the title-bar item that RegisterActivity labels for login.
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.register_Btn, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.register();
      }
    });
  }

  @Override public void reset(T target) {
    target.time = null;
    target.telephone_Et = null;
    target.reg_code = null;
    target.reg_pwd = null;
  }
}
