/*
 * Lists shared posts page by page in a pull-to-refresh list and opens a post's details on tap.
 * Pulling down resets currentPage to 0 and reloads; pulling up asks for the next page. Each reply
 * reaches getResult, which appends to data, or on failure steps currentPage back. The ShareEvent
 * posted by AskDetailsActivity comes back through onEventMainThread, which replaces the matching
 * entry. The activity registers on the EventBus in onCreate and unregisters in onDestroy.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.AskAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.bean.ShareWrap;
import com.welmera.ejob.bean.event.ShareEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问答列表
 */
public class AskListActivity extends BaseActivity implements GetResultCallBack {
    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    @InjectView(R.id.back_btn)
    View back_btn;
    private AskAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended in the order their replies arrive.
     */
    ArrayList<ShareBean> data;
    Dialog dialog;

    private int currentPage = 0; //请求第x页
    /**
     * Format for the last-updated label on the refresh header and footer.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asklist);
        ButterKnife.inject(this);
        setListeners();
        data = new ArrayList<>();
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();
        getData(currentPage);
        adapter = new AskAdapter(this, data);
        listview.setAdapter(adapter);
        listview.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
        // The list stays hidden until the first response makes it visible.
        listview.setVisibility(View.GONE);
        ViewUtils.initPullToRefreshListView(listview,this);
        //注册到事件管理
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.send)
    public void addAsk(){
        // Opens the question form only when checkLogin returns false.
        if(!CommonUtils.checkLogin(this)){
            Intent intent = new Intent(this , AskActivity.class);
            startActivity(intent);
        }
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown tells a pull-down from a pull-up. A pull-down empties data before
                // the request, so the list is blank until page 0 comes back.
                if (refreshView.isHeaderShown()) {
                    currentPage = 0;
                    if (data != null && data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getData(currentPage);
                } else {
                    currentPage = currentPage + 1;
                    getData(currentPage);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AskListActivity.this,AskDetailsActivity.class);
                // Positions count one leading row before the first post, so tap position 1 maps to
                // data index 0. That index is also what the details screen sends back in its
                // ShareEvent.
                ShareBean shareBean = data.get(position-1);

                Bundle mBundle = new Bundle();
                mBundle.putParcelable("share" , shareBean);
                mBundle.putInt("position" , position -1);
                intent.putExtras(mBundle);

                startActivity(intent);
            }
        });
    }

    /**
     * Requests pages of 20 using the currentPage field, not page; every caller passes currentPage,
     * so both hold the same value.
     */
    private void getData(int page) {
        JobMsgApi.getInstance().share_list(currentPage , 20 , false, this);
    }


    /**
     * list is not read. The footer label gets the current time only when currentPage is above 1,
     * and the refresh indicator closes after a one-second delay.
     */
    public void m_updateListView(List<ShareBean> list) {
        if (currentPage > 1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * After page 0 loads, stamps the header label with the current time and closes the refresh
     * indicator after one second.
     */
    public void m_clearListView() {
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void getResult(String result, int type) {
        if (type == 200) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A response that fails to parse shows the load-error toast and leaves data as it was;
            // like a failed request, it ends the refresh and does not count the page.
            try {
                //分享列表数据
                ShareWrap wrap = gson.fromJson(result, ShareWrap.class);
                List<ShareBean> beans = wrap.data;
                // Pages are appended, so after pages 0 and 1 of 20 posts each, data holds 40 rows.
                data.addAll(beans);
                adapter.notifyDataSetChanged();
                // Page 0 comes from the first load or a pull-down, so the header is completed;
                // later pages come from a pull-up, so the footer is completed.
                if (currentPage == 0) {
                    m_clearListView();
                } else {
                    m_updateListView(beans);
                }
                // The first successful reply reveals the list that onCreate hid.
                if (listview.getVisibility() == View.GONE) {
                    listview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listview.onRefreshComplete();
                listview.setVisibility(View.VISIBLE);
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this, getResources().getString(R.string.error_load));
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            listview.onRefreshComplete();
            listview.setVisibility(View.VISIBLE);
            // Undoing the increment makes a retry ask for the same page. If page 2 fails,
            // currentPage drops to 1 and the next pull-up requests 2 again; page 0 stays 0.
            if (currentPage > 0) currentPage--;
            CommonApi.showErrMsg(this, result);
        }
    }

    @OnClick(R.id.back_btn)
    public void die(){
        finish();
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name, so the adapter
     * can be updated directly. UPDATE replaces the entry at the position the details screen
     * received; other kinds are ignored.
     */
    public void onEventMainThread(ShareEvent event) {
        if (event != null) {
            switch (event.exe) {
                case UPDATE:
                    data.set(event.position, event.shareBean);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregistering before destruction keeps the bus from holding this activity or delivering
     * ShareEvents to it.
     */
    @Override
    protected void onDestroy() {
        //不要忘记取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
