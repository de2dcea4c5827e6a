/*
 * Shows a paged list of discount entries fetched from CommonApi and lets the user open an entry,
 * one of four fixed categories, or a scanned code. onCreate calls initView before initHttp,
 * because getResult uses the dialog, Gson, list and adapter that initView creates. Each list
 * request returns through getResult, which appends the page, refreshes MyAdapter and ends the
 * pull-to-refresh animation. currentPage is the state shared by the pull listener, refresh,
 * initHttp and getResult. The title button asks for the camera and opens the scanner, and
 * onActivityResult routes the scanned text by its prefix.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.DiscountBean;
import com.welmera.ejob.bean.DiscountDataWarp;
import com.welmera.ejob.bean.DiscountWrap;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.ErcodeDialog;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own GetResultCallBack for the list requests only; the scan requests use separate
 * anonymous callbacks, so their replies never reach the paging logic in getResult.
 */
public class DiscountMainActivity extends BaseActivity implements GetResultCallBack {

    @InjectView(R.id.listview)
    ListView listView;
    @InjectView(R.id.tv_chi)
    TextView chiTv;
    @InjectView(R.id.tv_zhu)
    TextView zhuTv;
    @InjectView(R.id.tv_wan)
    TextView wanTv;
    @InjectView(R.id.tv_qt)
    TextView qtTv;
    /**
     * Created and shown in initView and dismissed by getResult and by both scan callbacks.
     * onActivityResult shows it again before each scan request.
     */
    private Dialog dialog;
    @InjectView(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    private Gson gson;
    /**
     * The only data behind MyAdapter: refresh clears it, getResult only appends to it, and the
     * item click indexes it by list position.
     */
    private List<DiscountBean> list;
    private MyAdapter adapter;
    /**
     * Request code for the scanner started in rightClick; onActivityResult acts only on this code.
     */
    private final int SCANNING_REQUEST_CODE = 1;
    private SimpleDateFormat formater = new SimpleDateFormat(
            "MM月dd日   HH:mm"
    );
    private String uid = "";

    @InjectView(R.id.tv_xt)
    TextView topTv;

    // 当前页面
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife.inject must run before initView, which styles chiTv to
        // qtTv and configures scrollView. The EventBus registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_fragment);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        setViewPaddingTop(findViewById(R.id.all_title_view_rela), this);
        initView();
        initHttp();
    }

    private void initView() {
        dialog = DialogUtil.createLoadingDialog(DiscountMainActivity.this,
                "正在加载中...");
        dialog.show();
        gson = new Gson();
        list = new ArrayList<>();
        adapter = new MyAdapter(this);
        ((TextView) findViewById(R.id.tv_all_title_text)).setText("周边打折");
        findViewById(R.id.tv_all_title_right1).setVisibility(View.VISIBLE);
        // The last argument is how many leading characters get the highlight style and color: the
        // first character for the first three labels, and the first two for the fourth.
        setMinTitleObject(chiTv, R.color.chi_bg, "吃遍周边、寻找美味", 1);
        setMinTitleObject(zhuTv, R.color.zhu_bg, "住酒店、客房、宾馆", 1);
        setMinTitleObject(wanTv, R.color.wan_bg, "玩游戏、唱K、打球", 1);
        setMinTitleObject(qtTv, R.color.qita_bg, "其他你想要的一切", 2);

        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        ViewUtils.initPullToRefreshScrollView(scrollView, this);
        // 设置下拉刷新事件
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // A shown header means a pull-down, which restarts from page 0. Otherwise
                        // the footer was pulled, so the page number is advanced before the
                        // request. For example, after pages 0 and 1 have loaded, a pull-up
                        // requests page 2.
                        if (refreshView.isHeaderShown()) {
                            refresh();
                        } else {
                            currentPage = currentPage + 1;
                            initHttp();
                        }
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The detail screen opens only when CommonUtils.checkLoginAndDiscountData returns
                // false. The clicked position is used unchanged as an index into list.
                if (!CommonUtils.checkLoginAndDiscountData(DiscountMainActivity.this)) {
                    Intent intent = new Intent(DiscountMainActivity.this,
                            DiscountDataActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Always asks for pages of 20 items. currentPage starts at 0 and only refresh() resets it; a
     * pull-up's page that fails or comes back empty is taken back in getResult.
     */
    private void initHttp() {
        // Passing this routes every reply, whether success or failure, into getResult.
        CommonApi.getInstance().getDiscount("", currentPage, 20, this);
    }

    public void refresh() {
        // Paging is reset before the request so that page 0 is asked for. The adapter is notified
        // right after clearing, so the list view never reads items that are gone.
        currentPage = 0;
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        initHttp();
    }

    @OnClick(R.id.tv_all_title_right1)
    public void rightClick() {
        // Proceeds only when CommonUtils.checkLogin returns false. The camera permission outcome
        // arrives at the Handler: arg1 of 1 opens the scanner, and any other value shows a toast.
        if (!CommonUtils.checkLogin(this)) {
            requestPermission(3,
                    android.Manifest.permission.CAMERA, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.arg1 == 1) {
                                // 打开二维码扫描界面
                                Intent intent = new Intent();
                                intent.setClass(DiscountMainActivity.this,
                                        MipcaActivityCapture.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The scan result comes back to onActivityResult under
                                // SCANNING_REQUEST_CODE.
                                startActivityForResult(intent,
                                        SCANNING_REQUEST_CODE);
                            } else {
                                // 没有权限不让用
                                ContentUtil.makeToast(DiscountMainActivity.this,
                                        "无权限开启相机功能！");
                            }
                        }
                    });
        }
    }

    /**
     * 吃
     */
    @OnClick(R.id.lin_chi)
    public void chiClick() {
        // Each of the four category handlers opens DiscountActivity with a display title and a
        // catid string as extras; here the catid is 1.
        Intent intent = new Intent(DiscountMainActivity.this,
                DiscountActivity.class);
        intent.putExtra("title", "吃");
        intent.putExtra("catid", "1");
        startActivity(intent);
    }

    /**
     * 玩
     */
    @OnClick(R.id.lin_wan)
    public void wanClick() {
        Intent intent = new Intent(DiscountMainActivity.this,
                DiscountActivity.class);
        intent.putExtra("title", "玩");
        intent.putExtra("catid", "2");
        startActivity(intent);
    }

    /**
     * 住
     */
    @OnClick(R.id.lin_zhu)
    public void zhuClick() {
        Intent intent = new Intent(DiscountMainActivity.this,
                DiscountActivity.class);
        intent.putExtra("title", "住");
        intent.putExtra("catid", "3");
        startActivity(intent);
    }

    /**
     * 其他
     */
    @OnClick(R.id.lin_qt)
    public void qitaClick() {
        Intent intent = new Intent(DiscountMainActivity.this,
                DiscountActivity.class);
        intent.putExtra("title", "其他");
        intent.putExtra("catid", "4");
        startActivity(intent);
    }

    @Override
    public void getResult(String result, int tag) {
        // The loading dialog is dismissed on every reply, success or failure, whether it came from
        // the first load or from a pull.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Tag 200 is the only value treated as success. Any other tag hands the reply text to
        // CommonApi.showErrMsg and takes back a pull-up page.
        if (tag == 200) {
            DiscountWrap wrap = gson.fromJson(result, DiscountWrap.class);
            // An empty or missing page keeps the items already shown and shows a toast. It is not
            // counted, so the next pull-up asks for the same page again.
            if (wrap.data == null || wrap.data.size() == 0) {
                ContentUtil.makeToast(this, "没有更多数据");
                if (currentPage > 0) currentPage--;
            } else {
                // Appends rather than replaces, so pages accumulate and only refresh empties the
                // list. For example, page 0 with 20 items followed by page 1 with 20 leaves 40
                // rows.
                list.addAll(wrap.data);
            }
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this, result);
            if (currentPage > 0) currentPage--;
        }

        // Page 0 (a pull-down, or page 1 taken back above) completes with the header label. Any
        // later page completes with the pull-up footer.
        if (currentPage == 0) {
            m_clearScrollView();
        } else {
            // For example, a pull-up to page 2 that returns nothing is taken back to page 1 and
            // ends here. m_updateListView then leaves the footer label alone because currentPage
            // is not above 1.
            m_updateListView();
        }
    }

    public void m_clearScrollView() {
        // getLoadingLayoutProxy(true, false) selects the header only, so only the pull-down label
        // gets the new time.
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                formater.format(new Date()));
        // 更新一下刷新时间
        // 更新显示
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // 设置上拉刷新文本
        if (currentPage > 1) {
            // (false, true) selects the footer label. It is updated only past page 1, so
            // completing page 1 ends the animation without touching the footer text.
            scrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }// 更新一下刷新时间
        // 更新显示
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super.onActivityResult sees every result. Beyond that, only SCANNING_REQUEST_CODE with
        // RESULT_OK is acted on.
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // 显示扫描到的内容
                    String result = bundle.getString("result");
                    if (!MyStringUtils.isEmpty(result)) {
                        if (result.contains("http://store.example/?type=store")) {
                            // Takes the first &-separated segment that contains id and strips id=
                            // from it, so a segment id=42 gives 42. If no segment matches, id
                            // stays empty and is still sent.
                            String[] arry = result.split("&");
                            String id = "";
                            for (int i = 0; i < arry.length; i++) {
                                if (arry[i].contains("id")) {
                                    id = arry[i].replace("id=", "");
                                    break;
                                }
                            }
                            // The shared loading dialog covers this request. Its reply goes to the
                            // anonymous callback below, so currentPage and list are untouched.
                            dialog.show();
                            CommonApi.getInstance().getDiscountData(id,
                                    new GetResultCallBack() {
                                        @Override
                                        public void getResult(String result,
                                                              int tag) {
                                            dialog.dismiss();
                                            // On tag 200 the reply's data object supplies the id
                                            // and title handed to EvaluateActivity. Any other tag
                                            // shows the raw reply text as a toast.
                                            if (tag == 200) {
                                                DiscountDataWarp warp = gson
                                                        .fromJson(result,
                                                                DiscountDataWarp.class);
                                                Intent intent = new Intent(
                                                        DiscountMainActivity.this,
                                                        EvaluateActivity.class);
                                                intent.putExtra("id",
                                                        warp.data.getId());
                                                intent.putExtra("title",
                                                        warp.data.getTitle());
                                                startActivity(intent);
                                            } else {
                                                ContentUtil
                                                        .makeToast(
                                                                DiscountMainActivity.this,
                                                                result);
                                            }
                                        }
                                    });
                        } else if (result.contains("http://reg.example/gate/html/reg.php?")) {
                            // Unlike the first branch, the prefix is removed before splitting, so
                            // the remainder starts with the parameters. For example, uid=7&x=1
                            // splits into uid=7 and x=1, giving uid 7.
                            result = result
                                    .replace("http://reg.example/gate/html/reg.php?", "");
                            String[] arry = result.split("&");
                            uid = "";
                            for (int i = 0; i < arry.length; i++) {
                                if (arry[i].contains("uid")) {
                                    // Kept in a field because the reply callback below hands uid
                                    // to ErcodeDialog. A code without a uid leaves it "", not the
                                    // previous scan's.
                                    uid = arry[i].replace("uid=", "");
                                    break;
                                }
                            }
                            dialog.show();
                            CommonApi.getInstance().getErMoney(uid, "1",
                                    new GetResultCallBack() {
                                        @Override
                                        public void getResult(String result,
                                                              int tag) {
                                            dialog.dismiss();
                                            // The reply must be JSON with an integer state. A
                                            // missing state or an unparsable reply throws
                                            // JSONException, which is printed, and no dialog
                                            // appears. msg keeps the built-in question when the
                                            // reply has none.
                                            try {
                                                JSONObject jsonObject = new JSONObject(
                                                        result);
                                                String msg = "是否发放此人的奖励？";
                                                if (jsonObject.has("msg")) {
                                                    msg = jsonObject
                                                            .getString("msg");
                                                }

                                                ErcodeDialog ercodeDialog = new ErcodeDialog(
                                                        DiscountMainActivity.this,
                                                        msg, uid, jsonObject
                                                        .getInt("state"));
                                                ercodeDialog.show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else if (result.contains("http://")) {// 网址
                            Uri uri = Uri.parse(result);
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Styles from index start to the end of the string: "评分4.5" with start 2 styles "4.5".
     */
    public void setMinItem(TextView textView, String string, int start) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge.
        // A start beyond the string length makes setSpan throw IndexOutOfBoundsException.
        SpannableString spanText = new SpannableString(string);
        spanText.setSpan(new TextAppearanceSpan(this,
                        R.style.left_text_style), start, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    public void setMinTitleObject(TextView textView, int colorId, String string,
                                  int min) {
        // Both spans cover characters 0 to min, so min must not exceed the string length. With min
        // 2, the first two characters get left_text_style and the colorId color, and the rest keep
        // the TextView's own style.
        SpannableString spanText = new SpannableString(string);
        spanText.setSpan(new TextAppearanceSpan(this,
                        R.style.left_text_style), 0, min,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(colorId)), 0, min,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    /**
     * Reads the activity's list field directly rather than holding a copy, so getCount always
     * reflects list. Every change to list must therefore be followed by notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
         * calls.
         */
        private class ViewHoder {
            ImageView img;
            TextView nameTv;
            TextView yyzTv;
            TextView desTv;
            TextView zheTv;
            TextView moneyTv;
            TextView kmTv;
            TextView starsTv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.discount_item, null);
                viewHoder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.yyzTv = (TextView) convertView.findViewById(R.id.tv_yyz);
                viewHoder.desTv = (TextView) convertView.findViewById(R.id.tv_des);
                viewHoder.zheTv = (TextView) convertView.findViewById(R.id.tv_zhe);
                viewHoder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                viewHoder.kmTv = (TextView) convertView.findViewById(R.id.tv_km);
                viewHoder.starsTv = (TextView) convertView.findViewById(R.id.tv_stars);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            // Every field is set on both branches below, so a recycled row never keeps values from
            // the entry it showed before.
            DiscountBean discountBean = list.get(position);
            if (!TextUtils.isEmpty(discountBean.getStars())) {
                setMinItem(viewHoder.starsTv, "评分" + discountBean.getStars(), 2);
            } else {
                viewHoder.starsTv.setText("暂无评分");
            }

            viewHoder.nameTv.setText(discountBean.getTitle());
            viewHoder.desTv.setText(discountBean.getDescriptions());
            viewHoder.zheTv.setText(discountBean.getDiscount_text());
            if (!TextUtils.isEmpty(discountBean.getAvg_spend())) {// 人均消费
                viewHoder.moneyTv.setText("人均消费:¥"
                        + discountBean.getAvg_spend());
            } else {
                viewHoder.moneyTv.setText("");
            }
            // Only an is_open value of exactly 1 gets the open style; anything else gets the
            // closed style.
            if (!MyStringUtils.isEmpty(discountBean.getIs_open())
                    && discountBean.getIs_open().equals("1")) {
                viewHoder.yyzTv.setTextColor(getResources().getColor(
                        R.color.jp_bg));
                viewHoder.yyzTv.setBackgroundResource(R.drawable.red_xian_bg);
                viewHoder.yyzTv.setText("营业中");
            } else {
                viewHoder.yyzTv.setTextColor(getResources().getColor(
                        R.color.font));
                viewHoder.yyzTv.setBackgroundResource(R.drawable.ash_xian_bg);
                viewHoder.yyzTv.setText("已打烊");
            }
            // A distance that MyStringUtils.isEmpty reports as empty shows 0km; otherwise
            // MyStringUtils.getInttoString formats it.
            if (!MyStringUtils.isEmpty(discountBean.getDistance())) {// 距离
                viewHoder.kmTv.setText(MyStringUtils
                        .getInttoString(discountBean.getDistance()));
            } else {
                viewHoder.kmTv.setText("0km");
            }
            // Glide shows def_photo until the thumbnail arrives. Loading into the reused ImageView
            // cancels any load still pending for that row's previous entry.
            Glide.with(parent.getContext())
                    .load(discountBean.getThumb()).asBitmap()
                    .centerCrop().placeholder(R.drawable.def_photo)
                    .into(viewHoder.img);

            return convertView;
        }
    }

    /**
     * EventBus calls a method named onEventMainThread on the main thread for events of its
     * parameter type, which lets it touch topTv directly. It runs only while registered, between
     * onCreate and onDestroy.
     */
    public void onEventMainThread(OpenCloseNotice msg) {
        if (msg.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(msg.getContent());
        } else {
            topTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, the bus would keep delivering
        // OpenCloseNotice to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
