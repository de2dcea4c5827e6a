/*
 * Binds NewsDetailsActivity's views for ButterKnife: inject finds the required web view and casts
 * it into mWebView, and hooks the share button to target.share() through a debouncing click
 * listener. reset clears only mWebView; the click listener stays on the button.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class NewsDetailsActivity$$ViewInjector<T extends NewsDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.all_fenxiang, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  @Override public void reset(T target) {
    target.mWebView = null;
  }
}
