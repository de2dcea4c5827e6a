/*
 * Shows the subscribed-message list. onCreate builds the screen, and initView wires a ListView to
 * an adapter that reads the activity's own list, shows a loading dialog and sends the request
 * through CommonApi with this activity as the callback. getResult receives the response, appends
 * the parsed items to the shared list and refreshes the adapter. Whatever the outcome, it then
 * clears a stored flag and refreshes the red-dot count. Tapping a row opens the news detail screen
 * for that item.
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
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.YmggBean;
import com.welmera.ejob.bean.YmggWarp;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅消息
 */

public class SubscribeActivity extends BaseActivity implements GetResultCallBack{

    private ListView listView;
    /**
     * Backing data shared with MyAdapter, which reads it directly in getCount and getView. It must
     * exist before the adapter is attached to the ListView.
     */
    private List<YmggBean> list;
    private Dialog dialog;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);
        setLeftVisible();
        setTitleObject("订阅消息");
        initView();
    }


    private void initView(){
        list = new ArrayList<>();
        listView = (ListView)findViewById(R.id.listview);
        // The dialog is created and shown once, before the request starts. getResult dismisses it
        // on both success and failure.
        if(dialog == null){
            dialog = DialogUtil.createLoadingDialog(this,getString(R.string.load));
            dialog.show();
        }
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(View.inflate(this,R.layout.layout_emptylist,null ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubscribeActivity.this,NewsDetailsActivity.class);
                // Position indexes the same list the adapter renders, so the extras match the
                // tapped row.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("imgurl",list.get(position).getThumb());
                startActivity(intent);
            }
        });
        initHttp();
    }

    private void initHttp(){
        // The response arrives later in getResult, because this activity is passed as the
        // GetResultCallBack.
        CommonApi.getInstance().getSubscribe(this);
    }

    @Override
    public void getResult(String result, int type) {
        if(dialog != null){
            dialog.dismiss();
        }
        // Type 200 is treated as success. Any other value hands result to showErrMsg as the error
        // text.
        if(type == 200){
            Gson gson = new Gson();
            YmggWarp warp = gson.fromJson(result,YmggWarp.class);
            // Items are appended, not replaced, so a second response would add its rows after the
            // existing ones.
            list.addAll(warp.data);
            adapter.notifyDataSetChanged();

        }else{
            CommonApi.showErrMsg(this,result);
        }
        // Runs after both branches, so opening this screen clears the dyxx flag even when loading
        // fails. commit writes it synchronously before the red-dot count is refreshed on the next
        // line.
        MyApplication.sf.edit().putBoolean("dyxx",false).commit();
        MessageNumberHelper.getInstant().setMineRedImgNumber();
    }


    /**
     * Holds no data of its own and reads the outer list. New rows only appear after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context){
            this.context = context;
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
            // The row id is just the position, not the item's id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // View-holder pattern: a new row is inflated and its child views looked up once, and
            // recycled rows reuse the holder stored in the tag.
            if(convertView == null){
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.jchd_item,null);
                viewHoder.titleTv = (TextView)convertView.findViewById(R.id.tv_title);
                viewHoder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
                viewHoder.time1Tv = (TextView)convertView.findViewById(R.id.tv_time1);
                viewHoder.img = (ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(viewHoder);
            }else{
                viewHoder = (ViewHoder)convertView.getTag();
            }
            YmggBean bean = list.get(position);
            viewHoder.titleTv.setText(bean.getTitle());
            // The same time value is shown twice, once with hour and minute and once as month and
            // day only.
            viewHoder.timeTv.setText(DateUtil.getStrTime(bean.getTime(),"MM月dd日 HH:mm"));
            viewHoder.time1Tv.setText(DateUtil.getStrTime(bean.getTime(),"MM月dd日"));
            // Glide shows def_photo until the thumbnail has loaded.
            Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(viewHoder.img);
            return convertView;
        }

        private class ViewHoder{
            TextView titleTv;
            TextView timeTv;
            ImageView img;
            TextView time1Tv;
        }

    }
}
