/*
 * Binds PhoneRecommendActivity's QR image and phone input fields to their views, and routes clicks
 * on five views to the activity: send, contact picker and three share buttons. inject must run on
 * the inflated layout as source before either bound field is read. reset nulls the two field
 * references but leaves the click listeners attached to their views.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class PhoneRecommendActivity$$ViewInjector<T extends PhoneRecommendActivity> implements ButterKnife.Injector<T> {

  /**
   * Each id is looked up with findRequiredView, which fails with the quoted field or method text
   * if the layout lacks that id, then cast to the field's declared type. The single view variable
   * is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'code_Iv'");
    target.code_Iv = finder.castView(view, R.id.code, "field 'code_Iv'");
    view = finder.findRequiredView(source, R.id.rexom_phone, "field 'recom_Et'");
    target.recom_Et = finder.castView(view, R.id.rexom_phone, "field 'recom_Et'");
    view = finder.findRequiredView(source, R.id.withdrawals_btn, "method 'sendSms'");
    // Debouncing listeners drop a second tap that arrives before the first has been handled, so a
    // quick double press does not call the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendSms();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_constact, "method 'toconstact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toconstact();
      }
    });
    view = finder.findRequiredView(source, R.id.qqshare, "method 'qqShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.qqShare();
      }
    });
    view = finder.findRequiredView(source, R.id.wxshare, "method 'wxShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.wxShare();
      }
    });
    view = finder.findRequiredView(source, R.id.wxcircleshare, "method 'wxCircleShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.wxCircleShare();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the two fields are cleared; the debouncing listeners keep referencing target through
    // their closures.
    target.code_Iv = null;
    target.recom_Et = null;
  }
}
