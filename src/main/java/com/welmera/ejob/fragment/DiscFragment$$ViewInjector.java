/*
 * Connects the five discovery rows of a DiscFragment view to its handlers: inject finds each
 * required view by id, rl_dis1 to rl_dis5, and gives it a DebouncingOnClickListener that calls
 * ask, news, raiders, ebook or toprecom.
 */
package com.welmera.ejob.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class DiscFragment$$ViewInjector<T extends DiscFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, so every one of these rows must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rl_dis1, "method 'ask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.ask();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dis2, "method 'news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.news();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dis3, "method 'raiders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.raiders();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dis4, "method 'ebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.ebook();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dis5, "method 'toprecom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.toprecom();
      }
    });
  }

  /**
   * Nothing to clear, since only click listeners are bound and no fields of the target are set.
   */
  @Override public void reset(T target) {
  }
}
