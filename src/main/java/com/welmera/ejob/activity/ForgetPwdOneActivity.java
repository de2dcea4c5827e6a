/*
 * Resets a password in one screen: request an SMS code for a phone number, then submit phone, code
 * and new password. sendCode calls CommonApi.getCode and, whatever the outcome, starts timeThread,
 * which posts a 60-to-0 countdown to a main-thread Handler that relabels getcode. The isOk flag is
 * shared by these pieces: sendCode clears it and only the handler's zero message sets it again, so
 * a new request waits out the countdown. next validates input, then chains forgetpwd to get a
 * token and resetpwd to set the password, with one loading dialog spanning both calls.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MD5Utils;
import com.welmera.ejob.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdOneActivity extends BaseActivity {
	@InjectView(R.id.phone)
	EditText phone;
	@InjectView(R.id.getcode)
	TextView getcode;
	@InjectView(R.id.code)
	EditText code;
	@InjectView(R.id.input_password_et)
	EditText inputPasswordEt;
	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper and may update
	 * views from messages sent by timeThread.
	 */
	private Handler handler;
	private timeThread thread;
	/**
	 * true means a new code request is allowed.
	 */
	private boolean isOk = true;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fget_pwd1);
		ButterKnife.inject(this);
		setLeftResId();
		setTitleObject("忘记密码");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int num = msg.arg1;
				// Example: arg1 45 shows the 45-second label; arg1 0 reopens requests and shows
				// the retry label.
				if (num > 0) {
					getcode.setText(num + "秒后重发");
				} else {
					isOk = true;
					getcode.setText("重新获取");
				}
			}
		};
	}


	@OnClick(R.id.getcode)
	public void sendCode() {
		String telephone = phone.getText().toString();
		if (MD5Utils.isMobileNO(telephone)) {
			// Taps while a countdown is running are ignored without any message.
			if (isOk) {
				isOk = false;
				CommonApi.getInstance().getCode(telephone,
						new GetResultCallBack() {

							@Override
							public void getResult(String result, int type) {
								try {
									// The countdown starts even when the server reports failure,
									// so a failed request also blocks retries for about 60
									// seconds.
									thread = new timeThread();
									thread.start();
									if (type == 200) {
										ContentUtil.makeToast(ForgetPwdOneActivity.this,
												"发送成功");
									} else {
										CommonApi.showErrMsg(ForgetPwdOneActivity.this,
												result);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			}
		} else {
			ContentUtil.makeToast(this, "请输入正确格式的手机号码");
		}

	}

	@OnClick(R.id.sure_Btn)
	public void next() {
		final String telephone = phone.getText().toString();
		final String mcode = code.getText().toString();
		// Checks run in order and stop at the first failure: phone format, non-empty code,
		// non-empty password, then length.
		if (!MD5Utils.isMobileNO(telephone)) {
			ContentUtil.makeToast(this, "请输入正确格式的手机号码");
		} else {
			if (TextUtils.isEmpty(mcode)) {
				ContentUtil.makeToast(this, "请输入正确的验证码");
			} else {
				final String pwd = inputPasswordEt.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					ContentUtil.makeToast(this, "密码不能为空");
				} else {
					// Length must be 6 to 16 characters inclusive; "abc12" (5) is rejected,
					// "abc123" (6) passes.
					if (pwd.length() < 6 || pwd.length() > 16) {
						ContentUtil.makeToast(this, "密码需为6-16个字符");
					} else {
						dialog = DialogUtil.createLoadingDialog(this,
								getResources().getString(R.string.load));
						dialog.show();
						CommonApi.getInstance().forgetpwd(telephone, mcode,
								new GetResultCallBack() {

									@Override
									public void getResult(String result, int type) {
										if (type == 200) {
											String token = "";
											try {
												// The token is read from data.token of the forgetpwd
												// reply; if parsing fails it stays "" and resetpwd
												// is still called with it.
												token = new JSONObject(result)
														.getJSONObject("data")
														.getString("token");
												
											} catch (JSONException e) {
												e.printStackTrace();
											}
											CommonApi.getInstance().resetpwd(
													pwd,
													token,
													new GetResultCallBack() {

														@Override
														public void getResult(
																String result,
																int type) {
															// The dialog opened before forgetpwd is dismissed
															// here on the resetpwd outcome, or in the else
															// branch below when forgetpwd fails, so each path
															// closes it once.
															dialog.dismiss();
															if (type == 200) {
																ContentUtil
																		.makeToast(
																				ForgetPwdOneActivity.this,
																				"重置密码成功");
																finish();
															} else {
																CommonApi
																		.showErrMsg(
																				ForgetPwdOneActivity.this,
																				result);
															}
														}
													});
										} else {
											dialog.dismiss();
											CommonApi
													.showErrMsg(ForgetPwdOneActivity.this,
															result);
										}
									}
								});
					}
				}
			}
		}
	}

	// Counts the resend delay down from 60 seconds, one message per second
	private class timeThread extends Thread {
		@Override
		public void run() {
			// Sends 61 messages, 60 down to 0, one second apart; the final 0 is what re-enables
			// sending.
			for (int i = 60; i >= 0; i--) {
				try {
					Message msg = handler.obtainMessage();
					msg.arg1 = i;
					handler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Only the phone and code fields are passed to hideKeyBoard.
		ViewUtils.hideKeyBoard(phone, this);
		ViewUtils.hideKeyBoard(code, this);
		super.onPause();
	}
}
