/*
 * Binds the four input and code views of the forgotten-password screen to ForgetPwdOneActivity and
 * wires two click handlers. getcode is both stored in a field and given a listener calling
 * sendCode; sure_Btn is only wired to next. reset clears the four stored fields.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class ForgetPwdOneActivity$$ViewInjector<T extends ForgetPwdOneActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
		target.phone = finder.castView(view, R.id.phone, "field 'phone'");
		// The same view object receives the listener below, so getcode is cast and stored before
		// view is reassigned.
		view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'sendCode'");
		target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.sendCode();
			}
		});
		view = finder.findRequiredView(source, R.id.code, "field 'code'");
		target.code = finder.castView(view, R.id.code, "field 'code'");
		view = finder.findRequiredView(source, R.id.input_password_et, "field 'inputPasswordEt'");
		target.inputPasswordEt = finder.castView(view, R.id.input_password_et, "field 'inputPasswordEt'");
		// Every lookup here is required; a layout missing any id stops injection with the quoted
		// description.
		view = finder.findRequiredView(source, R.id.sure_Btn, "method 'next'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.next();
			}
		});
	}

	@Override
	public void reset(T target) {
		target.phone = null;
		target.getcode = null;
		target.code = null;
		target.inputPasswordEt = null;
	}
}
