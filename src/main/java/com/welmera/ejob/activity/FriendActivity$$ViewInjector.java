/*
 * Generated ButterKnife binder for FriendActivity that fills four of its view fields and wires
 * five views to its click methods. inject looks up every view by id in the source and must run
 * after the layout is set, since each lookup is required. reset clears only the fields.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class FriendActivity$$ViewInjector<T extends com.welmera.ejob.activity.FriendActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step reassigns the shared local view, so each setOnClickListener attaches to the view
   * found just above it. The ids tv_jbzj, tv_ok, tv_no and tv_all_title_right are looked up only
   * to attach clicks and are stored in no field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error ButterKnife raises when the id is
    // missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'dataTv'");
    target.dataTv = finder.castView(view, R.id.no_data_tv, "field 'dataTv'");
    // img is both a field and a click target, so one lookup serves both, and the listener below
    // goes on that same view.
    view = finder.findRequiredView(source, R.id.img, "field 'img' and method 'clickImg'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled. A fast double tap therefore calls the target method once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.clickImg();
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'msgTv'");
    target.msgTv = finder.castView(view, R.id.tv_msg, "field 'msgTv'");
    view = finder.findRequiredView(source, R.id.tv_jbzj, "method 'clickJbzj'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.clickJbzj();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'clickAccept'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.clickAccept();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no, "method 'clickRefuse'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.clickRefuse();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "method 'allRightClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.allRightClick();
      }
    });
  }

  /**
   * Only the four fields are set back to null. The click listeners stay on the views, which keep
   * their references to the target.
   */
  @Override public void reset(T target) {
    target.dataTv = null;
    target.img = null;
    target.content = null;
    target.msgTv = null;
  }
}
