/*
 * Signs in through QQ or WeChat with the Umeng SDK, then logs the user in on the app server. Each
 * sign-in shows a loading dialog, registers the platform's SSO handler and starts OAuth. On
 * success it keeps the openid, fetches the profile name and avatar, and sends them to
 * getLoginQQOrWx under a platform tag. If the returned user has a phone, a BinPhoneEvent carrying
 * the raw response is posted; otherwise BinPhoneActivity is opened to bind one. Two more methods
 * revoke the stored QQ or WeChat authorization and toast the outcome.
 */
package com.welmera.ejob.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.welmera.ejob.activity.BinPhoneActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.bean.event.BinPhoneEvent;
import com.welmera.ejob.callback.GetResultCallBack;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方授权
 * 
 */
public class SiginUtil {

	/**
	 * Eagerly built singleton. getSiginUtil always returns this one instance, so every caller
	 * shares the same controller.
	 */
	private static SiginUtil siginUtil = new SiginUtil();

	public static SiginUtil getSiginUtil() {
		return siginUtil;
	}
	/**
	 * Obtained under a login key, which is separate from the "com.umeng.share" key used for
	 * sharing.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	public void QQSigin(final Activity activity) {
		final Dialog dialog = DialogUtil
				.createLoadingDialog(activity, "正在加载中，请稍候...");
		// This dialog covers only the authorization step. onError, onComplete and onCancel each
		// dismiss it if it is still showing.
		dialog.show();
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		mController.doOauthVerify(activity, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						ContentUtil.makeToast(activity, "授权错误");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// The openid is read before the profile request and captured by the nested
						// callbacks. It is both the id sent to the server and the extra passed to
						// BinPhoneActivity, and it is null if the bundle has no such key.
						String openid = value
								.getString("openid");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					// The status argument is never checked, so the login request goes out even
					// when info comes back null.
					mController.getPlatformInfo(activity, SHARE_MEDIA.QQ,
								new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											int status,
											Map<String, Object> info) {
										// This second dialog shadows the first one and covers the
										// server login. It is dismissed as soon as getResult runs,
										// before the response is examined.
										final Dialog dialog = DialogUtil
												.createLoadingDialog(activity,
														"正在登录中，请稍候...");
										dialog.show();
										// Defaults stay empty strings, so a null info map or a
										// missing key sends "" rather than null. QQ puts the name
										// under screen_name and the avatar under
										// profile_image_url.
										String name = "";
										String img_url = "";
										if (info != null) {
											if (info.get("screen_name") != null) {
												name = info.get("screen_name")
														.toString();
											}
											if (info.get("profile_image_url") != null) {
												img_url = info.get(
														"profile_image_url")
														.toString();
											}
										}
										// The platform tag "qq" tells the server which account
										// type the openid belongs to. The WeChat path sends
										// "wechat".
										CommonApi.getInstance().getLoginQQOrWx(
												"qq", openid,
												name, img_url,
												new GetResultCallBack() {

													@Override
													public void getResult(
															String result,
															int type) {
														if (dialog.isShowing()) {
															dialog.dismiss();
														}
														if (type == 200) {
															// 绑定手机号
															Gson gson = new Gson();
															JSONObject data = null;
															// If the response has no "data" object, the
															// exception is printed and the callback returns
															// silently, with no toast and no navigation.
															try {
																data = new JSONObject(result)
																		.getJSONObject("data");
															} catch (Exception e1) {
																e1.printStackTrace();
																return;
															}
															UserBean ub = gson
																	.fromJson(
																			data.toString(),
																			UserBean.class);
															// TextUtils.isEmpty is true for both null and "". A
															// user with a phone finishes login through the
															// posted event; a user without one is sent to
															// BinPhoneActivity with type "qq" and the openid.
															if (!TextUtils
																	.isEmpty(ub.getPhone())) {
																EventBus.getDefault().post(new BinPhoneEvent(result));
															}else{
																Intent intent = new Intent(activity, BinPhoneActivity.class);
																intent.putExtra(
																		"type",
																		"qq");
																intent.putExtra(
																		"openid",
																		openid);
																// The calling activity stays open: it completes the
																// login when BinPhoneActivity posts BinPhoneEvent.
																activity.startActivity(intent);
															} 
														} else {
															// Any non-200 type hands the raw response to
															// showErrMsg for display.
															CommonApi
																	.showErrMsg(
                                                                            activity,
																			result);
														} 
													}
												});
										
									}
								});
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ContentUtil.makeToast(activity, "授权取消");
					}
				});
	}

	public void WEIXINSigin(final Activity activity) {
		final Dialog dialog = DialogUtil
				.createLoadingDialog(activity, "正在加载中，请稍候...");
		dialog.show();
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		// Same flow as QQSigin, differing only in the platform, the profile keys and the tag sent
		// to the server.
		mController.doOauthVerify(activity, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						ContentUtil.makeToast(activity, "授权错误");
						
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						String openid = value
								.getString("openid");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						mController.getPlatformInfo(activity,
								SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											int status,
											Map<String, Object> info) {
										final Dialog dialog = DialogUtil
												.createLoadingDialog(activity,
														"正在登录中，请稍候...");
										dialog.show();
										String name = "";
										String img_url = "";
										if (info != null) {
											// WeChat's profile uses nickname and headimgurl where
											// QQ uses screen_name and profile_image_url. Missing
											// keys again leave "".
											if (info.get("nickname") != null) {
												name = info.get("nickname")
														.toString();
											}
											if (info.get("headimgurl") != null) {
												img_url = info.get("headimgurl")
														.toString();
											}
										}
										// The tag "wechat" is also the type extra given to
										// BinPhoneActivity below, which keeps the two sides
										// matched.
										CommonApi.getInstance()
												.getLoginQQOrWx(
														"wechat",
														openid,
														name,
														img_url,
														new GetResultCallBack() {

															@Override
															public void getResult(
																	String result,
																	int type) {
																if (dialog.isShowing()) {
																	dialog.dismiss();
																}
																if (type == 200) {
																	// 绑定手机号
																	Gson gson = new Gson();
																	JSONObject data = null;
																	try {
																		data = new JSONObject(result)
																				.getJSONObject("data");
																	} catch (Exception e1) {
																		e1.printStackTrace();
																		return;
																	}
																	UserBean ub = gson
																			.fromJson(
																					data.toString(),
																					UserBean.class);
																	if (!TextUtils
																			.isEmpty(ub.getPhone())) {
																		EventBus.getDefault().post(new BinPhoneEvent(result));
																	} else{
																		Intent intent = new Intent(
																				activity,
																				BinPhoneActivity.class);
																		intent.putExtra(
																				"type",
																				"wechat");
																		intent.putExtra(
																				"openid",
																				openid);
																		// As in the QQ path, the calling activity stays
																		// open; it finishes login when BinPhoneActivity
																		// posts BinPhoneEvent.
																		activity.startActivity(intent);
																	}
																} else {
																	CommonApi
																			.showErrMsg(
																					activity,
																					result);
																}
															}
														});
									}
								});
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ContentUtil.makeToast(activity, "授权取消");
					}
				});
	}

	/**
	 * 注销QQ第三方授权
	 * 
	 * @param context
	 */
	public void deleteQQ(final Context context) {
		// Removes the stored QQ authorization from the login controller. Status 200 shows the
		// success toast, and any other status shows the failure toast.
		mController.deleteOauth(context, SHARE_MEDIA.QQ,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						if (status == 200) {
							ContentUtil.makeToast(context, "注销成功");
						} else {
							ContentUtil.makeToast(context, "注销失败");
						}
					}
				});
	}

	/**
	 * 注销微信第三方授权
	 * 
	 * @param context
	 */
	public void deleteWEIXIN(final Context context) {
		// Same as deleteQQ, but for the WeChat authorization.
		mController.deleteOauth(context, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						if (status == 200) {
							ContentUtil.makeToast(context, "注销成功");
						} else {
							ContentUtil.makeToast(context, "注销失败");
						}
					}
				});
	}
}
