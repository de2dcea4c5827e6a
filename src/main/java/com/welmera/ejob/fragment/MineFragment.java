/*
 * Shows the user's profile tab: login and register links, an avatar and name, rows that open
 * personal screens, and a share action. onCreateView wires views and click handlers through
 * ButterKnife. onResume then calls resetUserData, which reads MyApplication's login flag and
 * stored profile values to pick the logged-in or logged-out layout. Tapping the avatar starts a
 * one-photo picker, and onActivityResult uploads the chosen file, saves the new avatar URL and
 * reloads the image. onActivityResult also passes every result to the Umeng SSO handler for share
 * authorization.
 */
package com.welmera.ejob.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.activity.MyApplyActivity;
import com.welmera.ejob.activity.MyCollectActivity;
import com.welmera.ejob.activity.MyFootPrintActivity;
import com.welmera.ejob.activity.MyRecommendActivity;
import com.welmera.ejob.activity.MyResumeActivity;
import com.welmera.ejob.activity.RegisterActivity;
import com.welmera.ejob.activity.SettingActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.photepicker.utils.PhotoPickerIntent;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.ShareUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * @descrip 我的
 *
 */
public class MineFragment extends Fragment {

    /**
     * Request code for the picker started in pickImg; onActivityResult matches on it to read the
     * chosen photos.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Handled in onActivityResult the same way as REQUEST_CODE. It is public, so code outside this
     * class can use it for a request whose result reaches this fragment.
     */
    public static final int REQUEST_BROWSER_CODE = 0x00000003;

    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.register)
    TextView register;
    @InjectView(R.id.avator)
    ImageView avator_Iv;
    @InjectView(R.id.name)
    TextView name_Tv;

    /**
     * Photo list from the last handled result. It is a field, so it keeps its value between
     * results.
     */
    ArrayList<String> photos = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before any view field is touched; it also wires the @OnClick methods below.
        ButterKnife.inject(this, view);
        return view;
    }


    @OnClick(R.id.login)
    public void goLogin()
    {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.register)
    public void goRegister()
    {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_mine1)
    public void goMyResume()
    {
        // The screen opens only when CommonUtils.checkLogin returns false. The same guard sits on
        // the other personal rows and on pickImg, while goSetting and goShare have none.
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyResumeActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine2)
    public void goMyApply()
    {
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyApplyActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine3)
    public void goMyCollect()
    {
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyCollectActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine4)
    public void goMyRecommend()
    {
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyRecommendActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine5)
    public void goMyFootPrint()
    {
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyFootPrintActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine6)
    public void goSetting()
    {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_mine7)
    public void goShare()
    {
        ShareUtils shareUtils=new ShareUtils();
        // Passes the share_msg text, the app icon and a fixed page link to
        // ShareUtils.addCustomPlatforms, with this activity as context.
        shareUtils.addCustomPlatforms(getActivity(),getString(R.string.share_msg),
                new UMImage(getActivity(),R.drawable.icon),"http://share.example/gate/html/reg.php");
    }
    //从相册选择头像
    @OnClick(R.id.avator)
    public void pickImg() {
        //判断是否登录
        if (!CommonUtils.checkLogin(getActivity())) {
            // 调用相册
            PhotoPickerIntent intent = new PhotoPickerIntent(
                    getActivity());
            // One photo matches onActivityResult, which uses only the first entry of the returned
            // list.
            intent.setPhotoCount(1);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running here rather than in onCreateView updates the header each time the tab is shown
        // again, for example after returning from LoginActivity.
        resetUserData();
    }

    public void resetUserData() {
        if (MyApplication.isLogin) {
            String avator = MyApplication.sf.getString("avator", "");
            // Clearing first cancels any pending Glide load into avator_Iv, so an older request
            // cannot overwrite this one. The stored value may carry the ?r= suffix added after an
            // upload.
            Glide.clear(avator_Iv);
            Glide.with(this).load(avator)
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.drawable.icon_default)
                    .into(avator_Iv);
            String name = MyApplication.sf.getString("username", "");
            String nick = MyApplication.sf.getString("name", "");
            // The nickname under key name wins. The login name under username is the fallback, and
            // if it is empty too, the label stays visible but blank.
            if (!TextUtils.isEmpty(nick)) {
                name_Tv.setVisibility(View.VISIBLE);
                name_Tv.setText(nick);
            }else {
                name_Tv.setVisibility(View.VISIBLE);
                name_Tv.setText(name);
            }

            register.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
        } else {
            // When logged out, the default icon replaces any earlier avatar, the login and
            // register links come back, and the name label hides.
            avator_Iv.setImageResource(R.drawable.icon_default);
            register.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);
            name_Tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are checked for photos; other results skip straight to the share
        // handling at the end.
        if (resultCode == Activity.RESULT_OK) {
            // 选择图片
            if (requestCode == REQUEST_CODE && data != null) {
                photos = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
            } else if(requestCode==REQUEST_BROWSER_CODE)
            {
                photos = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                String path = "";
                // An empty list leaves path empty, and the isEmpty check below then skips the
                // upload.
                if (photos.size() > 0) {
                    path = photos.get(0);
                }

                if (!TextUtils.isEmpty(path)) {
                    final Dialog dialog = DialogUtil.createLoadingDialog(getActivity(), getResources().getString(R.string.load));
                    dialog.show();
                    // The loading dialog stays up until uploadsnap calls back, and getResult
                    // dismisses it on both success and failure. Type 200 marks success.
                    CommonApi.getInstance().uploadsnap(getActivity(), path, new GetResultCallBack() {
                        @Override
                        public void getResult(String result, int type) {
                            dialog.dismiss();
                            if (type == 200) {
                                String avator = "";
                                try {
                                    // The new address is read from data.url in the reply. If
                                    // parsing fails, avator stays empty and the steps below still
                                    // run with that empty value.
                                    avator = new JSONObject(result).getJSONObject("data").getString("url");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Appending r=<current milliseconds> gives each upload a distinct
                                // URL, url?r=<millis>, so the stored and displayed value changes
                                // even if the server reuses the same address. The bean keeps the
                                // plain URL.
                                String r = "r=" + System.currentTimeMillis();
                                String change = avator + "?" + r;
                                ContentUtil.makeToast(getActivity(), "恭喜您，上传成功");
                                MyApplication.sf.edit().putString("avator", change).commit();
                                MyApplication.bean.setAvatar(avator);
                                Glide.clear(avator_Iv);
                                Glide.with(getActivity()).load(change)
                                        .transform(new GlideCircleTransform(getActivity()))
                                        .placeholder(R.drawable.icon_default)
                                        .into(avator_Iv);

                            } else {
                                ContentUtil.makeToast(getActivity(), "上传失败，请重新尝试!");
                            }
                        }


                    });
                }
            }
        }

        //友盟分享
        ShareUtils shareUtils=new ShareUtils();
        // Runs for every result, whatever its code or outcome. If the Umeng controller has an SSO
        // handler for this request code, that handler receives the result to finish share
        // authorization.
        UMSocialService mController=shareUtils.getmController();
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }
}
