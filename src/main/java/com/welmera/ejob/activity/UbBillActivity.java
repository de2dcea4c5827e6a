/*
 * Shows the user's U-coin bill: a ring comparing the current balance with the total, two amount
 * labels, and a paged list of records inside a pull-to-refresh scroll view. onCreate binds the
 * views, connects the list to an adapter that reads the shared list field, then loads page 0. A
 * pull-down resets to page 0 and clears the list before reloading, while a pull-up moves to the
 * next page and appends to the list. Every response updates the summary, appends any records, and
 * ends the refresh animation, taking the header or footer path according to currentPage.
 */
package com.welmera.ejob.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.UbBillBeanData;
import com.welmera.ejob.bean.UbBillWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.MyListView;
import com.welmera.ejob.selfview.RoundProgressBar;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UbBillActivity extends BaseActivity {

    @InjectView(R.id.round_progress_bar)
    RoundProgressBar roundProgressBar;            //U币账单圆环
    @InjectView(R.id.list_view)
    MyListView listView;                                //我的U币账单List
    @InjectView(R.id.scrollview)
    PullToRefreshScrollView scrollview;                 //下拉刷新

    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_money1)
    TextView tvMoney1;


    private List<UbBillBeanData> list;               //listview数据的链表
    private MyAdapter adapter;                      //listview适配器
    /**
     * Formats the time shown in the pull-to-refresh "last updated" label.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm"); //关于更新的时间
    /**
     * Zero-based page index sent with each request; each page asks for 20 records.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ub_bill);
        // Must follow setContentView so that the required ids can be found in the inflated layout.
        ButterKnife.inject(this);
        initView();
        // Runs after initView because the callback writes into list and adapter, which initView
        // creates.
        initHttp();
    }

    private void initView() {
        setTitleObject("U币账单");
        setLeftVisible();
        list = new ArrayList<>();
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        ViewUtils.initPullToRefreshScrollView(scrollview, this);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    //下拉加载,这里必须先清空链表再重新请求数据
                    currentPage = 0;
                    // Clearing before the request keeps the reloaded page 0 from being appended
                    // after the old rows; notifying at once drops the stale rows from the screen.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    initHttp();

                } else {
                    //加载更多
                    currentPage++;
                    // currentPage goes back when this request fails, and stays advanced when it
                    // returns no records.
                    initHttp();
                }
            }
        });
    }

    private void initHttp() {
        CommonApi.getInstance().getUbBillData(currentPage, 20, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type == 200) {
                    Gson gson = new Gson();
                    UbBillWrap wrap = gson.fromJson(result, UbBillWrap.class);
                    tvMoney.setText(wrap.data.getSpend() + "");  //累计支出圆环
                    tvMoney1.setText(wrap.data.getTotal() + "");
                    // The balance is scaled by 100 before dividing by the total, so the int cast
                    // gives a whole percent: a balance of 30 and a total of 120 give 3000 / 120 =
                    // 25.
                    float score_now = wrap.data.getScore_now() * 100.0F;
                    roundProgressBar.setPercentNumbler((int) (score_now / wrap.data.getTotal()));
                    roundProgressBar.setTextUbNumbler(wrap.data.getScore_now());
                    if (wrap.data.getRecords() == null || wrap.data.getRecords().size() == 0) {
                        ContentUtil.makeToast(UbBillActivity.this, "没有更多数据");
                    } else {
                        list.addAll(wrap.data.getRecords());     //加载listview链表
                    }
                    // Called on both branches so that a list cleared by a pull-down is redrawn
                    // even when no records arrive.
                    adapter.notifyDataSetChanged();

                } else {
                    if (currentPage > 0) currentPage--;
                    CommonApi.showErrMsg(UbBillActivity.this, result);
                }
                // The refresh is ended on both success and error. Page 0 means a pull-down
                // refresh (or a failed first load-more), and any later page means a load-more.
                if (currentPage == 0) {
                    // Page 0 takes the header path, which also stamps the pull-down label with the
                    // current time.
                    m_clearListView();
                } else {
                    m_updateListView();
                }
            }
        });
    }

    /**
     * 停止刷新
     * Description 设置完完成显示的时间以及停止刷新
     */
    public void m_clearListView() {
        //设置刷新时显示的更新时间
        scrollview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        // onRefreshComplete is posted to the view to run one second later, so the refresh
        // indicator stays visible a little after the data arrives.
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 加载更多停止刷新
     * Description 设置完完成显示的时间以及停止刷新
     */
    public void m_updateListView() {
        //设置刷新时显示的更新时间
        if (currentPage > 1) {
            // The footer label is stamped only from page 2 on; the first load-more (page 1) leaves
            // it unchanged.
            scrollview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.onRefreshComplete();
            }
        }, 1000);
    }

    private class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count reads the shared list directly, so every change to list needs a later
            // notifyDataSetChanged call to reach the screen.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated and their child views looked up only when no recycled row is
            // offered; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_ub_bill, null);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.storeTv = (TextView) convertView.findViewById(R.id.tv_store);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UbBillBeanData bean = list.get(position);
            viewHolder.nameTv.setText(bean.getNote());
            // Positive values are red with a plus sign, and zero or negative values are black with
            // their own sign: 5 shows "+5" in red, -3 shows "-3" in black, 0 shows "0" in black.
            if (bean.getValue() > 0) {
                viewHolder.storeTv.setTextColor(getResources().getColor(R.color.red));
                viewHolder.storeTv.setText("+" + bean.getValue());
            } else {
                viewHolder.storeTv.setTextColor(getResources().getColor(R.color.black));
                viewHolder.storeTv.setText("" + bean.getValue());
            }
            viewHolder.timeTv.setText(DateUtil.second2FormatDate(bean.getInputtime()));
            return convertView;
        }

        private class ViewHolder {
            TextView nameTv;            //消费类型
            TextView storeTv;           //得分或消费的U币数量
            TextView timeTv;            //时间

        }
    }
}
