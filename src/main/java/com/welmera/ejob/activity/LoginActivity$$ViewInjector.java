/*
 * Binds LoginActivity's phone and password inputs from the layout. It attaches debounced click
 * listeners that call to_getPwd, toreg, siginQq, siginWeiXin and login for the forgot-password
 * link, the title bar's right button, the two social sign-in images and the login button. Each
 * findRequiredView call fails when its id is missing from the layout, naming the field or method
 * in its message. reset nulls only the two inputs; the five listeners stay attached to their
 * views.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone, "field 'login_phone'");
    target.login_phone = finder.castView(view, R.id.login_phone, "field 'login_phone'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'login_pwd'");
    target.login_pwd = finder.castView(view, R.id.login_pwd, "field 'login_pwd'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "method 'to_getPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.to_getPwd();
        }
      });
    // tv_all_title_right is the title bar's right button, which LoginActivity labels as its
    // register action.
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "method 'toreg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toreg();
        }
      });
    view = finder.findRequiredView(source, R.id.img_qq, "method 'siginQq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.siginQq();
        }
      });
    view = finder.findRequiredView(source, R.id.img_weixin, "method 'siginWeiXin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.siginWeiXin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_Btn, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
  }

  /**
   * After reset the two input fields are null, so code that reads them afterwards would fail.
   */
  @Override public void reset(T target) {
    target.login_phone = null;
    target.login_pwd = null;
  }
}
