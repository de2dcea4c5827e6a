/*
 * Sets a new password using a token passed in by the launching intent. submit rejects an empty
 * password, shows a loading dialog, and calls CommonApi.resetpwd with the password and token; the
 * callback dismisses the dialog and either finishes on status 200 or shows the server's error
 * text.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

public class ForgetPwdTwoActivity extends BaseActivity {
	@InjectView(R.id.sure_Btn)
	Button sure_Btn;
	@InjectView(R.id.input_password_et)
	EditText inputPasswordEt;
	/**
	 * Overwritten in onCreate by the intent extra, which is null if the launcher did not supply
	 * one.
	 */
	String token = "";
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fget_pwd2);
		ButterKnife.inject(this);
		setLeftVisible();
		setTitleObject("密码找回");
		token = getIntent().getStringExtra("token");
	}

	@OnClick(R.id.sure_Btn)
	public void submit() {
		final String pwd = inputPasswordEt.getText().toString();
		// Only emptiness is checked here; any non-empty text, of any length, is sent.
		if (TextUtils.isEmpty(pwd)) {
			ContentUtil.makeToast(this, "密码不能为空");
		} else {
			dialog = DialogUtil.createLoadingDialog(this,
					getResources().getString(R.string.load));
			dialog.show();
			CommonApi.getInstance().resetpwd(pwd, token,
					new GetResultCallBack() {

						@Override
						public void getResult(String result, int type) {
							// Dismissed before branching so the dialog closes on both success and
							// error.
							dialog.dismiss();
							if (type == 200) {
								ContentUtil.makeToast(ForgetPwdTwoActivity.this,
										"重置密码成功");
								finish();
							} else {
								CommonApi.showErrMsg(ForgetPwdTwoActivity.this,
										result);
							}
						}
					});
		}
	}
}
