/*
 * Hosts five tab screens inside a TabHost and drives a custom bottom bar that switches between
 * them and highlights the chosen button. onCreate binds the views, registers with EventBus, adds
 * the tabs, selects the home tab and starts a version check. A daily sign request follows two
 * seconds later when the user is logged in, either at start or on a later LoginEvent. Bar clicks
 * and intentActivity calls from other screens all end in setTabSelection, which picks a tab by tag
 * and repaints the bar. Back shows an exit dialog whose confirm clears cookies and kills the
 * process.
 */
package com.welmera.ejob.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.VersionBean;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.callback.GetBeanCallBack;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.SignDialog;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.InterfaceUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面TabActivity
 * 包括5个tab切换
 */
public class MainActivity extends TabActivity implements View.OnClickListener,InterfaceUtil.OnIntentActivityListener{

    /**
     * Filled by findViewsInit; setTabSelection switches tabs through it by tag, so it must be set
     * before the first selection.
     */
    private TabHost mHost;
    @InjectView(R.id.rl_main)
    RelativeLayout rl_main;
    @InjectView(R.id.rl_disc)
    RelativeLayout rl_disc;
    @InjectView(R.id.rl_category)
    RelativeLayout rl_category;
    @InjectView(R.id.rl_mine)
    RelativeLayout rl_mine;

    @InjectView(R.id.main_Tv)
    TextView main_Tv;
    @InjectView(R.id.disc_Tv)
    TextView disc_Tv;
    @InjectView(R.id.category_Tv)
    TextView category_Tv;
    @InjectView(R.id.mine_Tv)
    TextView mine_Tv;

    @InjectView(R.id.main_Iv)
    ImageView main_Iv;
    @InjectView(R.id.disc_Iv)
    ImageView disc_Iv;
    @InjectView(R.id.category_Iv)
    ImageView category_Iv;
    @InjectView(R.id.mine_Iv)
    ImageView mine_Iv;
    @InjectView(R.id.img_jiaoyou)
    ImageView jiaoyouImg;
    @InjectView(R.id.tv_jiaoyou)
    TextView jiaoyouTv;
    @InjectView(R.id.lin_jiaoyou)
    RelativeLayout jiaoyouLin;
    @InjectView(R.id.tv_red)
    TextView redTv;
    @InjectView(R.id.img_mine_red)
    ImageView mineRedImg;
    /**
     * The first part in which the app and server versions differ (both 0 until check() runs);
     * appPart < serverPart triggers the update prompt.
     */
    int appPart, serverPart;
    /**
     * Download address from the version response, opened by the update dialog's confirm button.
     */
    String url = "";
    /**
     * Stays "0" when the version request fails or returns no data, so serverPart reads 0 and no
     * prompt appears.
     */
    String version = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before injection, and injection must come
        // before initView, the badge setup and findViewsInit, which all use the injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive LoginEvent; it is undone only in the exit
        // dialog's confirm handler.
        EventBus.getDefault().register(this);
        getHeightWidth();
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Hands the badge views to the shared MessageNumberHelper and refreshes their numbers at
        // once, so the badges are filled right away.
        MessageNumberHelper.getInstant().setRedTv1(redTv);
        MessageNumberHelper.getInstant().setRedTextNumber();
        MessageNumberHelper.getInstant().setMineRed1(mineRedImg);
        MessageNumberHelper.getInstant().setMineRedImgNumber();
        findViewsInit();
        // Lets other screens switch tabs through intentActivity.
        InterfaceUtil.getInstant().setOnIntentActivityListener(this);
        // Each setting defaults to true when it has never been saved.
        GlobalConsts.isNotice = MyApplication.sf.getBoolean("is_notice",true);
        GlobalConsts.isRelated = MyApplication.sf.getBoolean("is_related",true);
        GlobalConsts.isSayHello = MyApplication.sf.getBoolean("is_say_hello",true);
        if (MyApplication.isLogin) {
            // The sign request waits 2000 ms; the Handler is created on the main thread, so
            // signHttp runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    signHttp();
                }
            }, 2000);
        }
        // The version check runs on every creation, logged in or not.
        check();
    }

    private void findViewsInit() {
        // Tabs are added in the order home, discount, personals, store, mine, but every switch is
        // made by tag. This order therefore need not match the index passed to setTabSelection.
        mHost = this.getTabHost();
        mHost.addTab(mHost.newTabSpec("HOME_PAGER").setIndicator("求职")
                .setContent(new Intent(this, HomePagerActivity.class)));
        mHost.addTab(mHost.newTabSpec("DISCOUNT").setIndicator("打折").setContent(new Intent(this, DiscountMainActivity.class)));
        mHost.addTab(mHost.newTabSpec("PERSONALS").setIndicator("聊天")
                .setContent(new Intent(this, PersonalsActivity.class)));
        mHost.addTab(mHost.newTabSpec("STORE").setIndicator("兑换")
                .setContent(new Intent(this, StoreActivity.class)));
        mHost.addTab(mHost.newTabSpec("MINE").setIndicator("我").setContent(new Intent(this, MineActivity.class)));
        // Shows the home tab and paints its bar button as chosen.
        setTabSelection(0,"HOME_PAGER");
    }

    @Override
    public void onClick(View v) {
        // Maps each bar button to a tag; e.g. rl_category opens the STORE tab through case 2, and
        // lin_jiaoyou opens PERSONALS through case 4.
        switch (v.getId()) {
            case R.id.rl_main:
                setTabSelection(0,"HOME_PAGER");
                break;
            case R.id.rl_disc:
                setTabSelection(1, "DISCOUNT");
                break;
            case R.id.rl_category:
                setTabSelection(2, "STORE");
                break;
            case R.id.rl_mine:
                setTabSelection(3, "MINE");
                break;
            case R.id.lin_jiaoyou:
                setTabSelection(4, "PERSONALS");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so MobclickAgent sees each visit begin and end.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Called by EventBus on the main thread for each posted LoginEvent. An event whose isLogin()
     * is false does nothing; otherwise the delayed sign request starts, as at startup.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.isLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    signHttp();
                }
            }, 2000);
        }
    }

    /**
     * index only picks the case, which decides the highlighted bar button and the status-bar call;
     * the tab itself is chosen by id. Each case switches the tab, resets the whole bar with
     * changebottom, then paints its own button blue. Cases 0 and 3 call StatusBarDarkMode, and
     * cases 1, 2 and 4 call StatusBarLightMode, each given the value StatusBarLightMode(this)
     * returns. An index outside 0 to 4 does nothing, not even a tab switch.
     */
    private void setTabSelection(int index, String id) {
        switch (index) {
            case 0:
                mHost.setCurrentTabByTag(id);
                changebottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BaseActivity.StatusBarDarkMode(this,
                            BaseActivity.StatusBarLightMode(this));
                }
                main_Iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_home_click));
                main_Tv.setTextColor(getResources().getColor(
                        R.color.font_blue));
                break;
            case 1:
                mHost.setCurrentTabByTag(id);
                changebottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BaseActivity.StatusBarLightMode(this,
                            BaseActivity.StatusBarLightMode(this));
                }
                disc_Iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_found_click));
                disc_Tv.setTextColor(getResources().getColor(
                        R.color.font_blue));
                break;
            case 2:
                mHost.setCurrentTabByTag(id);
                changebottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BaseActivity.StatusBarLightMode(this,
                            BaseActivity.StatusBarLightMode(this));
                }
                category_Iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_more_click));
                category_Tv.setTextColor(getResources().getColor(
                        R.color.font_blue));
                break;
            case 3:
                mHost.setCurrentTabByTag(id);
                changebottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BaseActivity.StatusBarDarkMode(this,
                            BaseActivity.StatusBarLightMode(this));
                }
                mine_Iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_me_click));
                mine_Tv.setTextColor(getResources().getColor(
                        R.color.font_blue));
                break;
            case 4:
                mHost.setCurrentTabByTag(id);
                changebottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BaseActivity.StatusBarLightMode(this,
                            BaseActivity.StatusBarLightMode(this));
                }
                jiaoyouImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_jiaoyou_ok));
                jiaoyouTv.setTextColor(getResources().getColor(
                        R.color.font_blue));
                break;
        }
    }

    /**
     * Paints all five bar buttons with their unselected icon and light gray text, so after
     * setTabSelection paints its own button only that one is blue.
     */
    private void changebottom() {
        main_Iv.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_home_unclick));
        main_Tv.setTextColor(getResources().getColor(
                R.color.font_gray_light));
        disc_Iv.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_found_default));
        disc_Tv.setTextColor(getResources().getColor(
                R.color.font_gray_light));
        category_Iv.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_more_default));
        category_Tv.setTextColor(getResources().getColor(
                R.color.font_gray_light));
        mine_Iv.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_me_default));
        mine_Tv.setTextColor(getResources().getColor(
                R.color.font_gray_light));
        jiaoyouImg.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_jiaoyou));
        jiaoyouTv.setTextColor(getResources().getColor(
                R.color.font_gray_light));
    }

    /**
     * Only these five containers get the click listener, and onClick's cases cover exactly these
     * five ids.
     */
    private void initView() {
        rl_main.setOnClickListener(this);
        rl_disc.setOnClickListener(this);
        rl_category.setOnClickListener(this);
        rl_mine.setOnClickListener(this);

        jiaoyouLin.setOnClickListener(this);
    }

    /**
     * Static, so it needs only a context. createInstance is called before CookieManager is used,
     * and then every cookie in the WebView cookie store is removed.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Asks the server for the daily sign result of the current uid. Only an HTTP 200 with state 1
     * shows a SignDialog, which is given data.num as a string; e.g. {'state':1,'data':{'num':'3'}}
     * shows the dialog with '3'. Any other code or state stays silent, and malformed JSON or a
     * missing key only prints a stack trace.
     */
    private void signHttp() {
        String id = MyApplication.getUid();
        JobMsgApi.getInstance().getDailysign(id, new GetResultCallBack() {
            @Override
            public void getResult(String result, int code) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            SignDialog signDialog = new SignDialog(MainActivity.this, jsonObject.getJSONObject("data").getString("num"));
                            signDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public void intentActivity(String id) {
        if(id.equals("-1")){
            setTabSelection(2, "STORE");
        }else if(id.equals("4")){
            setTabSelection(3, "MINE");
        }else if(id.equals("5")){
            setTabSelection(1, "DISCOUNT");
        }else{
            setTabSelection(4, "PERSONALS");
            if (InterfaceUtil.getInstant().fListener != null) {
                InterfaceUtil.getInstant().fListener.intentFragment(id);
            }
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press opens the dialog; held-key repeats and the
        // key release are still consumed below but show nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            new AlertDialog(MainActivity.this).builder()
                    .setMsg("是否要退出本应用？")
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming tears down in order: it unregisters from EventBus, clears
                            // cookies, brings up the home screen and then ends the whole process.
                            EventBus.getDefault().unregister(MainActivity.this);
                            MainActivity.clearCookies(MainActivity.this);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
        // Back is always consumed, so it never closes the app without the dialog; other keys go on
        // to the tabs and the system.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    // 版本检查更新
    private void check() {

        // The callback always runs the comparison, even after a failed request, in which case it
        // uses the default version '0'. The app version is also stored in
        // GlobalConsts.versionNumber either way.
        CommonApi.getInstance().checkVersion(new GetBeanCallBack<VersionBean>() {
            @Override
            public void getResult(VersionBean result, int code) {
                if (code == 200 && result != null) {
                    VersionBean.DataEntity data = result.getData();
                    if (data != null) {
                        url = data.getAndroidurl();
                        version = data.getAndroid();
                    }
                }
                // 获取当前版本号
                String versionName = CommonUtils.getVersionInfo(MainActivity.this)[1];
                ContentUtil.makeLog("zy", "versionName------" + versionName);
                ContentUtil.makeLog("zy", "version------" + version);
                ContentUtil.makeLog("zy", "url" + url);
                GlobalConsts.versionNumber = versionName;
                // Compared part by part as whole numbers, a missing part counting as 0: "1.9"
                // against "1.10" gives 9 < 10 and prompts, and "1.2" equals "1.2.0".
                String[] appParts = versionName.split("\\."), serverParts = version.split("\\.");
                // The loop stops at the first part that differs and leaves that pair in appPart
                // and serverPart. For example, app '2.3.1' against server '2.4' reads 2 and 2,
                // then 3 and 4, and stops with 3 < 4. A part that is not a plain integer, such as
                // '1-beta', makes parseInt throw NumberFormatException.
                for (int i = 0; appPart == serverPart && i < Math.max(appParts.length, serverParts.length); i++) {
                    appPart = i < appParts.length ? Integer.parseInt(appParts[i]) : 0;
                    serverPart = i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0;
                }

                if (appPart < serverPart) {

                    // A newer version gets a dialog only on Wi-Fi; on other networks it gets just
                    // a toast, with no link offered.
                    if (isWifiActive(MainActivity.this)) {
                        new AlertDialog(MainActivity.this).builder().setTitle("检查更新")
                                .setMsg("您可下载最新的应用")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens url with ACTION_VIEW, leaving the download to
                                        // whichever app handles the link.
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setCancelable(false).show();
                    } else {
                        ContentUtil.makeToast(MainActivity.this, "有新版本可更新！");
                    }

                }
            }
        });

    }


    /**
     * Checks each network the system reports and returns true for the first whose type name is
     * WIFI and which is connected. A missing ConnectivityManager, a missing network list or no
     * connected Wi-Fi entry gives false.
     */
    public boolean isWifiActive(Context icontext) {
        Context context = icontext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getTypeName().equals("WIFI") && infos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the default display's width and height in pixels in GlobalConsts.
     */
    private void getHeightWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        GlobalConsts.width = wm.getDefaultDisplay().getWidth();
        GlobalConsts.height = wm.getDefaultDisplay().getHeight();
    }

}
