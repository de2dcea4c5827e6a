/*
 * Shows a paged list of news items whose category follows the intent's type extra. onCreate sets
 * up pull-to-refresh and its listeners, requests page 0 through getData and attaches an adapter
 * over the shared data list; pull-down resets currentPage to 0 and empties data, pull-up advances
 * it. getResult appends each page and ends the refresh animation, and a tap opens
 * NewsDetailsActivity with the item's id, thumbnail, title and the type.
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
import com.welmera.ejob.adapter.NewsAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.NewsBean;
import com.welmera.ejob.bean.NewsWrap;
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

public class NewsActivity extends BaseActivity implements GetResultCallBack {
    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    private NewsAdapter adapter;
    private int currentPage=0;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson=new Gson();
    ArrayList<NewsBean> data;
    Dialog dialog;
    /**
     * Read from the intent with 100 as default; 101 also changes the title.
     */
    int type;
    @InjectView(R.id.bar)
    TextView bar;
    @InjectView(R.id.back_btn)
    View back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        setViews();
        setListeners();
        type=getIntent().getIntExtra("type", 100);
        if (type==101) {
            bar.setText(getResources().getString(R.string.raiders1));
        }
        data=new ArrayList<NewsBean>();
        // Created once here; getData shows it before every request and getResult dismisses it on
        // every reply, so refreshes also show it.
        dialog=DialogUtil.createLoadingDialog(this, "正在加载中...");
        getData(currentPage);
        adapter=new NewsAdapter(this,data);
        listview.setAdapter(adapter);
    }

    private void setViews() {
        ViewUtils.initPullToRefreshListView(listview,this);
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (pullToRefreshBase.isHeaderShown()){
                    // Page 0 after emptying data, so the reply replaces the list rather than
                    // extending it.
                    currentPage= 0;
                    if (data!=null&&data.size()>0){
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getData(currentPage);
                }else {
                    // For example, with pages 0 and 1 loaded, a pull-up asks for page 2.
                    currentPage +=1;
                    getData(currentPage);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(NewsActivity.this,NewsDetailsActivity.class);
                intent.putExtra("type", type);
                // The item is read through the clicked list's own adapter, so the position needs
                // no adjustment for the refresh header.
                NewsBean data= (NewsBean) parent.getAdapter().getItem(position);
                intent.putExtra("id", data.getId());
                intent.putExtra("imgurl", data.getThumb());
                intent.putExtra("title", data.getTitle());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }

    private void getData(int Page) {
        String where;
        dialog.show();
        JSONObject category=new JSONObject();
        try {

            // Any type other than 100 or 101 sends an empty filter object.
            if (type==100) {
                category.put("catid", "1");
            }
            if (type==101) {
                category.put("catid", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        where=category.toString();
        // The filter text, page number and a page size of 20 go to getNews, with the reply coming
        // back to getResult.
        CommonApi.getInstance().getNews(where,Page,20,this);

    }

    public void m_updateListView(List<NewsBean> list) {
        // The footer label is stamped only from page 2 on, and the indicator closes one second
        // later.
        if (currentPage>1){
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        },1000);
    }
    public void m_clearListView() {
        // Used for page 0 replies: stamps the header label, then closes the indicator after one
        // second.
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }
    @Override
    public void getResult(String json_str, int type) {
        dialog.dismiss();
        if (type == 200) {
            try {
                NewsWrap info = gson.fromJson(json_str, NewsWrap.class);
                List<NewsBean> news = info.data;
                // Each page is appended to data; a pull-down has already cleared it.
                data.addAll(news);
                adapter.notifyDataSetChanged();

                if (currentPage == 0) {
                    m_clearListView();
                } else {
                    m_updateListView(news);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed page is asked for again on the next pull-up.
                if (currentPage > 0) currentPage--;
                // The indicator closes at once, and no message is shown for a parse failure.
                listview.onRefreshComplete();
            }
        }else {
            // A non-200 reply also steps back a page, then shows the generic error_load text
            // instead of the server's body.
            if (currentPage > 0) currentPage--;
            listview.onRefreshComplete();
            ContentUtil.makeToast(this, getResources().getString(R.string.error_load));
        }
    }
}
