/*
 * Shows one job posting. onCreate requests it by the intent's id, and getResult, the activity's
 * own callback, fills the apply button, the favourite icon and a two-page pager once status 200
 * arrives. The loaded entry is kept both in a private field and in the public static dataEntity,
 * which onResume resets to this screen's entry. Click handlers wired by ButterKnife cover back,
 * complaint, favourite toggle, dialing, applying and sharing. infoid, taken from the loaded entry,
 * is the key for the favourite calls and the share link.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.DetailsBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.fragment.DetailsOneFragment;
import com.welmera.ejob.fragment.DetailsTwoFragment;
import com.welmera.ejob.selfview.ComplaintDialog;
import com.welmera.ejob.selfview.FriendDataDialog;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ShareUtils;

public class DetailsActivity extends FragmentActivity implements GetResultCallBack {
    /**
     * id names the posting to request and to report in complaints. infoid is set only from a
     * loaded entry, and the favourite and share actions use it.
     */
    String id = "";
    String infoid = "";
    /**
     * Public and static, it holds the entry of the details screen last resumed or loaded, which
     * the fragments and the interview screens read. interview() and share() check it for null.
     */
    public static DetailsBean.DataEntity dataEntity;
    /**
     * This screen's own entry, null until its load succeeds; onResume puts it back in dataEntity.
     */
    private DetailsBean.DataEntity loaded;
    @InjectView(R.id.tv_all_title_left)
    View back_btn;
    @InjectView(R.id.collect_IV)
    ImageView collect;
    @InjectView(R.id.interview)
    TextView interView;
    private RadioGroup radioGroup;

    /**
     * This mirrors the icon: it is set from the loaded favourite flag and flipped only when a
     * collect or cancel call returns 200.
     */
    private boolean isCollect = false;
    Dialog dialog;

    private Fragment[] fragments;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Injection must follow setContentView, since the bound views live in that layout.
        ButterKnife.inject(this);
        // The translucent status flag is applied only from API 19 on, the level that introduced
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            BaseActivity.StatusBarLightMode(this, BaseActivity.StatusBarLightMode(this));
        }

        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        id = getIntent().getStringExtra("id") + "";
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();
        // getResult reads fragments, mViewPager and radioGroup, which are assigned just below, so
        // the reply has to arrive after onCreate returns.
        JobMsgApi.getInstance().getDetails(id, this);


        fragments = new Fragment[]{new DetailsOneFragment(), new DetailsTwoFragment()};
        mViewPager = (ViewPager) findViewById(R.id.vp_switch);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Another details screen opened on top overwrites the shared static, and restoring this
        // screen's entry on return keeps readers in step. Before the load finishes, loaded is
        // null, so interview ignores taps and share uses its defaults.
        dataEntity = loaded;
    }

    @OnClick(R.id.tv_all_title_left)
    public void die() {
        finish();
    }

    @OnClick(R.id.tv_ts)
    public void tsClick() {
        // Handlers gated this way run only when checkLogin returns false. The complaint dialog
        // gets the requested id.
        if (!CommonUtils.checkLogin(DetailsActivity.this)) {
            ComplaintDialog dialog = new ComplaintDialog(DetailsActivity.this, 0, id);
            dialog.show();
        }
    }

    @OnClick(R.id.collect_IV)
    public void collectClick() {
        if (!CommonUtils.checkLogin(DetailsActivity.this)) {
            // The icon and the flag change only inside the callbacks on status 200. A failure
            // keeps both and shows a retry toast.
            if (isCollect) {
                JobMsgApi.getInstance().cancelcollect(infoid, new GetResultCallBack() {

                    @Override
                    public void getResult(String result, int type) {
                        if (type == 200) {
                            isCollect = false;
                            collect.setImageResource(R.drawable.iconfont_collect);
                            ContentUtil.makeToast(DetailsActivity.this, "取消收藏成功");
                        } else {
                            ContentUtil.makeToast(DetailsActivity.this, "取消收藏失败，请重试");
                        }
                    }
                });
            } else {
                JobMsgApi.getInstance().collect(infoid, new GetResultCallBack() {

                    @Override
                    public void getResult(String result, int type) {
                        if (type == 200) {
                            isCollect = true;
                            collect.setImageResource(R.drawable.iconfont_collect_xz);
                            ContentUtil.makeToast(DetailsActivity.this, "收藏成功");
                        } else {
                            ContentUtil.makeToast(DetailsActivity.this, "收藏失败，请重试");
                        }
                    }
                });
            }
        }
    }

    //向服务人员拨打电话
    @OnClick(R.id.phone_ask)
    public void phone_ask() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.main_telphone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //发起面试
    @OnClick(R.id.interview)
    public void interview() {
        if (CommonUtils.checkLogin(DetailsActivity.this)) {
            return;
        }
        // The button's text doubles as its state: getResult sets these two labels, and either one
        // blocks a new application.
        if (interView.getText().toString().equals("已报名")) {
            return;
        }
        if (interView.getText().toString().equals("暂停")) {
            return;
        }
        //1,判断是否完善了个人信息
        if (!TextUtils.isEmpty(MyApplication.bean.getSex()) &&
                !TextUtils.isEmpty(MyApplication.bean.getBirthday()) &&
                !TextUtils.isEmpty(MyApplication.bean.getEducational()) &&
                !TextUtils.isEmpty(MyApplication.bean.getName())) {
            //2,跳转发起面试
            if (dataEntity != null) {
                // With the profile complete, the interview screen opens only once an entry is
                // loaded; otherwise the tap is ignored.
                Intent intent = new Intent(DetailsActivity.this, InterViewActivity.class);
                startActivity(intent);
            }

        } else {
            //未完善，跳转个人信息
            Intent intent = new Intent(DetailsActivity.this, FriendDataDialog.class);
            // An incomplete profile, meaning any of the four fields is empty, opens
            // FriendDataDialog instead.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void getResult(String result, int type) {
        // The dialog closes on every reply. Only status 200 is parsed; anything else goes to
        // showErrMsg and leaves the screen unfilled.
        dialog.dismiss();
        if (type == 200) {
            Gson gson = new Gson();
            DetailsBean detailsBean = gson.fromJson(result, DetailsBean.class);
            // Both the static and the private copy take the parsed entry, so a later onResume
            // restores the same one.
            dataEntity = loaded = detailsBean.getData();
            if (dataEntity != null) {

                // Applied wins over paused, because the state is checked only when baoming is not
                // "1".
                if (dataEntity.getBaoming().equals("1")) {
                    interView.setText("已报名");
                    interView.setBackgroundResource(R.color.font);
                } else {
                    if (dataEntity.getState().equals("暂停")) {
                        interView.setText("暂停");
                        interView.setBackgroundResource(R.color.font);
                    }
                }

                infoid = dataEntity.getId();
                // The favourite flag arrives as text and counts only when it equals "true"; null
                // or any other value shows the empty icon.
                if ("true".equals(dataEntity.getFavorite())) {
                    isCollect = true;
                    collect.setImageResource(R.drawable.iconfont_collect_xz);
                } else {
                    isCollect = false;
                    collect.setImageResource(R.drawable.iconfont_collect);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.r1:
                                mViewPager.setCurrentItem(0);
                                break;
                            case R.id.r2:
                                mViewPager.setCurrentItem(1);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The pager gets its adapter only after a successful load, so both pages stay
                // empty until then. The radio buttons r1 and r2 map to pages 0 and 1.
                mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {
                        return fragments[position];
                    }

                    @Override
                    public int getCount() {
                        return fragments.length;
                    }
                });
            }
        } else {
            CommonApi.showErrMsg(DetailsActivity.this, result);
        }
    }

    @OnClick(R.id.share_IV)
    public void share() {
        ShareUtils shareUtils = new ShareUtils();

        UMImage umImage;
        // Each part falls back when the entry or its field is missing, to the bundled icon, a
        // generic company word and a generic title word, so sharing works even before a load.
        if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getThumb())) {
            umImage = new UMImage(this, dataEntity.getThumb());
        } else {
            umImage = new UMImage(this, R.drawable.icon2);
        }
        String comany = "企业";
        if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getComany())) {
            comany = dataEntity.getComany();
        }
        String title = "人";
        if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getTitle())) {
            title = dataEntity.getTitle();
        }
        // The shared link carries infoid as its cid parameter.
        shareUtils.addCustomPlatforms(this, "示例应用", comany + "正在招" + title + "，快下载示例应用进来看看吧。蓝领工作啥都有。", umImage,
                "http://www.share-host.example/gate/weixin/details.php?cid=" + infoid);
    }

}
