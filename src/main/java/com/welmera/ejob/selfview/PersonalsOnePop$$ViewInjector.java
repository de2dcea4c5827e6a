/*
 * Binds PersonalsOnePop's annotated view fields and click methods to views found in a source view.
 * inject looks up each id with findRequiredView, which fails with a message built from the
 * description string when the id is absent. It then casts the view to the field's type. For radio4
 * to radio6, tv_no and tv_ok it also attaches a debouncing listener that calls the matching method
 * on the target. reset clears only the ten view fields and leaves the listeners on the views.
 */
package com.welmera.ejob.selfview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class PersonalsOnePop$$ViewInjector<T extends PersonalsOnePop> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it and call its methods later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.radio_group2, "field 'radioGroup2'");
    target.radioGroup2 = finder.castView(view, R.id.radio_group2, "field 'radioGroup2'");
    view = finder.findRequiredView(source, R.id.radio1, "field 'r1'");
    target.r1 = finder.castView(view, R.id.radio1, "field 'r1'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'r2'");
    target.r2 = finder.castView(view, R.id.radio2, "field 'r2'");
    view = finder.findRequiredView(source, R.id.radio3, "field 'r3'");
    target.r3 = finder.castView(view, R.id.radio3, "field 'r3'");
    // The description names both the field and the method, because this one view fills r4 and also
    // triggers clickR4.
    view = finder.findRequiredView(source, R.id.radio4, "field 'r4' and method 'clickR4'");
    target.r4 = finder.castView(view, R.id.radio4, "field 'r4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickR4();
        }
      });
    view = finder.findRequiredView(source, R.id.radio5, "field 'r5' and method 'clickR5'");
    // castView returns the type of the receiving field, so radio5 and radio6 end up as CheckBox
    // while radio4 stays a RadioButton.
    target.r5 = finder.castView(view, R.id.radio5, "field 'r5'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so clickR5 runs once per tap burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickR5();
        }
      });
    view = finder.findRequiredView(source, R.id.radio6, "field 'r6' and method 'clickR6'");
    target.r6 = finder.castView(view, R.id.radio6, "field 'r6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickR6();
        }
      });
    view = finder.findRequiredView(source, R.id.radio7, "field 'r7'");
    target.r7 = finder.castView(view, R.id.radio7, "field 'r7'");
    view = finder.findRequiredView(source, R.id.radio8, "field 'r8'");
    target.r8 = finder.castView(view, R.id.radio8, "field 'r8'");
    // tv_no and tv_ok are looked up only to attach clicks; there is no field for them.
    view = finder.findRequiredView(source, R.id.tv_no, "method 'clickNo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickNo();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickOk();
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners set in inject keep pointing at
   * target.
   */
  @Override public void reset(T target) {
    target.radioGroup = null;
    target.radioGroup2 = null;
    target.r1 = null;
    target.r2 = null;
    target.r3 = null;
    target.r4 = null;
    target.r5 = null;
    target.r6 = null;
    target.r7 = null;
    target.r8 = null;
  }
}
