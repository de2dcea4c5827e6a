/*
 * Fills the five view fields of one WiFiAdapter row holder from an inflated row view and nulls
 * them again on reset. The ViewHolder constructor calls it, so it runs once per newly inflated
 * row, not for recycled rows.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class WifiActivity$WiFiAdapter$ViewHolder$$ViewInjector<T extends WifiActivity.WiFiAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All five lookups are required, so the row layout must contain every one of these ids or
    // injection fails.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'leftImg'");
    target.leftImg = finder.castView(view, R.id.img_left, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.img_right, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.tv_mm, "field 'mmTv'");
    target.mmTv = finder.castView(view, R.id.tv_mm, "field 'mmTv'");
  }

  @Override public void reset(T target) {
    target.tvName = null;
    target.tvState = null;
    target.leftImg = null;
    target.rightImg = null;
    target.mmTv = null;
  }
}
