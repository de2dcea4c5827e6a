/*
 * Binds the Wi-Fi screen's views and click handlers onto a WifiActivity instance for ButterKnife.
 * inject looks up each id in the source view, casts it into the matching target field, and for
 * four ids attaches a debouncing click listener that calls a handler method on the target. reset
 * sets the six stored fields back to null.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class WifiActivity$$ViewInjector<T extends WifiActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so every id used below
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.lv_wifi, "field 'lvWifi'");
    target.lvWifi = finder.castView(view, R.id.lv_wifi, "field 'lvWifi'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_lj, "field 'ljTv'");
    target.ljTv = finder.castView(view, R.id.tv_lj, "field 'ljTv'");
    // tv_dk is both stored and clickable, so the same looked-up view is reused for the listener
    // below.
    view = finder.findRequiredView(source, R.id.tv_dk, "field 'dkTv' and method 'dkClick'");
    target.dkTv = finder.castView(view, R.id.tv_dk, "field 'dkTv'");
    // The debouncing listener guards against repeated taps in quick succession reaching dkClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_open, "field 'openImg' and method 'openClick'");
    target.openImg = finder.castView(view, R.id.img_open, "field 'openImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rela_open, "field 'openRela'");
    target.openRela = finder.castView(view, R.id.rela_open, "field 'openRela'");
    // img_back and tv_open only get listeners and no field, which is why reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open, "method 'openTvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openTvClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.lvWifi = null;
    target.nameTv = null;
    target.ljTv = null;
    target.dkTv = null;
    target.openImg = null;
    target.openRela = null;
  }
}
