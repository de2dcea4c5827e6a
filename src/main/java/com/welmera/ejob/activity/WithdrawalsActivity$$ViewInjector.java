/*
 * Binds the withdrawal form's four inputs and submit button onto a WithdrawalsActivity, and routes
 * button taps to tixian through a debouncing listener. reset nulls all five fields.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class WithdrawalsActivity$$ViewInjector<T extends WithdrawalsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uname, "field 'uname'");
    target.uname = finder.castView(view, R.id.uname, "field 'uname'");
    // castView returns the type of the target field, so the view with this id must be an XEditText
    // for injection to succeed.
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // The one looked-up view serves both as the stored field and as the click source.
    view = finder.findRequiredView(source, R.id.with_submit, "field 'withSubmit' and method 'tixian'");
    target.withSubmit = finder.castView(view, R.id.with_submit, "field 'withSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tixian();
      }
    });
  }

  @Override public void reset(T target) {
    target.uname = null;
    target.card = null;
    target.money = null;
    target.password = null;
    target.withSubmit = null;
  }
}
