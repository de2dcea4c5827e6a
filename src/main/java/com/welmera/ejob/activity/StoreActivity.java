/*
 * Shows the shop catalogue, 20 items per page, in a list inside a pull-to-refresh scroll view,
 * with the user's name and U币 balance above it. Pulling down reloads page 0 from scratch and
 * pulling up fetches the next page. Both requests return through this activity's getResult, which
 * appends items, rolls back currentPage on failure and stops the refresh indicator. The balance is
 * fetched separately on every onResume. Tapping an item opens StoreDetailsActivity with that
 * item's id, the title bar's right button opens the U币 bill, and tv_zjf opens MySubscribeActivity.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.StoreAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.MyNumWrap;
import com.welmera.ejob.bean.ShopBean;
import com.welmera.ejob.bean.StoreWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DebugUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, GetResultCallBack {


    private PullToRefreshScrollView storeScrollView;
    /**
     * Index of the last page requested, starting at 0. It advances before a pull-up request and
     * drops back on failure, never below 0.
     */
    private int currentPage = 0;
    /**
     * Format of the last-updated label on the refresh header and footer: month, day, hours and
     * minutes.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    /**
     * Backing list shared with StoreAdapter. Pages are appended to it in getResult and it is
     * cleared on refresh, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<ShopBean> data;
    private StoreAdapter adapter;
    ListView listview;
    Gson gson = new Gson();
    Dialog dialog;
    private TextView nameTv;
    private TextView jfTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store);
        setTitleObject("我的U币商城");
        setRightColor();
        setRightObject("U币账单");
        setViewPaddingTop(findViewById(R.id.all_title_view_rela), this);
        initView();
        getData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the name is updated here, using getNickname where initView used getName;
        // getMineHttp refreshes the balance label.
        if (nameTv != null) {
            if (jfTv != null) {
                nameTv.setText(MyApplication.bean.getNickname());
            }
        }
        getMineHttp();
    }

    public void getData(int Page) {
        JobMsgApi.getInstance().getShop(Page, 20, this);
    }


    private void initView() {
        nameTv = (TextView) findViewById(R.id.tv_name);
        jfTv = (TextView) findViewById(R.id.tv_jf);
        nameTv.setText(MyApplication.bean.getName());
        if (!TextUtils.isEmpty(MyApplication.bean.getWechat())) {
            // Until getMineHttp answers, the balance label shows the user bean's getWechat value
            // followed by U币, or 0U币 when that value is empty.
            jfTv.setText(MyApplication.bean.getWechat() + "U币");
        } else {
            jfTv.setText("0U币");
        }
        // The loading dialog is created and shown only once; getResult dismisses it on the first
        // response.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        listview = (ListView) findViewById(R.id.store_listview);
        storeScrollView = (PullToRefreshScrollView) findViewById(R.id.store_scrollview);
        data = new ArrayList<ShopBean>();
        adapter = new StoreAdapter(this, data);
        listview.setAdapter(adapter);
        ViewUtils.initPullToRefreshScrollView(storeScrollView, this);
        listview.setOnItemClickListener(this);
        setListeners();
        findViewById(R.id.tv_zjf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_zjf opens MySubscribeActivity only when CommonUtils.checkLogin returns false.
                if (!CommonUtils.checkLogin(StoreActivity.this)) {
                    Intent intent = new Intent(StoreActivity.this, MySubscribeActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.tv_all_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreActivity.this, UbBillActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setListeners() {
        // Set a listener to be invoked when the list should be refreshed.
        storeScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // isHeaderShown tells a pull-down through the header apart from a pull-up through
                // the footer.
                if (refreshView.isHeaderShown()) {
                    refresh();
                } else {
                    // The page counter advances before the request; getResult rolls it back when
                    // the request fails, not when it returns nothing.
                    currentPage = currentPage + 1;
                    getData(currentPage);
                }
            }
        });
    }

    public void refresh() {
        currentPage = 0;
        // Old items are dropped before page 0 is refetched so the reload does not append to them.
        if ((data != null) && (data.size() > 0)) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    /**
     * 获取我的U币
     */
    private void getMineHttp() {
        UserMsgApi.getInstance().getMyNum(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type == 200) {
                    MyNumWrap wrap = gson.fromJson(result, MyNumWrap.class);
                    // wrap.data.getScore() becomes the balance label; for example, a score of 120
                    // shows 120U币. Any non-200 status shows 0U币.
                    jfTv.setText(wrap.data.getScore() + "U币");
                } else {
                    jfTv.setText("0U币");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // data is indexed directly by position, matching the adapter that was built on the same
        // list.
        ShopBean shopBean = data.get(position);
        DebugUtil.debug("  shopBean   : " + shopBean.toString());
        Intent intent = new Intent(this, StoreDetailsActivity.class);
        intent.putExtra("id", shopBean.getId());
        startActivity(intent);
    }

    public void m_clearListView() {
        // Writes the current time into the header label and stops the refresh spinner one second
        // later.
        storeScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        storeScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                storeScrollView.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // The footer's last-updated label is written only when currentPage is above 1, that is,
        // from the second pull-up on. The spinner is stopped after one second in every case.
        if (currentPage > 1) {
            storeScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        storeScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                storeScrollView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == 200) {
            try {
                StoreWrap wrap = gson.fromJson(result, StoreWrap.class);
                List<ShopBean> beans = wrap.data;
                // An empty or missing page shows a no-more-data toast and leaves the list as it
                // was.
                if ((beans == null) || (beans.size() == 0)) {
                    ContentUtil.makeToast(this, "没有更多数据");
                } else {
                    data.addAll(beans);
                }
                adapter.notifyDataSetChanged();
                beans.clear();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure counts as a failed request, so a pull-up page is taken back. For
                // example, currentPage 3 returns to 2, and the next pull-up asks for page 3 again.
                if (currentPage > 0) currentPage--;
            }

        } else {
            if (currentPage > 0) currentPage--;
            CommonApi.showErrMsg(this, result);
        }
        // The refresh indicator is stopped on every response, success or error. Page 0 completes
        // the header (also after a failed first pull-up) and later pages complete the footer.
        if (currentPage == 0) {
            m_clearListView();
        } else {
            m_updateListView();
        }
    }
}
