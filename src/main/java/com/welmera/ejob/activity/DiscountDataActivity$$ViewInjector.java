/*
 * Binds the detail screen's views to its fields and wires two click handlers, looking up each view
 * by id in source. inject must run after the layout is set, because findRequiredView fails when an
 * id is absent. reset clears the view fields again.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class DiscountDataActivity$$ViewInjector<T extends DiscountDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is first found and then cast; the field name is passed so that a failure in
    // either step names it.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.baidu_img, "field 'baiduImg'");
    target.baiduImg = (ImageView) finder.castView(view, R.id.baidu_img, "field 'baiduImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_zhe, "field 'zheTv'");
    target.zheTv = (TextView) finder.castView(view, R.id.tv_zhe, "field 'zheTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_addr, "field 'addrTv'");
    target.addrTv = (TextView) finder.castView(view, R.id.tv_addr, "field 'addrTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTv'");
    target.phoneTv = (TextView) finder.castView(view, R.id.tv_phone, "field 'phoneTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.tv_time, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_dis, "field 'disTv'");
    target.disTv = (TextView) finder.castView(view, R.id.tv_dis, "field 'disTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_ins, "field 'insTv'");
    target.insTv = (TextView) finder.castView(view, R.id.tv_ins, "field 'insTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_fen, "field 'fenTv'");
    target.fenTv = (TextView) finder.castView(view, R.id.tv_fen, "field 'fenTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_pj, "method 'pjClick'");
    // Clicks on the rating button call pjClick. The debouncing listener drops repeated clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pjClick();
      }
    });
    // The share button is bound the same way, to rightClick.
    view = (View) finder.findRequiredView(source, R.id.all_fenxiang, "method 'rightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rightClick();
      }
    });
  }

  /**
   * Nulls only the view fields; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.baiduImg = null;
    target.zheTv = null;
    target.addrTv = null;
    target.phoneTv = null;
    target.timeTv = null;
    target.disTv = null;
    target.insTv = null;
    target.fenTv = null;
  }
}
