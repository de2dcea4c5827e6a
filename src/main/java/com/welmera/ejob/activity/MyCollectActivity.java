/*
 * Shows the user's saved job postings in a pull-to-refresh list, loaded page by page from
 * UserMsgApi with each reply arriving in getResult. currentPage is the shared state: onRefresh
 * resets or advances it, getData requests it, and getResult uses it to choose between replacing
 * and appending items and which pull label to finish. Swiping an item away calls
 * JobMsgApi.cancelcollect for it and removes it from the list at once. Tapping an item opens
 * DetailsActivity with its id and title.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.JobmsgAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.api.UserMsgApi;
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

public class MyCollectActivity extends BaseActivity implements GetResultCallBack,OnDismissCallback {

    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    private JobmsgAdapter adapter;
    ArrayList<JobMsgBean>data;
    /**
     * Zero-based index of the page last requested; page 0 means the list is being rebuilt from
     * scratch.
     */
    private int currentPage=0;
    Dialog dialog;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson=new Gson();

    @Override
    protected  void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        // Injection must come before setListeners, which uses the listview field.
        ButterKnife.inject(this);
        setListeners();
        setLeftVisible();
        setTitleObject("我的收藏");
        data=new ArrayList<>();
        // The loading dialog shown here is dismissed by the first getResult call, whether the
        // request succeeded or not.
        dialog= DialogUtil.createLoadingDialog(this,getResources().getString(R.string.load));
        dialog.show();
        getData(currentPage);
        adapter=new JobmsgAdapter(this,data);
        // SwipeDismissAdapter wraps the job adapter so swipes on the inner ListView reach
        // onDismiss with positions that index data.
        SwipeDismissAdapter swadapter=new SwipeDismissAdapter(adapter,this);
        swadapter.setAbsListView(listview.getRefreshableView());
        listview.setAdapter(swadapter);
        listview.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
        ViewUtils.initPullToRefreshListView(listview,this);
    }
    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉时重新加载第一页，上拉时加载下一页
                if (refreshView.isHeaderShown()) {
                    // Pull-down restarts at page 0; its reply replaces the items instead of
                    // appending to them, and a failed one leaves them shown.
                    currentPage = 0;
                    getData(currentPage);
                }else {
                    currentPage++;
                    getData(currentPage);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, DetailsActivity.class);
                // List positions run one ahead of data indexes, so the first item, at position 1,
                // maps to data.get(0).
                JobMsgBean jobMsgBean = data.get(position - 1);
                intent.putExtra("id", jobMsgBean.getId());
                intent.putExtra("title", jobMsgBean.getTitle());
                startActivity(intent);
            }
        });
    }
    private void getData(int Page){
        UserMsgApi.getInstance().showMycollect(currentPage,this);
    }
    public void m_updateListView() {
        // 加载过多页后显示更新时间
        if (currentPage>1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }
        // The pull indicator closes one second after the reply, whether or not the reply brought
        // items.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 设置顶部正在加载的状态
     */
    public void m_clearListView() {
        // 显示下拉刷新的时间
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));

        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }
    @Override
    public void getResult(String result, int type) {
        // Dismissing first means every reply, even one whose parse fails, closes the loading
        // dialog.
        dialog.dismiss();
        ContentUtil.makeLog("zy","我的收藏 "+result);
        if(type==200){
            try {
                JobMsgWrap wrap =gson.fromJson(result,JobMsgWrap.class);
                List<JobMsgBean>beans=wrap.data;
                // Clearing only for page 0 lets a pull-down replace the list while later pages
                // append; two pages of 10 items give 20 rows until the next pull-down.
                if (currentPage == 0) data.clear();
                // An empty or missing page means there is nothing more to load; a later page
                // leaves the list unchanged.
                if(beans==null||beans.size()==0){
                    ContentUtil.makeToast(this,"没有更多数据");
                }else{
                data.addAll(beans);
                }
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
                ContentUtil.makeToast(this,getResources().getString(R.string.error_load));
            }
        }else{
            CommonApi.showErrMsg(this,result);
            // The next pull-up asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }
        // After a pull-down, failed or not, currentPage is 0 and the header label is stamped;
        // after a failed pull-up from page 2 to 3 it is back at 2, so the footer path runs.
        if (currentPage==0){
            m_clearListView();
        }else {
            m_updateListView();
        }
    }

    @Override
    public void onDismiss(ViewGroup viewGroup, int[] reverseSortedPositions) {
        // Positions come highest first, so removing one does not shift the indexes still to be
        // removed; removing 5 and then 2 leaves both valid.
        for (int position : reverseSortedPositions) {
            // The id is read before the removal below; the row is dropped without waiting for the
            // server, and only a 200 reply shows the confirmation toast.
            JobMsgApi.getInstance().cancelcollect(data.get(position).getId(), new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    if(type==200){
                        ContentUtil.makeToast(MyCollectActivity.this,"取消收藏成功");
                    }
                }
            });
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
