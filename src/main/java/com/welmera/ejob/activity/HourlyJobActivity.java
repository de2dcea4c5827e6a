/*
 * Lists hourly jobs, using the same load path as the home screen. getData builds a JSON filter and
 * asks JobMsgApi for a 20-row page, and getResult appends the rows to data, the list the adapter
 * shares. Choosing an entry in either popup goes through chooseJobsListener, which stores the
 * filter in worktype or the sort key in order and then reloads from page 0. popDismiss unchecks
 * the matching radio button. currentPage is raised by a footer pull, reset by refresh and lowered
 * after a failed load, and getResult reads it to finish the right pull layout.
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

/**
 * Hourly-job list, filtered by pay type from filterPop (type 1) and sorted by sortPop (type 2),
 * with paging and pull-to-refresh.
 */
public class HourlyJobActivity extends BaseActivity implements GetResultCallBack, View.OnClickListener, BasePopupWindow.OnChooseJobsListener, BasePopupWindow.OnPopDismissListener {
    ArrayList<JobMsgBean> data;
    private JobmsgAdapter adapter;
    PullToRefreshListView listview;
    Dialog dialog;
    /**
     * Zero-based page index. refresh sets it to 0, a footer pull adds one, and a failed load takes
     * one back.
     */
    private int currentPage = 0;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();
    private BusinessPop filterPop;
    private RecentPop sortPop;
    private RadioButton filterRb;
    private RadioButton sortRb;
    private View ahpeView;
    /**
     * Salary-type filter. When it is null or empty, salarytype is left out of the query.
     */
    private String worktype;
    /**
     * Sort key passed to getOffer. It is null when no known sort label was picked.
     */
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_job);
        // Shown for the first load and again for each popup choice. getResult dismisses it.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        setTitleObject("小时工");
        setLeftVisible();
        ahpeView=findViewById(R.id.ahpe_view);
        filterRb=(RadioButton)findViewById(R.id.radio1);
        filterRb.setOnClickListener(this);
        sortRb=(RadioButton)findViewById(R.id.radio2);
        sortRb.setOnClickListener(this);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // data must exist before getData(0), since getResult appends to it.
        data = new ArrayList<>();
        getData(0);
        ViewUtils.initPullToRefreshListView(listview, this);
        adapter = new JobmsgAdapter(this, data);
        listview.setAdapter(adapter);
        listview.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
        setListeners();
        // The second argument to each listener setter is the type sent back to chooseJobsListener
        // and popDismiss: 1 for filterPop and 2 for sortPop.
        filterPop=new BusinessPop(2,this);
        filterPop.setOnChooseJobsListener(this,1);
        filterPop.setOnPopDismissListener(this,1);
        sortPop=new RecentPop(this,0);
        sortPop.setOnChooseJobsListener(this,2);
        sortPop.setOnPopDismissListener(this,2);
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                if (refreshView.isHeaderShown()) {
                    refresh();
                } else {
                    // A footer pull moves to the next page before asking for it.
                    currentPage += 1;

                    getData(currentPage);
                }

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(HourlyJobActivity.this, DetailsActivity.class);
                // Uses position-1 because the refreshable list places a row ahead of the data,
                // which shifts every data position up by one.
                JobMsgBean jobMsgBean = data.get(position-1);
                it.putExtra("id",jobMsgBean.getId());
                it.putExtra("title",jobMsgBean.getTitle());
                startActivity(it);

            }
        });
    }


    /**
     * Resets to page 0 and empties data in place, telling the adapter at once so the list shows no
     * rows that are gone. It then loads page 0 with the current worktype and order.
     */
    public void refresh() {
        currentPage = 0;
        if (data != null && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    public void getData(int page) {
        JSONObject category = new JSONObject();
        try {
            // catid "3" and the city are always sent. salarytype is added only when worktype holds
            // a value.
            category.put("catid", "3");
            category.put("city", GlobalConsts.cityStr);
            if (!TextUtils.isEmpty(worktype))
                category.put("salarytype", worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String where = category.toString();
        // order goes in as the second argument, and it stays null until a known sort label is
        // chosen.
        JobMsgApi.getInstance().getOffer(where,order, null, null, page, 20, this);
    }

    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        if (dialog != null)
            dialog.dismiss();

        if (type == 200) {

            try {
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> beans = wrap.data;
                if (beans != null && beans.size() != 0) {
                    data.addAll(beans);
                } else {
                    // Unlike the home screen, this toast is shown whether or not the activity is
                    // resumed.
                    ContentUtil.makeToast(this, "没有更多数据");
                }
                adapter.notifyDataSetChanged();
                beans.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CommonApi.showErrMsg(this, result);
            // The next footer pull asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }

        // Page 0 finishes the header layout, and any other page finishes the footer layout. For
        // example, a failed load of page 2 drops currentPage to 1, so the footer layout finishes.
        if (currentPage == 0)
            m_clearListView();
        else
            m_updateListView();
    }

    public void m_clearListView() {
        // Stamps the header label with the current time, then finishes the pull after 1000 ms.
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // The footer label is stamped only from page 2 on, so page 1 leaves it unchanged.
        if (currentPage > 1)
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Each radio button opens its own popup, and both the button and ahpeView go to showPop.
        switch (v.getId()){
            case R.id.radio1:
                filterPop.showPop(filterRb,ahpeView);
                break;
            case R.id.radio2:
                sortPop.showPop(sortRb,ahpeView);
                break;
        }
    }

    @Override
    public void chooseJobsListener(String jobs, int type) {
        // The dialog stays up until getResult handles the reload below.
        dialog.show();
        if(type==1){
            filterRb.setText(jobs);
            worktype=jobs;
            // The label 全部 clears the filter, so getData omits salarytype.
            if(worktype.equals("全部"))worktype=null;
        }else if(type==2){
            sortRb.setText(jobs);
            // Maps each sort label to the field name sent as order: salary, distance or tags. Any
            // other label clears the sort.
            if(jobs.equals("薪资最高"))order="salary";
            else if(jobs.equals("距离最近"))order="distance";
            else if(jobs.equals("福利最好"))order="tags";
            else order=null;
        }
        // Both kinds of choice reload from page 0, and refresh empties data first, so rows from
        // the old filter or sort are dropped.
        refresh();
    }

    @Override
    public void popDismiss(int type) {
        // Unchecks the radio button whose popup closed, so it does not stay selected.
        if(type==1){
            filterRb.setChecked(false);
        }else if(type==2){
            sortRb.setChecked(false);
        }
    }
}
