/*
 * Binds DetailsActivity's annotated views and click handlers. inject looks each id up with
 * findRequiredView and stores three of the views in the target's fields. It gives six views a
 * DebouncingOnClickListener that calls the matching target method, and reset clears the three
 * fields again. The activity calls inject right after setContentView, so every required id has to
 * be present in that layout.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DetailsActivity$$ViewInjector<T extends com.welmera.ejob.activity.DetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558600, "field 'back_btn' and method 'die'");
    // back_btn is declared as View, so unlike collect and interView it needs no castView.
    target.back_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.die();
        }
      });
    view = finder.findRequiredView(source, 2131558602, "field 'collect' and method 'collectClick'");
    target.collect = finder.castView(view, 2131558602, "field 'collect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.collectClick();
        }
      });
    view = finder.findRequiredView(source, 2131558611, "field 'interView' and method 'interview'");
    target.interView = finder.castView(view, 2131558611, "field 'interView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.interview();
        }
      });
    // These three views get only a click handler and no field keeps them, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, 2131558610, "method 'tsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.tsClick();
        }
      });
    view = finder.findRequiredView(source, 2131558608, "method 'phone_ask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.phone_ask();
        }
      });
    view = finder.findRequiredView(source, 2131558603, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.share();
        }
      });
  }

  @Override public void reset(T target) {
    target.back_btn = null;
    target.collect = null;
    target.interView = null;
  }
}
