/*
 * Runs a keyword job search with paging on a pull-to-refresh list. On open it fetches hot tags
 * into a grid; tapping a tag fills the field and fires the search button, and Enter or the search
 * button calls search(), which hides the grid, clears results and asks for page 0. JobMsgApi
 * answers through this activity's getResult, which appends the page, rolls currentPage back on
 * failure and ends the header or footer refresh. Pull-down restarts from page 0, pull-up asks for
 * the next page, and back first returns from the results to the tag grid before closing.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements GetResultCallBack {
    @InjectView(R.id.search)
    EditText search_et;

    @InjectView(R.id.listview)
    PullToRefreshListView listview;

    @InjectView(R.id.lin_grid)
    LinearLayout linGrid;

    private GridView gridView;
    private JobmsgAdapter adapter;
    /**
     * Results shared with the adapter: a new search and a pull-down clear it, and each successful
     * page is added to its end.
     */
    ArrayList<JobMsgBean> data;
    Dialog dialog;
    // 页码
    private int currentPage = 0;
    /**
     * Formats the current month, day, hour and minute for the list's last-updated label.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    // 搜索关键字
    String key = "";

    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the ids resolve; every later use of search_et, listview
        // and linGrid depends on it.
        ButterKnife.inject(this);
        setViewPaddingTop(findViewById(R.id.all_title_view_rela), this);
        StatusBarLightMode(this,StatusBarLightMode(this));

        setListeners();

        data = new ArrayList<>();
        adapter = new JobmsgAdapter(this, data);
        listview.setAdapter(adapter);
        // The list stays hidden until the first search, so only the hot-tag area shows at first.
        listview.setVisibility(View.GONE);

        // The dialog has to exist before init(), because initFlowLayout shows it straight away.
        dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
        init();

        ViewUtils.initPullToRefreshListView(listview, this);

        // gridView is first used inside the hot-tag reply handler, not during init() itself.
        gridView = (GridView) findViewById(R.id.grid_view);

        search_et.setOnKeyListener(onKey);
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean done = false;
            // Enter is consumed so the field gets no newline, and searches once, on key down. Any
            // other key returns false and is handled normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) search();
                done = true;
            }
            return done;
        }
    };

    @OnClick(R.id.back_btn)
    public void die() {
        // When results are showing (tag area hidden), back returns to the tags, hides the list and
        // empties the field; otherwise it closes the screen.
        if (linGrid.getVisibility() == View.GONE) {
            linGrid.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            search_et.setText("");
        } else {
            finish();
        }
    }

    List<String> mTags;

    private void init() {


        // mTags is created before the request so the reply handler has a list to append to.
        mTags = new ArrayList<>();

        initFlowLayout();

    }

    LayoutInflater mInflater;

    /**
     * Shows the loading dialog and asks for hot tags; on status 200 each string of the reply's
     * data array becomes a tag, and the grid then gets its adapter and click handler.
     */
    private void initFlowLayout() {
        dialog.show();

        // 获取热门标签
        CommonApi.getInstance().hottags(new GetResultCallBack() {
            @Override
            public void getResult(String result, int status) {
                if (dialog != null)
                    dialog.dismiss();
                if (status == 200) {
                    try {
                        JSONObject jo = new JSONObject(result);

                        // A missing or non-array data key throws into the catch; tags read before
                        // the failure stay, and the grid is still set up below with them.
                        JSONArray arr = (JSONArray) jo.get("data");
                        for (int i = 0; i < arr.length(); i++) {
                            mTags.add(arr.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    gridView.setAdapter(new MyAdapter());
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            search_et.setText(mTags.get(position));
                            // Clicking tv_soso runs search() through its click binding, which
                            // reads the tag just placed in the field.
                            findViewById(R.id.tv_soso).performClick();
                        }
                    });
                } else {
                    CommonApi.showErrMsg(SearchActivity.this, result);
                }
            }
        });
    }

    /**
     * The reply comes back in getResult, because this activity is passed as the callback.
     */
    private void getData(int page) {
        JobMsgApi.getInstance().search(key, page, this);
    }

    /**
     * 设置上拉加载
     */
    public void m_updateListView() {
        // The footer label is stamped only from page 2 on; after the first pull-up (page 1) it is
        // left unchanged.
        if (currentPage > 1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }

        // Ends the refresh animation one second later instead of at once.
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }

        }, 1000);
    }

    /**
     * 清空上拉下拉
     */
    public void m_clearListView() {
        // Stamps the header's label, the one a pull-down shows.
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                formater.format(new Date()));

        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }

        }, 1000);
    }

    /**
     * 点击搜索
     */
    @OnClick(R.id.tv_soso)
    public void search() {
        linGrid.setVisibility(View.GONE);
        // key is kept so later pull-up pages search the same text even if the field is edited
        // meanwhile.
        key = search_et.getText().toString();
        ViewUtils.hideKeyBoard(search_et, this);
        ViewUtils.hideSoftInputView(this);
        // Old results are cleared before the request so page 0 is not appended after them.
        if (data != null && !data.isEmpty()) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        if (listview.getVisibility() == View.GONE) {
            listview.setVisibility(View.VISIBLE);
        }
        // 新的搜索从第一页开始
        currentPage = 0;
        dialog.show();
        getData(currentPage);
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown tells a pull-down, which restarts at page 0, from a pull-up, which
                // asks for the next page.
                if (refreshView.isHeaderShown()) {
                    currentPage = 0;
                    if (data != null && data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getData(currentPage);
                } else {
                    // Example: after pages 0 and 1, a pull-up asks for page 2; if that fails,
                    // getResult moves currentPage back to 1.
                    currentPage++;
                    getData(currentPage);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                // position - 1 assumes one row above the first result in the list.
                JobMsgBean bean = data.get(position - 1);
                // 记录信息id
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getResult(String result, int status) {
        // Only a search started by search() shows the dialog; replies to pulls find it already
        // closed.
        if (dialog.isShowing())
            dialog.dismiss();
        if (status == 200) {
            try {
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> list = wrap.data;
                // An empty page still notifies the adapter and ends the refresh, and currentPage
                // keeps that page's number, so the next pull-up asks for the one after it.
                if (list == null || list.size() == 0) {
                    ContentUtil.makeToast(this, "没有更多数据");
                } else {
                    data.addAll(list);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed page is asked for again on the next pull-up.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this, getResources().getString(R.string.error_load));
            }
        } else {
            // A non-200 status rolls the page back like a parse error, then shows the server's
            // message.
            if (currentPage > 0) currentPage--;
            CommonApi.showErrMsg(this, result);
        }
        // Page 0 means a new search, a pull-down or a failed first pull-up, so the header's loading
        // layout is finished; any later page finishes the footer's.
        if (currentPage == 0) {
            m_clearListView();
        } else {
            m_updateListView();
        }
    }


    @Override
    protected void onPause() {
        ViewUtils.hideKeyBoard(search_et, this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Same rule as die(): the first back from results shows the tags again, the next one
        // closes.
        if (linGrid.getVisibility() == View.GONE) {
            linGrid.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            search_et.setText("");
        } else {
            finish();
        }
    }

    /**
     * 热门标签适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Inflates item_city rows, each showing one tag in its city TextView.
         */
        LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);

        @Override
        public int getCount() {
            return mTags.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId give fixed values; the grid click handler reads mTags by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reused rows keep their holder in the view tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city, null);
                holder = new ViewHolder();
                holder.city = (TextView) convertView.findViewById(R.id.city);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.city.setText(mTags.get(position));
            return convertView;
        }


        class ViewHolder {
            TextView city;
        }
    }
}
