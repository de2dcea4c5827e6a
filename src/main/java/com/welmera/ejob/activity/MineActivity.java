/*
 * Runs the personal "mine" screen. Each onResume refreshes the avatar and name from the
 * application-wide login state, fetches the user's counters, and fetches the next red-packet start
 * time. That start time drives a one-second countdown on `handler`, which also updates
 * GrabRedActivity's static button when that screen exists. Most click handlers navigate only when
 * CommonUtils.checkLogin returns false. Changing the avatar is a chain of steps: permission
 * request, photo picker (PHOTO_GRAPH), resize into imagePath, crop (REQUEST_CODE), upload, then a
 * profile re-fetch that replaces and persists the global user bean.
 */
package com.welmera.ejob.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.GrabRedWrap;
import com.welmera.ejob.bean.MyNumWrap;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.photepicker.utils.PhotoPickerIntent;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.BitmapUtils;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的（主页）
 */
public class MineActivity extends BaseActivity

{

    @InjectView(R.id.tv_sign)
    TextView login;

    /**
     * Request code for the crop step, whose result triggers the upload. PHOTO_GRAPH tags the photo
     * picker's result.
     */
    private static final int REQUEST_CODE = 1;
    private static final int PHOTO_GRAPH = 2;

    @InjectView(R.id.img)
    ImageView avator_Iv;// 头像

    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;
    @InjectView(R.id.tv5)
    TextView tv5;
    @InjectView(R.id.tv7)
    TextView tv7;// 推荐好友人数

    @InjectView(R.id.tv_zan)
    TextView zanTv;
    @InjectView(R.id.tv_hua)
    TextView huaTv;


    @InjectView(R.id.tv_red_time)
    TextView redTv;//抢红包时间

    @InjectView(R.id.lin_xxmd)
    LinearLayout linXxmd;
    @InjectView(R.id.img_mine_red)
    ImageView mineRedImg;


    private Gson gson = new Gson();
    /**
     * Start time string from the last successful getGrabRed reply. DateUtil turns it into the
     * remaining-time text on every tick.
     */
    private String time;
    /**
     * Set by the countdown runnable: true once no time remains. It is passed to GrabRedActivity on
     * the message click.
     */
    private boolean isGrab = false;
    /**
     * Stays null until getGrabRed succeeds. While it is empty, the runnable shows blank text and
     * stops ticking.
     */
    private String redId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        ButterKnife.inject(this);
        setViewPaddingTop(findViewById(R.id.all_title_view_rela), this);

        // Created in onCreate because onResume always follows it, and getGrabRedTime's callback
        // posts the countdown on this handler.
        handler = new Handler();

        //设置个人中心的消息提示数字
        MessageNumberHelper.getInstant().setMineRed2(mineRedImg);

        //先控制未读状态
        MessageNumberHelper.getInstant().setMineRedImgNumber();


    }

    @OnClick(R.id.tv_message)
    public void clickMessage() {

        // Navigation happens only when checkLogin returns false. When it returns true, nothing
        // else is done here.
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(MineActivity.this, GrabRedActivity.class);
            // redId can still be null and isGrab false if the red-packet fetch has not succeeded
            // yet.
            intent.putExtra("id", redId);
            intent.putExtra("isgrab", isGrab);
            startActivity(intent);

        }
    }

    @OnClick(R.id.tv_dy)
    public void clickDy() {

        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(MineActivity.this, MyTakeActivity.class);
            startActivity(intent);

        }
    }

    @OnClick(R.id.tv_money)
    public void clickMoney() {

        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(MineActivity.this, MyRecommendActivity.class);
            startActivity(intent);

        }
    }

    @OnClick(R.id.tv_sign)
    public void goLogin() {
        // The boolean result is not used; only the effects of checkLogin itself apply to this
        // click.
        if (CommonUtils.checkLogin(this)) {
        }

    }

    @OnClick(R.id.rl_mine1)
    public void goMyResume() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MyResumeActivity.class);
            startActivity(intent);
        }


    }

    @OnClick(R.id.rl_mine2)
    public void goMyApply() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MyApplyActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.rl_mine3)
    public void goMyCollect() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MyCollectActivity.class);
            startActivity(intent);
        }

    }

    public void goMyRecommend() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MyRecommendActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.rl_mine5)
    public void goMyFootPrint() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MyFootPrintActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine6)
    public void goSetting() {
        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine7)
    public void goShare() {
        // Unlike the other entries, sharing is not gated by checkLogin. The registration link
        // carries the current uid from MyApplication.
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.addCustomPlatforms(this, "示例求职_我在做任务", "我做任务赚到U币了，可以兑换好东西噢，你也来试试吧。", new UMImage(this, R.drawable.icon2),
                "http://www.jobs.example/gate/html/reg.php?uid=" + MyApplication.getUid());
    }

    @OnClick(R.id.lin_xxmd)
    public void xxClick() {


        if (!CommonUtils.checkLogin(this)) {
            Intent intent = new Intent(this, MessageActivity.class);
            startActivity(intent);

        }

    }

    @OnClick(R.id.img)
    public void pickImg() {
        if (!CommonUtils.checkLogin(this)) {
            // Request code 4 asks for read access to storage. The handler gets the outcome in the
            // message: arg1 of 1 opens the picker, arg2 of 2 shows the hint to enable the
            // permission in app settings, and anything else shows the generic no-permission toast.
            requestPermission(4, Manifest.permission.READ_EXTERNAL_STORAGE, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == 1) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(MineActivity.this);
                        // Limited to one photo, because only the first selected path is used in
                        // onActivityResult.
                        intent.setPhotoCount(1);
                        startActivityForResult(intent, PHOTO_GRAPH);
                    } else if (msg.arg2 == 2) {
                        ContentUtil.makeToast(MineActivity.this, "请到应用管理打开读取权限！");
                    } else {
                        ContentUtil.makeToast(MineActivity.this, "无权限读取本地数据！");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so data changed on another screen (login, settings, resume) shows
        // up when the user returns. resetUserData is synchronous; the other two calls report back
        // later through callbacks.
        resetUserData();
        getUserNum();

        getGrabRedTime();


    }


    private Handler handler;

    /**
     * 抢红包倒计时
     */
    private void getGrabRedTime() {

        CommonApi.getInstance().getGrabRed(new GetResultCallBack() {

            @Override
            public void getResult(String result, int type) {
                // Type 200 is treated as success. Any other type blanks the countdown text.
                if (type == 200) {
                    GrabRedWrap wrap = gson.fromJson(result, GrabRedWrap.class);
                    time = wrap.data.getStart_time();
                    redId = wrap.data.getId();
                    // Removing before posting keeps a single countdown loop. Each resume calls
                    // this method, and without the removal every call would add another runnable
                    // reposting itself each second.
                    handler.removeCallbacks(runnable);
                    // The first tick runs after 10 ms so the label updates almost at once.
                    handler.postDelayed(runnable, 10);

                } else {

                    // This clears the label, but time, redId and any countdown already running
                    // stay as they were.
                    redTv.setText("");
                }
            }


        });
    }


    /**
     * 开启时间倒计时
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (!TextUtils.isEmpty(redId)) {
                // An empty remaining string is taken to mean the start time has been reached.
                String remaining = DateUtil.getStandarTime(time);
                if (remaining.equals("")) {

                    isGrab = true;
                    redTv.setText("正在疯抢中");
                    // okTv is a static view on GrabRedActivity that may be null when that screen
                    // is not open, so every use is null-checked.
                    if (GrabRedActivity.okTv != null) {

                        GrabRedActivity.okTv.setText("立即开抢");
                        GrabRedActivity.okTv.setBackgroundResource(R.drawable.btn);

                    }
                    // Ends the loop. The countdown restarts only after the next successful
                    // getGrabRedTime.
                    handler.removeCallbacks(this);
                } else {
                    isGrab = false;
                    redTv.setText("距下次抢红包还剩" + remaining);
                    // Reposts itself every 1000 ms while time remains, so the label and
                    // GrabRedActivity's button both show the shrinking countdown.
                    handler.postDelayed(this, 1000);
                    if (GrabRedActivity.okTv != null) {

                        GrabRedActivity.okTv.setText("倒计时" + remaining);

                    }
                }
            } else {
                redTv.setText("");

            }


        }

    };

    public void getUserNum() {
        UserMsgApi.getInstance().getMyNum(new GetResultCallBack() {

            @Override
            public void getResult(String result, int type) {
                // On success the counters from MyNumWrap fill the labels, some with a "个" suffix.
                // On any other type every label falls back to zero, with tv1 shown as "0%".
                if (type == 200) {
                    MyNumWrap wrap = gson.fromJson(result, MyNumWrap.class);
                    tv1.setText(wrap.data.getProfile_num());
                    tv2.setText(wrap.data.getInterview_num() + "个");
                    tv3.setText(wrap.data.getFavorite_num() + "个");
                    tv5.setText(wrap.data.getTrack_num() + "个");
                    tv7.setText("已推荐" + wrap.data.getTuijian_num() + "位好友注册");

                    //点赞和送花
                    zanTv.setText(wrap.data.getZans());
                    huaTv.setText(wrap.data.getFlowers());


                } else {

                    tv1.setText("0%");
                    tv2.setText("0个");
                    tv3.setText("0个");
                    tv5.setText("0个");
                    tv7.setText("已推荐0位好友注册");
                    zanTv.setText("0");
                    huaTv.setText("0");
                }
            }


        });
    }


    /**
     * Reads the global MyApplication.isLogin flag and bean. When logged in, the nickname is
     * preferred and the name is the fallback when the nickname is null or empty.
     */
    public void resetUserData() {
        if (MyApplication.isLogin) {
            // Clearing first cancels any earlier Glide request on this view, so a slower old load
            // cannot overwrite the new avatar.
            Glide.clear(avator_Iv);
            Glide.with(this)
                    .load(MyApplication.bean.getAvatar())
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.drawable.icon_default)
                    .into(avator_Iv);
            String name = MyApplication.bean.getName();
            String nick = MyApplication.bean.getNickname();
            if (!TextUtils.isEmpty(nick)) {
                login.setText(nick);
            } else {

                login.setText(name);
            }
        } else {
            // When logged out, the default icon and the login/register prompt replace any earlier
            // user's data.
            avator_Iv.setImageResource(R.drawable.icon_default);
            login.setText("登录/注册");

        }
    }

    /**
     * A single fixed file on external storage used for the whole avatar chain. The resized pick is
     * written here, the crop works on it, and the upload reads this path, not anything from the
     * result intent.
     */
    private String imagePath = Environment.getExternalStorageDirectory() + "/corner.jpg";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored at every step.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE && data != null) {
                final String path = imagePath;
                if (!TextUtils.isEmpty(path)) {
                    // The dialog is handed to uploadsnap and dismissed in this file on upload
                    // failure or once the profile re-fetch answers, whatever its type.
                    final Dialog dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.load));
                    dialog.show();
                    CommonApi.getInstance().uploadsnap(this, path, dialog, new GetResultCallBack() {

                        @Override
                        public void getResult(String result, int type) {
                            if (type == 200) {
                                // The profile is fetched again after upload so the avatar URL and
                                // bean come from the server's current data.
                                CommonApi.getInstance().showMyresume(new GetResultCallBack() {

                                    @Override
                                    public void getResult(String result, int type) {
                                        dialog.dismiss();
                                        if (type == 200) {
                                            ContentUtil.makeToast(MineActivity.this, "恭喜您，上传成功");
                                            // This local `data` shadows the Intent parameter. It
                                            // stays null if the reply has no "data" object or
                                            // cannot be parsed.
                                            JSONObject data = null;
                                            try {
                                                data = new JSONObject(result).getJSONObject("data");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A reply without its data object leaves the profile as it was.
                                            UserBean resume = data == null ? null : gson.fromJson(data.toString(), UserBean.class);
                                            if (resume != null) {
                                                MyApplication.bean = resume;
                                                // The new bean is kept in memory and also persisted
                                                // under "userbean" with a synchronous commit, so
                                                // later launches start from the updated profile.
                                                MyApplication.sf.edit().putString("userbean", data.toString()).commit();
                                                Glide.clear(avator_Iv);
                                                Glide.with(MineActivity.this)
                                                        .load(resume.getAvatar())
                                                        .transform(new GlideCircleTransform(MineActivity.this))
                                                        .placeholder(R.drawable.icon_default)
                                                        .into(avator_Iv);
                                            }
                                        }
                                    }

                                });
                            } else {
                                dialog.dismiss();
                                ContentUtil.makeToast(MineActivity.this, "上传失败，请重新尝试!");
                            }
                        }

                    });
                }
            } else if (requestCode == PHOTO_GRAPH && data != null) {
                // The picker returns its paths under "SELECTED_PHOTOS". A null list skips the
                // rest.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null) {
                    String path = "";
                    // An empty list leaves path as an empty string, which is still passed on to
                    // the resize call.
                    if (photos.size() > 0) {
                        path = photos.get(0);
                    }
                    // The resized image overwrites imagePath. The crop then starts on that file,
                    // and its result comes back under REQUEST_CODE to trigger the upload branch
                    // above.
                    BitmapUtils.createFileBitmap(BitmapUtils.revitionImageSize(path, 1), imagePath);
                    BitmapUtils.startPhotoZoom(REQUEST_CODE, this, Uri.fromFile(new File(imagePath)), 1, 1, 600, 600);
                }
            }
        }
    }

}
