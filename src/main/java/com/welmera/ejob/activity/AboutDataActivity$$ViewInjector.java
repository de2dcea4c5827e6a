/*
 * Binds the profile screen's views to its fields and click handlers. inject looks up each view by
 * id in the source, casts it to the field's type and stores it on the target. Five of these views
 * also get a debounced click listener that forwards to the matching method on the target. reset
 * clears every field that inject set. inject must run before any of the target's code touches
 * these fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;
import com.welmera.ejob.selfview.ZoomScrollView;

public class AboutDataActivity$$ViewInjector<T extends AboutDataActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is absent from the source and puts the quoted description in
   * its message. A layout missing any of these ids therefore fails here rather than later with a
   * null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so the header image is found once and
    // then reused for setOnClickListener.
    view = finder.findRequiredView(source, R.id.img_head, "field 'headImg' and method 'headClick'");
    target.headImg = finder.castView(view, R.id.img_head, "field 'headImg'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a rapid double tap calls headClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headClick();
        }
      });
    // The report, flower, friend and like views follow the same find, cast and listen pattern, and
    // each listener calls its own handler on the target.
    view = finder.findRequiredView(source, R.id.tv_jbzj, "field 'jbzjTv' and method 'clickJbzj'");
    target.jbzjTv = finder.castView(view, R.id.tv_jbzj, "field 'jbzjTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickJbzj();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_xhjy, "field 'xhjyTv' and method 'clickXhjy'");
    target.xhjyTv = finder.castView(view, R.id.tv_xhjy, "field 'xhjyTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickXhjy();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ptjy, "field 'ptjyTv' and method 'clickPtjy'");
    target.ptjyTv = finder.castView(view, R.id.tv_ptjy, "field 'ptjyTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPtjy();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'zanTv' and method 'zanClick'");
    target.zanTv = finder.castView(view, R.id.tv_zan, "field 'zanTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.zanClick();
        }
      });
    // The remaining views are only bound, with no listeners; the activity fills and sizes them
    // from its own code.
    view = finder.findRequiredView(source, R.id.zoom_scroll_view, "field 'zoomScrollView'");
    target.zoomScrollView = finder.castView(view, R.id.zoom_scroll_view, "field 'zoomScrollView'");
    view = finder.findRequiredView(source, R.id.img_add_lin, "field 'addImgLin'");
    target.addImgLin = finder.castView(view, R.id.img_add_lin, "field 'addImgLin'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tv_addr, "field 'tvAddr'");
    view = finder.findRequiredView(source, R.id.tv_liveplace, "field 'tvLiveplace'");
    target.tvLiveplace = finder.castView(view, R.id.tv_liveplace, "field 'tvLiveplace'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  /**
   * Sets back to null each field assigned in inject, one for one, so a field added to inject needs
   * a matching line here.
   */
  @Override public void reset(T target) {
    target.headImg = null;
    target.jbzjTv = null;
    target.xhjyTv = null;
    target.ptjyTv = null;
    target.zanTv = null;
    target.zoomScrollView = null;
    target.addImgLin = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvYear = null;
    target.tvAddr = null;
    target.tvLiveplace = null;
    target.tvCompany = null;
    target.tvSignature = null;
    target.gridView = null;
  }
}
