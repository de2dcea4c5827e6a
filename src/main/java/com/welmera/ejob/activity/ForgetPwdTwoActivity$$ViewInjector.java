/*
 * Binds ForgetPwdTwoActivity's confirm button and password field and wires the button to submit.
 * sure_Btn is stored and given a listener; reset clears both fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class ForgetPwdTwoActivity$$ViewInjector<T extends ForgetPwdTwoActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The lookup fails with the quoted description if the layout lacks sure_Btn; the same view
		// then receives the click listener.
		view = finder.findRequiredView(source, R.id.sure_Btn, "field 'sure_Btn' and method 'submit'");
		target.sure_Btn = finder.castView(view, R.id.sure_Btn, "field 'sure_Btn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.submit();
			}
		});
		view = finder.findRequiredView(source, R.id.input_password_et, "field 'inputPasswordEt'");
		target.inputPasswordEt = finder.castView(view, R.id.input_password_et, "field 'inputPasswordEt'");
	}

	@Override
	public void reset(T target) {
		target.sure_Btn = null;
		target.inputPasswordEt = null;
	}
}
