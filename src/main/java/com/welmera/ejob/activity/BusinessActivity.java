/*
 * Lists paged company job offers with a tag filter and a sort order chosen from two popups.
 * getData builds a JSON where clause for catid 2 in the current city, plus the optional worktype
 * tag, and requests 20 offers of the given page in the current order. getResult appends the reply
 * to data, which JobmsgAdapter shows, and finishes the pull-to-refresh animation. A choice in
 * either popup is stored, the loading dialog is shown, and refresh empties data and reloads from
 * page 0. Tapping a row opens DetailsActivity with the offer's id and title.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.JobmsgAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.BasePopupWindow;
import com.welmera.ejob.selfview.BusinessPop;
import com.welmera.ejob.selfview.RecentPop;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends BaseActivity implements GetResultCallBack, View.OnClickListener, BasePopupWindow.OnChooseJobsListener, BasePopupWindow.OnPopDismissListener {
    private RadioButton filterRb;
    private View ahpeView;
    PullToRefreshListView listview;
    private JobmsgAdapter adapter;
    private BusinessPop filterPop;
    private RadioButton sortRb;
    private RecentPop sortPop;
    private int currentPage = 0;
    /**
     * worktype is sent as the tags key of the where clause, and null sends no tags key. order is
     * passed as the sort key, and null passes none.
     */
    private String worktype;
    private String order;
    /**
     * Formats the last-updated labels of the header and footer as month, day, hour and minute.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    ArrayList<JobMsgBean> data;
    Gson gson=new Gson();
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // The loading dialog is created once and reused. getResult dismisses it, and
        // chooseJobsListener shows it again before each reload.
        if(dialog==null){
            dialog = DialogUtil.createLoadingDialog(BusinessActivity.this, getString(R.string.load));
            dialog.show(); }
        setLeftVisible();
        setTitleObject("名企招工");
        filterRb = (RadioButton) findViewById(R.id.radio1);
        ahpeView = findViewById(R.id.ahpe_view);
        filterRb.setOnClickListener(this);
        sortRb = (RadioButton) findViewById(R.id.radio2);
        sortRb.setOnClickListener(this);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        data = new ArrayList<>();
        getData(0);
        ViewUtils.initPullToRefreshListView(listview,this);
        adapter = new JobmsgAdapter(this, data);
        listview.setAdapter(adapter);
        listview.setEmptyView(View.inflate(this,R.layout.layout_emptylist,null));
        setListeners();
        filterPop = new BusinessPop(1, this);
        filterPop.setOnChooseJobsListener(this, 1);
        filterPop.setOnPopDismissListener(this, 1);
        sortPop = new RecentPop(this, 0);
        sortPop.setOnChooseJobsListener(this, 2);
        sortPop.setOnPopDismissListener(this, 2);
    }

    private void setListeners(){
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the header restarts at page 0. A pull from the footer advances
                // currentPage before requesting; getResult takes it back when that page fails or
                // is empty, so currentPage names the last page loaded.
                if (refreshView.isHeaderShown()) {
                    //刷新
                    refresh();
                } else {
                    //加载更多
                    currentPage++;
                    getData(currentPage);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessActivity.this, DetailsActivity.class);
                // position - 1 because the pull-to-refresh list counts its header as row 0, so the
                // first offer sits at position 1.
                JobMsgBean jobMsgBean = data.get(position-1);
                intent.putExtra("id",jobMsgBean.getId());
                intent.putExtra("title",jobMsgBean.getTitle());
                startActivity(intent);
            }
        });

    }

    public void refresh() {
        currentPage = 0;
        // Clearing and notifying before the request empties the screen at once, and makes the
        // page-0 reply replace the old rows rather than follow them.
        if (data != null && data.size() > 0) data.clear();
        adapter.notifyDataSetChanged();
        getData(currentPage);
    }

    public void getData(int page) {
        // With city X and worktype Y, the clause holds catid "2", city X and tags Y. With no
        // worktype, the tags key is left out.
        JSONObject category = new JSONObject();
        try {
            category.put("catid", "2");
            category.put("city", GlobalConsts.cityStr);

            if(!TextUtils.isEmpty(worktype)) category.put("tags",worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String where = category.toString();
        // Requests page page of size 20 with the current order; the two nulls are passed as they
        // stand.
        JobMsgApi.getInstance().getOffer(where, order, null, null, page, 20, this);

    }

    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        // The dialog is dismissed on every reply, whether it succeeds or fails.
        if (dialog != null)
            dialog.dismiss();
        if (type == 200) {
            try {
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> beans = wrap.data;
                // An empty page leaves data unchanged, shows a toast and is not counted, so the
                // next pull-up asks for it again.
                if (beans != null && beans.size() != 0) {
                    data.addAll(beans);
                } else {
                    ContentUtil.makeToast(this, "没有更多数据");
                    if (currentPage > 0) currentPage--;
                }
                adapter.notifyDataSetChanged();
                beans.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CommonApi.showErrMsg(this, result);
            if (currentPage > 0) currentPage--;
        }
        // Page 0 (a header refresh, or page 1 taken back above) finishes with the header label and
        // later pages with the footer. Each completes one second later.
        if (currentPage == 0) {
            m_clearListView();
        } else {
            m_updateListView();
        }
    }

    public void m_clearListView() {
        // Puts the current time on the header's last-updated label, then ends the refresh
        // animation after 1000 ms.
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // The footer label is stamped only from page 2 on, so loading page 1 ends without touching
        // it.
        if (currentPage > 1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio1:
                filterPop.showPop(filterRb, ahpeView);
                break;

            case R.id.radio2:
                sortPop.showPop(sortRb, ahpeView);
                break;

            default:
                break;

        }

    }

    @Override
    public void chooseJobsListener(String jobs, int type) {
        dialog.show();
        if (type == 1) {
            filterRb.setText(jobs);
            worktype=jobs;
            if(worktype.equals("全部")) worktype=null;
        } else if (type == 2) {
            sortRb.setText(jobs);
            if(jobs.equals("薪资最高")){
                order = "salary";
            }else if(jobs.equals("距离最近")){
                order = "distance";
            }else if(jobs.equals("福利最好")){
                order = "tags";
            }else{
                order=null;
            }
        }
        refresh();
    }

    @Override
    public void popDismiss(int type) {
        if (type == 1) {
            filterRb.setChecked(false);
        } else if (type == 2) {
            sortRb.setChecked(false);
        }

    }
}
