/*
 * Shows a paged list of jobs for the category given by the intent's type extra, titled by its name
 * extra. onCreate shows a loading dialog, requests page 0 and attaches an adapter over the shared
 * data list; pull-down resets currentPage to 0 and empties data, while pull-up advances
 * currentPage, each request going through getData with this activity as callback. getResult
 * appends each page, refreshes the adapter and ends the refresh animation through m_clearListView
 * or m_updateListView depending on currentPage.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.JobCategoryAdapter;
import com.welmera.ejob.api.CategoryApi;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCategoryActivity extends BaseActivity implements GetResultCallBack {
    Dialog dialog;

    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    private JobCategoryAdapter adapter;
    /**
     * Zero-based page index; getData asks for 20 rows per page.
     */
    private int currentPage = 0;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();
    List<JobMsgBean> data;

    String type = "1";
    @InjectView(R.id.bar)
    TextView bar;
    String type_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcategory);
        ButterKnife.inject(this);

        //---------设置标题-------------
        type_name = getIntent().getStringExtra("name");
        bar.setText(type_name);

        // Replaces the default "1" even when the extra is missing, in which case getStringExtra
        // gives null.
        type = getIntent().getStringExtra("type");
        setListeners();
        data = new ArrayList<JobMsgBean>();

        dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.load));
        dialog.show();
        getData(currentPage);
        adapter = new JobCategoryAdapter(this, data);
        listview.setAdapter(adapter);
        ViewUtils.initPullToRefreshListView(listview, this);
    }
    private void setListeners() {
        // 设置listview刷新
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 下拉刷新
                if (pullToRefreshBase.isHeaderShown()) {
                    // Page 0 after emptying data, so the reply replaces the list instead of adding
                    // to it.
                    currentPage = 0;
                    if (data != null && data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getData(currentPage);
                }
                // 上拉加载
                else {
                    // With pages 0 and 1 shown, currentPage is 1 and this asks for page 2.
                    currentPage += 1;
                    getData(currentPage);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JobCategoryActivity.this, DetailsActivity.class);
                // Subtracts one for the refresh header that the list counts as position 0 ahead of
                // the data rows.
                intent.putExtra("id", data.get(position - 1).getId());
                intent.putExtra("type", "jobs");
                startActivity(intent);
            }
        });
    }


    /**
     * 获取数据的方法
     *
     * @param page 页码
     */
    private void getData(int page) {
        String where;
        JSONObject category = new JSONObject();
        try {
            /**
             * 传参数
             */
            category.put("catid", type);
            // City comes from the shared preference "city", falling back to the string resource
            // when unset.
            category.put("city", MyApplication.sf.getString("city", getResources().getString(R.string.city)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        where = category.toString();
        // where is the JSON text of catid and city; it goes out with the page number and a page
        // size of 20, and the reply arrives in getResult.
        CategoryApi.getInstance().getCategoryList(where,page,20, JobCategoryActivity.this);

    }

    /**
     * 上拉加载更多
     * @param list
     */
    public void m_updateListView(List<JobMsgBean> list) {
        // The footer's time label is set only from page 2 on.
        if (currentPage > 1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        // The refresh indicator is closed one second later.
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 下拉刷新
     */
    public void m_clearListView() {
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }


    /**
     * 返回监听
     *
     * @param json_str
     * @param type
     */
    @Override
    public void getResult(String json_str, int type) {
        // The loading dialog is shown only in onCreate, but every reply dismisses it.
        if (dialog!=null) {
            dialog.dismiss();
        }
        //---------返回200则请求数据成功-----------
        if (type == 200) {
            try {
                JobMsgWrap info = gson.fromJson(json_str, JobMsgWrap.class);
                List<JobMsgBean> job = info.data;
                // Rows are appended; a pull-down has already emptied data, so page 0 starts fresh.
                data.addAll(job);
                adapter.notifyDataSetChanged();

                // Page 0 means the first load or a pull-down, which stamps the header label; later
                // pages go to the footer.
                if (currentPage == 0) {
                    m_clearListView();
                } else {
                    m_updateListView(job);
                }
            }  catch (Exception e) {
                e.printStackTrace();
                //---------内容解析异常-----------
                ContentUtil.makeToast(this, getResources().getString(R.string.error_load));
                // On a parse failure the indicator stops at once rather than after the delay.
                listview.onRefreshComplete();
            }
        } else {
            //---------返回错误-----------
            CommonApi.showErrMsg(this, json_str);
            // For example, a failed request for page 2 leaves currentPage at 1, while a failed
            // page 0 stays at 0.
            listview.onRefreshComplete();
            // The next pull-up asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }
    }

    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }
}
