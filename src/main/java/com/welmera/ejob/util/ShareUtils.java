/*
 * Sets up and opens the Umeng share panel for four platforms: WeChat, WeChat Moments, QQ and
 * QZone. addCustomPlatforms stores the activity and registers a Sina SSO handler. It then
 * registers a listener that toasts at the start and end of each post. Next it calls the four
 * platform methods, and each one adds that platform's SSO handler and share content to the single
 * controller. It opens the panel last. When a post with the store-exchange title succeeds, the
 * listener also asks CommonApi for the share reward and toasts the server's answer.
 */
package com.welmera.ejob.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;

/**
 * 分享的工具类
 * 
 */
public class ShareUtils {
	/**
	 * One controller, obtained under the "com.umeng.share" key, is shared by every method here, so
	 * each setter below writes into the same instance.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	/**
	 * Set only by addCustomPlatforms. The four platform methods build their SSO handlers from it,
	 * so calling them first would hand those handlers a null activity.
	 */
	Activity mContext;

	public UMSocialService getmController() {
		return mController;
	}

	public void addCustomPlatforms(Activity context, final String title,
                                   final String content, UMImage imgurl, String url) {

		mContext = context;
		mController.getConfig().setSsoHandler(
				new SinaSsoHandler());

		// A new listener is registered on every call to addCustomPlatforms. It reacts to whichever
		// platform the user picks from the panel.
		mController.registerListener(new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				ContentUtil.makeToast(mContext, "开始分享");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// 200 is the success code. The reward is requested only for that code, and only
				// when the title matches the store-exchange title exactly; the closing toast below
				// is shown whatever the code.
				if (eCode == 200) {
					if (null != title && title.equals("优民招聘_商城兑换")) {
						CommonApi.getInstance().getShareUb(
								new GetResultCallBack() {
									@Override
									public void getResult(String result,
											int type) {
										// type 200 means the server granted the reward. Any other
										// type passes the raw result to showErrMsg instead.
										if (type == 200) {
											ContentUtil.makeToast(context,
													"您已获得5U币！");
										} else {
											CommonApi.showErrMsg(context, result);
										}
									}
								});
					}
					// 分享成功
				}  
				ContentUtil.makeToast(mContext, "分享结束");

			}
		});

		// 设置支持平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
		// These calls rely on mContext having been set above. openShare has to come after them so
		// the panel opens with every platform's content already set.
		qqShare(title, content, imgurl, url);
		qqZoneShare(title, content, imgurl, url);
		weixinShare(title, content, imgurl, url);
		weixinCircleShare(title, content, imgurl, url);
		mController.openShare(mContext, false);
	}

	/**
	 * 设置各平台共同的分享内容
	 * 
	 * @param content
	 * @param imgurl
	 * @param url
	 */
	public void setAllContent(String content, UMImage imgurl, String url) {
		// Text and link are joined with a comma, so content "Job" and url "u" become "Job,u". The
		// image goes in as a separate share medium.
		mController.setShareContent(content+","+url);
		mController.setShareMedia(imgurl);
	}

	/**
	 * 设置QQ分享内容
	 * 
	 * @param title
	 * @param content
	 * @param imgurl
	 * @param url
	 */
	public void qqShare(String title, String content, UMImage imgurl, String url) {
		// 添加QQ支持,appid和appkey换成自己的
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(imgurl);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
	}

	/**
	 * 设置qq空间分享内容
	 * 
	 * @param title
	 * @param content
	 * @param imgurl
	 * @param url
	 */
	public void qqZoneShare(String title, String content, UMImage imgurl,
			String url) {
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(imgurl);
		mController.setShareMedia(qzone);
	}

	/**
	 *  设置微信分享内容
	 * @param title
	 * @param content
	 * @param imgurl
	 * @param url
	 */
	public void weixinShare(String title, String content, UMImage imgurl,
			String url) {
		UMWXHandler wxHandler = new UMWXHandler(mContext,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(imgurl);
		mController.setShareMedia(weixinContent);

		
	}

	/**
	 *  设置微信朋友圈分享内容
	 * @param title
	 * @param content
	 * @param imgurl
	 * @param url
	 */
	public void weixinCircleShare(String title, String content,
			UMImage imgurl, String url) {
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// Marks this second WeChat handler for the Moments target. Without it, both WeChat
		// handlers would register the same chat target.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		circleMedia.setShareImage(imgurl);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
	
	}

	
}
