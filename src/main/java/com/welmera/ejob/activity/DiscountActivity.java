/*
 * Shows a paged, pull-to-refresh list of discount entries for the category passed in the launching
 * intent, and opens a detail screen for a tapped row. onCreate builds the list and the loading
 * dialog and sends the first request. The refresh listener changes currentPage and requests again
 * through initHttp. Every reply lands in getResult, which appends rows to the shared list and
 * takes back currentPage on failure or empty pages. It then ends the refresh animation through
 * m_clearListView or m_updateListView. The adapter reads that same list, so rows must only change
 * together with notifyDataSetChanged.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.DiscountBean;
import com.welmera.ejob.bean.DiscountWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscountActivity extends BaseActivity implements GetResultCallBack {
    /**
     * Loading dialog shown once in onCreate; getResult dismisses it only while it is still
     * showing, so later page replies leave it alone.
     */
    private Dialog dialog;
    /**
     * Zero-based page index sent with each request. Pull-down resets it to 0 and pull-up adds 1;
     * a page that fails or comes back empty takes the 1 back.
     */
    private int currentPage = 0;
    private PullToRefreshListView listView;
    /**
     * Rows shown by the adapter: pages are appended to it and a pull-down clears it. It is created
     * before the adapter, which reads the field directly.
     */
    private List<DiscountBean> list;
    private MyAdapter adapter;
    /**
     * Screen title and category id from the intent extras "title" and "catid"; catid goes with
     * every page request.
     */
    private String title,catid;
    private Gson gson = new Gson();
    /**
     * Formats the current time as month, day, hour and minute for the last-updated label of the
     * header and footer.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        title = getIntent().getStringExtra("title");
        catid = getIntent().getStringExtra("catid");
        setTitleObject(title);
        setLeftVisible();
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        dialog = DialogUtil.createLoadingDialog(this,"正在加载中...");
        dialog.show();
        list = new ArrayList<DiscountBean>();
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // The list shows this view while the adapter reports no rows, for example before the first
        // page arrives or after a pull-down that brought nothing back.
        listView.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
        ViewUtils.initPullToRefreshListView(listView, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when this check returns false. The refresh list
                // counts its own header as position 0, so data row n sits at position n + 1, hence
                // position - 1.
                if (!CommonUtils.checkLoginAndDiscountData(DiscountActivity.this)) {
                    Intent intent = new Intent(DiscountActivity.this, DiscountDataActivity.class);
                    intent.putExtra("id", list.get(position - 1).getId());
                    intent.putExtra("title", list.get(position - 1).getTitle());
                    startActivity(intent);
                }
            }
        });
        // First page request; currentPage is still 0 here.
        initHttp();
        setListeners();
    }

    private void setListeners(){
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A shown header means a pull-down: restart at page 0 and clear the old rows at
                // once, so the new first page does not land below them. Otherwise it is a pull-up
                // for the next page.
                if (refreshView.isHeaderShown()) {
                    currentPage = 0;
                    if (list != null&&list.size() >0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initHttp();
                } else {
                    currentPage += 1;
                    initHttp();
                }

            }
        });
    }

    private void initHttp() {
        // Asks for 20 rows of the category at currentPage; the reply comes back to getResult on
        // this activity.
        CommonApi.getInstance().getDiscount(catid,currentPage, 20, this);
    }

    @Override
    public void getResult(String result, int type) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // 200 marks success; any other type carries an error text in result.
        if (type == 200) {
            DiscountWrap wrap = gson.fromJson(result, DiscountWrap.class);
            // An empty or missing page keeps the current rows, tells the user there is no more
            // data and is not counted, so the next pull-up asks for it again.
            if (wrap.data == null||wrap.data.size()==0) {
                ContentUtil.makeToast(this,"没有更多数据");
                if (currentPage > 0) currentPage--;
            } else {
                // Appended, so a pulled-up page shows below the rows already loaded.
                list.addAll(wrap.data);
            }
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this,result);
            // A failed page is taken back like an empty one, so retrying the pull-up asks for the
            // same page.
            if (currentPage > 0) currentPage--;
        }

        // Page 0 (a pull-down, or page 1 taken back above) finishes with the header label. Any
        // other page finishes with the footer.
        if (currentPage == 0) {
            m_clearListView();
        } else {
            m_updateListView();
        }
    }
    /**
     * Stamps the header label with the current time, then ends the refresh after a one-second
     * delay.
     */
    public void m_clearListView() {
        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // Example: the first pull-up sets currentPage to 1 and gets rows, and no footer label is
        // stamped. From page 2 on, the footer label shows the current time.
        if (currentPage > 1) {
            listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }
        // The refresh completes after 1000 ms in every case, so the loading indicator stays
        // visible at least that long.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Adapter over the activity's list field. Each entry gets one row view, and a holder caches
     * that row's child views.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Inflates the row and looks up its child views only for a new row; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.discount_item, null);
                viewHoder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.yyzTv = (TextView) convertView.findViewById(R.id.tv_yyz);
                viewHoder.desTv = (TextView) convertView.findViewById(R.id.tv_des);
                viewHoder.zheTv= (TextView) convertView.findViewById(R.id.tv_zhe);
                viewHoder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                viewHoder.kmTv = (TextView) convertView.findViewById(R.id.tv_km);
                viewHoder.starsTv = (TextView) convertView.findViewById(R.id.tv_stars);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            DiscountBean bean = list.get(position);
            // setMinItem styles from index 2 on, so only the part after the two-character rating
            // prefix takes left_text_style.
            if (!TextUtils.isEmpty(bean.getStars())) {
                setMinItem(viewHoder.starsTv, "评分" + bean.getStars(), 2);
            } else {
                viewHoder.starsTv.setText("暂无评分");
            }
            viewHoder.nameTv.setText(bean.getTitle());
            viewHoder.desTv.setText(bean.getDescriptions());
            viewHoder.zheTv.setText(bean.getDiscount_text());
            // Every branch sets the text, so a recycled row never keeps a value from another
            // entry.
            if(!TextUtils.isEmpty(bean.getAvg_spend())){
                viewHoder.moneyTv.setText("人均消费:¥"+bean.getAvg_spend());
            }else{
                viewHoder.moneyTv.setText("");
            }

            // The open styling applies only when is_open is exactly "1"; null, empty or any other
            // value gets the closed label and grey styling.
            if (!MyStringUtils.isEmpty(bean.getIs_open())&&bean.getIs_open().equals("1")) {
                viewHoder.yyzTv.setTextColor(getResources().getColor(R.color.jp_bg));
                viewHoder.yyzTv.setBackgroundResource(R.drawable.red_xian_bg);
                viewHoder.yyzTv.setText("营业中");
            } else {
                viewHoder.yyzTv.setTextColor(getResources().getColor(R.color.font));
                viewHoder.yyzTv.setBackgroundResource(R.drawable.ash_xian_bg);
                viewHoder.yyzTv.setText("已打烊");
            }
            // An empty distance shows a fixed 0km; otherwise the text comes from
            // MyStringUtils.getInttoString.
            if(!MyStringUtils.isEmpty(bean.getDistance())){
                viewHoder.kmTv.setText(MyStringUtils.getInttoString(bean.getDistance()));
            }else{
                viewHoder.kmTv.setText("0km");
            }
            // Loads the thumbnail as a bitmap cropped to the view, with the default photo until it
            // arrives.
            Glide.with(parent.getContext())
                    .load(bean.getThumb())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.def_photo)
                    .into(viewHoder.img);
            return convertView;
        }
        private class ViewHoder {
            ImageView img;
            TextView nameTv, yyzTv, desTv,zheTv, starsTv,moneyTv,kmTv;
        }
    }
    /**
     * Applies left_text_style from minIndex to the end of text. minIndex must lie within
     * 0..text.length(), or setSpan throws.
     */
    public void setMinItem(TextView tv, String text, int minIndex) {
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.left_text_style), minIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
    }
}
