/*
 * Lists activity items fetched from UserMsgApi.showYmgg into a ListView that has a loading dialog
 * and an empty-list view. The response arrives in getResult, which parses it with Gson into
 * YmggWarp, appends its data to the shared list and refreshes the adapter. After any response,
 * getResult clears the jchd flag in MyApplication.sf and refreshes the badge count. MyAdapter
 * renders straight from the activity's list, and a tap opens NewsDetailsActivity with that row's
 * id, title and thumbnail.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.YmggBean;
import com.welmera.ejob.bean.YmggWarp;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class JchdActivity extends BaseActivity implements GetResultCallBack {
    private ListView listView;
    private List<YmggBean> list;
    private Dialog dialog;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jchd);
        setLeftVisible();
        setTitleObject("精彩活动");
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listview);
        // On the first pass dialog is null, so it is created and shown here; getResult dismisses
        // it.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // Added beside the list, as setEmptyView only shows a view in the layout.
        View emptyView = View.inflate(this, R.layout.layout_emptylist, null);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        // position indexes the activity's list directly, which matches the row order because the
        // adapter reads the same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(JchdActivity.this, NewsDetailsActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("imgurl",list.get(position).getThumb());

                startActivity(intent);
            }
        });
        initHttp();

    }

    private void initHttp() {
        // Passing this activity as the callback routes the response to getResult.
        UserMsgApi.getInstance().showYmgg("3", this);
    }

    @Override
    public void getResult(String result, int code) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (code == 200) {
            Gson gson = new Gson();
            YmggWarp warp = gson.fromJson(result, YmggWarp.class);
            // Results are appended, not replaced, so each successful response adds rows;
            // notifyDataSetChanged redraws the list, and while it stays empty the empty view
            // shows.
            list.addAll(warp.data);
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this, result);
        }
        //已经查看新的活动通知了记得把未解除的提示清理出来
        MyApplication.sf.edit().putBoolean("jchd", false).commit();
        // The badge count is refreshed only after the flag above has been written.
        MessageNumberHelper.getInstant().setMineRedImgNumber();
    }


    /**
     * getCount, getItem and getView all read the outer list directly, so any change to it takes
     * effect on the next notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder holder;
            // A new row is inflated and its views are looked up once, and the holder is stored as
            // the tag. Recycled rows take their holder from the tag instead of searching again.
            if (convertView == null) {
                holder = new ViewHoder();
                convertView = inflater.inflate(R.layout.jchd_item, null);
                holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
                holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                holder.time1Tv = (TextView) convertView.findViewById(R.id.tv_time1);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoder) convertView.getTag();
            }
            YmggBean bean = list.get(position);
            holder.titleTv.setText(bean.getTitle());
            // The same timestamp is shown twice: with the time of day here, and as the date only
            // on the next line.
            holder.timeTv.setText(DateUtil.getStrTime(bean.getTime(), "MM月dd日 HH:mm"));
            holder.time1Tv.setText(DateUtil.getStrTime(bean.getTime(), "MM月dd日"));
            // Glide shows def_photo until the thumbnail loads, and a recycled row gets a fresh
            // load for its new position.
            Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(holder.img);

            return convertView;
        }

        private class ViewHoder {
            TextView titleTv, timeTv, time1Tv;
            ImageView img;
        }
    }

}
