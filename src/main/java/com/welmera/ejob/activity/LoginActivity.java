/*
 * Logs a user in with phone and password, or hands off to QQ or WeChat sign-in through SiginUtil.
 * Login takes two network steps. First, login sends the credentials and device id; on success,
 * setResult stores the returned user data and fetches the résumé through showMyresume. Only if
 * that second call succeeds does it record the logged-in state in MyApplication and its shared
 * preferences, sign in through siginUM, set the push alias and close the screen. A BinPhoneEvent
 * on EventBus enters the same setResult path, which is why the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.bean.event.BinPhoneEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DensityUtils;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.JPshUtils;
import com.welmera.ejob.util.MD5Utils;
import com.welmera.ejob.util.SiginUtil;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@InjectView(R.id.login_phone)
	EditText login_phone;
	@InjectView(R.id.login_pwd)
	EditText login_pwd;
	private Dialog dialog;
	Gson gson = new Gson();
	public static final String AUTO_LOGIN_STATE_ACTION="com.openim.autoLoginStateActionn";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		setLeftResId();
		setTitleObject("登录");
		setRightObject("注册");
		setRightColor();
		EventBus.getDefault().register(this);
	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.forget_pwd)
	public void to_getPwd() {
		Intent intent = new Intent(this, ForgetPwdOneActivity.class);
		startActivity(intent);
	}

	/**
	 * 马上注册
	 */
	@OnClick(R.id.tv_all_title_right)
	public void toreg() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * qq第三方登陆
	 */
	@OnClick(R.id.img_qq)
	public void siginQq() {
		SiginUtil.getSiginUtil().QQSigin(this);
	}

	/**
	 * 微信第三方登陆
	 */
	@OnClick(R.id.img_weixin)
	public void siginWeiXin() {
		SiginUtil.getSiginUtil().WEIXINSigin(this);
	}

	/**
	 * Sent with the login request; it stays "android" unless the permission handler replaces it
	 * with the phone's device id.
	 */
	private String deviceId = "android";

	/**
	 * 点击登录
	 */
	@OnClick(R.id.login_Btn)
	public void login() {
		String phone = login_phone.getText().toString();
		String pwd = login_pwd.getText().toString();
		// The phone format is checked before the password, so when both are wrong only the phone
		// toast shows.
		if (!MD5Utils.isMobileNO(phone)) {
			ContentUtil.makeToast(LoginActivity.this, "请输入正确格式的手机号码");
		} else if (TextUtils.isEmpty(pwd)) {
			ContentUtil.makeToast(LoginActivity.this, "密码不能为空");
		} else {
			dialog = DialogUtil.createLoadingDialog(this, "正在登录中，请稍候...");
			dialog.show();
			requestPermission(10, android.Manifest.permission.READ_PHONE_STATE,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// deviceId is replaced only when the reply message's arg1 is 1.
							if (msg.arg1 == 1) {

								deviceId = DensityUtils
										.getTelephonDeviceId(LoginActivity.this);
							}
						}
					});
			// The request reads deviceId at this moment, so it carries whatever value the field
			// holds when this line runs.
			CommonApi.getInstance().login(phone, pwd, deviceId,
					new GetResultCallBack() {

						@Override
						public void getResult(String result, int type) {
							ContentUtil.makeLog("zy", "返回数据");
							// The loading dialog is dismissed before branching, so it closes on
							// both success and error.
							dialog.dismiss();
							if (type == 200) {
								setResult(result);
							} else {
								CommonApi.showErrMsg(LoginActivity.this, result);
							}
						}
					});
		}
	}

	/**
	 * Replaces the dialog field with a new loading dialog, so the previous one must already be
	 * dismissed, as the login callback does first.
	 */
	public void setResult(String result) {
		dialog = DialogUtil.createLoadingDialog(this, "正在获取个人信息...");
		dialog.show();
		try {
			JSONObject object = (JSONObject) new JSONObject(result).get("data");
			// MyApplication.bean holds the login reply's user data until the résumé reply replaces
			// it with the résumé's user data.
			MyApplication.bean = gson.fromJson(object.toString(), UserBean.class);
			CommonApi.getInstance().showMyresume(new GetResultCallBack() {

				@Override
				public void getResult(String result, int type) {
					dialog.dismiss();
					if (type == 200) {
						Gson gson = new Gson();
						JSONObject data = null;
						try {
							data = new JSONObject(result).getJSONObject("data");
						} catch (Exception e) {
							// Without the résumé there is no user to log in: stay on this screen.
							e.printStackTrace();
							return;
						}
						UserBean userBean = gson.fromJson(data.toString(),UserBean.class);
						MyApplication.bean = userBean;
						// Saving islogin here, and the raw user JSON below, keeps the session in
						// shared preferences; commit writes them at once.
						MyApplication.sf.edit().putBoolean("islogin", true).commit();
						MyApplication.getApp();
						MyApplication.siginUM(userBean.getUmeng_id(),userBean.getUmeng_pw());
						JPshUtils.getJPshUtils().setAlias(userBean.getUid());
						MyApplication.isLogin = true;
						ContentUtil.makeToast(LoginActivity.this, "登录成功!");
						MyApplication.sf.edit().putString("userbean", data.toString()).commit();
						finish();
					} else {
						CommonApi.showErrMsg(LoginActivity.this, result);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard for both inputs whenever the screen is left.
		ViewUtils.hideKeyBoard(login_phone, this);
		ViewUtils.hideKeyBoard(login_pwd, this);
		super.onPause();
	}
	
	/**
	 * EventBus calls this on the main thread for each posted BinPhoneEvent, so setResult can show
	 * its dialog and toasts from here.
	 */
	public void onEventMainThread(BinPhoneEvent event) {

		this.setResult(event.getResult());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
