/*
 * Settings screen: shows the app version and the combined size of the app's cache and files
 * directories. Its rows lead to the about page, the account page, the phone dialer, a cache
 * cleaner that asks for confirmation before deleting, and a logout flow that also asks first.
 * ButterKnife.inject in onCreate wires the views and click handlers, and it must run before
 * cacheSize writes to tv_clean_cache. Logout calls the server first, and only on status 200 does
 * it clear the shared user state in MyApplication and its preferences and then close the screen.
 */
package com.welmera.ejob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.FileUtils;
import com.welmera.ejob.util.GlobalConsts;

import java.io.File;

public class SettingActivity extends BaseActivity {
    @InjectView(R.id.tv_clean_cache)
    TextView tv_clean_cache;
    @InjectView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("设置");
        tvVersion.setText("当前版本 V" + GlobalConsts.versionNumber);
        cacheSize();
    }

    @OnClick(R.id.rl_set2)
    public void set2() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_set3)
    public void set3() {
        Intent intent = new Intent(this, AccountNumberActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_set4)
    public void set4() {
        // ACTION_DIAL opens the dialer with the number from R.string.main_telphone filled in; the
        // user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.main_telphone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.rl_set5)
    public void set5() {
        cleanCache();
    }

    /**
     * 计算缓存的大小
     */
    private void cacheSize() {
        long fileSize = 0;
        String cacheSize;
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        fileSize += FileUtils.getDirSize(cacheDir);
        fileSize += FileUtils.getDirSize(filesDir);
        // The two directory totals are summed before formatting, so the label shows one figure for
        // the cache and files directories together.
        cacheSize = FileUtils.getFormatSize(fileSize);

        tv_clean_cache.setText(cacheSize);
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        new AlertDialog(this).builder().setTitle("清除缓存").setMsg("确认清除？").setPositiveButton("确认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both directories are deleted, then cacheSize runs again so the label shows what
                // is left after deletion.
                FileUtils.getInst().delete(getCacheDir());
                FileUtils.getInst().delete(getFilesDir());
                cacheSize();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @OnClick(R.id.login_out)
    public void loginout() {
        // The confirmation dialog appears only when CommonUtils.checkLogin returns false;
        // otherwise the tap does nothing here.
        if (!CommonUtils.checkLogin(this)) {
            new AlertDialog(this).builder().setTitle("提示信息").setMsg("您确认退出当前账号吗?").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserMsgApi.getInstance().loginout(new GetResultCallBack() {
                        @Override
                        public void getResult(String result, int type) {
                            // Local state is reset only after the server accepts the logout with
                            // status 200. Any other status shows the server's message and leaves
                            // the user signed in locally.
                            if (type == 200) {
                                MyApplication.bean = new UserBean();
                                // Each preference change is its own edit with a synchronous
                                // commit, so the stored user and the islogin flag are written
                                // before the flags below.
                                MyApplication.sf.edit().putString("userbean", "").commit();
                                MyApplication.sf.edit().putBoolean("islogin", false).commit();
                                MyApplication.isLogin = false;
                                ContentUtil.makeToast(SettingActivity.this, "退出登录成功!");
                                LoginSampleHelper.getInstance().loginOut_Sample();
                                // The four message flags are set to false and the red badge count
                                // is refreshed before finish closes the screen.
                                MyApplication.sf.edit().putBoolean("ymgg", false).commit();
                                MyApplication.sf.edit().putBoolean("dyxx", false).commit();
                                MyApplication.sf.edit().putBoolean("jchd", false).commit();
                                MyApplication.sf.edit().putBoolean("xtxx", false).commit();
                                MessageNumberHelper.getInstant().setMineRedImgNumber();
                                SettingActivity.this.finish();
                            } else {
                                CommonApi.showErrMsg(SettingActivity.this, result);
                            }
                        }
                    });

                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();

        }
    }
}
