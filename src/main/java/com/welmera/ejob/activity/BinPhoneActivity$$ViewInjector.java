/*
 * Binds BinPhoneActivity's views by id. It stores the time label and the two input fields into the
 * activity, and sends clicks on the time label and the register button to sendCode and register
 * through debouncing listeners. reset nulls the three stored fields again.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class BinPhoneActivity$$ViewInjector<T extends com.welmera.ejob.activity.BinPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string is what that
    // failure reports. It names both the field and the method because the same view is stored and
    // also gets the click listener.
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'sendCode'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendCode();
        }
      });
    view = finder.findRequiredView(source, R.id.telephone_Et, "field 'telephone_Et'");
    target.telephone_Et = finder.castView(view, R.id.telephone_Et, "field 'telephone_Et'");
    view = finder.findRequiredView(source, R.id.reg_code, "field 'reg_code'");
    target.reg_code = finder.castView(view, R.id.reg_code, "field 'reg_code'");
    // register_Btn only gets a click listener. No field holds it, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.register_Btn, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.register();
        }
      });
  }

  @Override public void reset(T target) {
    target.time = null;
    target.telephone_Et = null;
    target.reg_code = null;
  }
}
