/*
 * Binds the evaluation screen's views to EvaluateActivity's fields and wires its submit button.
 * inject looks up each view by resource id in source, casts it to the field's type and assigns it;
 * reset later clears the same nine fields. The tv_ok view is not kept in a field; it only gets a
 * click listener that calls okClick on the target.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;
import com.welmera.ejob.selfview.PingJiaView;

public class EvaluateActivity$$ViewInjector<T extends EvaluateActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused for every lookup; each findRequiredView fails with the
		// quoted description if the id is absent from the layout, so all nine views plus tv_ok
		// must exist.
		View view;
		view = finder.findRequiredView(source, R.id.pj1, "field 'pj1'");
		target.pj1 = finder.castView(view, R.id.pj1, "field 'pj1'");
		view = finder.findRequiredView(source, R.id.pj2, "field 'pj2'");
		target.pj2 = finder.castView(view, R.id.pj2, "field 'pj2'");
		view = finder.findRequiredView(source, R.id.pj3, "field 'pj3'");
		target.pj3 = finder.castView(view, R.id.pj3, "field 'pj3'");
		view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
		target.edit = finder.castView(view, R.id.edit, "field 'edit'");
		view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
		target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
		view = finder.findRequiredView(source, R.id.tv_name1, "field 'tvName1'");
		target.tvName1 = finder.castView(view, R.id.tv_name1, "field 'tvName1'");
		view = finder.findRequiredView(source, R.id.tv_name2, "field 'tvName2'");
		target.tvName2 = finder.castView(view, R.id.tv_name2, "field 'tvName2'");
		view = finder.findRequiredView(source, R.id.tv_name3, "field 'tvName3'");
		target.tvName3 = finder.castView(view, R.id.tv_name3, "field 'tvName3'");
		view = finder.findRequiredView(source, R.id.tv_name4, "field 'tvName4'");
		target.tvName4 = finder.castView(view, R.id.tv_name4, "field 'tvName4'");
		view = finder.findRequiredView(source, R.id.tv_ok, "method 'okClick'");
		// The debouncing listener drops a repeat tap arriving before the previous one was handled,
		// so a quick double tap triggers okClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.okClick();
			}
		});
	}

	@Override
	public void reset(T target) {
		target.pj1 = null;
		target.pj2 = null;
		target.pj3 = null;
		target.edit = null;
		target.checkBox = null;
		target.tvName1 = null;
		target.tvName2 = null;
		target.tvName3 = null;
		target.tvName4 = null;
	}
}
