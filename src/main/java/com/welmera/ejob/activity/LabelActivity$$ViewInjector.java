/*
 * Binds LabelActivity's two grid views and its label input from the layout. It also wires the add
 * button and the title bar's right button to addOncClick and rightClick through
 * DebouncingOnClickListener, which ignores rapid repeat taps. inject must run before the activity
 * uses those fields. reset nulls the three view fields but leaves both click listeners attached.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;
import com.welmera.ejob.selfview.MyGridView;

public class LabelActivity$$ViewInjector<T extends LabelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, quoting the field or method
    // name in its message.
    view = finder.findRequiredView(source, R.id.my_grid_view, "field 'myGridView'");
    target.myGridView = finder.castView(view, R.id.my_grid_view, "field 'myGridView'");
    view = finder.findRequiredView(source, R.id.hot_grid_view, "field 'hotGridView'");
    target.hotGridView = finder.castView(view, R.id.hot_grid_view, "field 'hotGridView'");
    view = finder.findRequiredView(source, R.id.edit_label, "field 'editLabel'");
    target.editLabel = finder.castView(view, R.id.edit_label, "field 'editLabel'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addOncClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addOncClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_all_title_right, "method 'rightClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.myGridView = null;
    target.hotGridView = null;
    target.editLabel = null;
  }
}
