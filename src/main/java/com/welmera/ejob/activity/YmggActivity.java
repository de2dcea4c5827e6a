/*
 * Lists announcements fetched through UserMsgApi. initView creates the backing list, shows a
 * loading dialog and sends the request with the activity itself as callback. getResult dismisses
 * the dialog, parses the JSON into YmggWarp with Gson and appends its data to the list the adapter
 * reads. Whatever the status, it then writes false under "ymgg" in shared preferences and asks
 * MessageNumberHelper to update the mine red-dot count.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 描述：优民公告
 */
public class YmggActivity extends BaseActivity implements GetResultCallBack{

    private ListView listView;
    /**
     * getResult appends to this list and MyAdapter reads it directly, with no copy between them.
     */
    private List<YmggBean> list;
    private MyAdapter adapter;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ymgg);
        setLeftVisible();
        setTitleObject("优民公告");
        initView();
    }

    private void initView() {
        list = new ArrayList<YmggBean>();
        listView = (ListView) findViewById(R.id.listview);
        // On the call from onCreate the field is still null, so the loader is created and shown
        // once.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
        initHttp();
    }
    private void initHttp(){
        // The response arrives in this activity's getResult, since the activity is passed as the
        // callback.
        UserMsgApi.getInstance().showYmgg("4",this);
    }

    @Override
    public void getResult(String result, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == 200) {
            Gson gson = new Gson();
            YmggWarp warp = gson.fromJson(result, YmggWarp.class);
            // Entries are appended rather than replacing the list; in the shown code initHttp runs
            // once, from onCreate.
            list.addAll(warp.data);
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this, result);
        }
        // This runs on success and on error alike, so opening the screen clears the flag even when
        // loading fails; commit writes it synchronously.
        MyApplication.sf.edit().putBoolean("ymgg", false).commit();
        MessageNumberHelper.getInstant().setMineRedImgNumber();
    }
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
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
            // Ids are positions, so they are only stable while the list is not changed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // A new row is inflated once and its three TextViews are cached in a tag holder;
            // recycled rows skip the lookups.
            if(convertView==null){
                viewHoder =new ViewHoder();
                convertView = inflater.inflate(R.layout.ymgg_item,null);
                viewHoder.titleTv= (TextView) convertView.findViewById(R.id.tv_title);
                viewHoder.timeTv= (TextView) convertView.findViewById(R.id.tv_time);
                viewHoder.desTv= (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(viewHoder);
            }else{
                viewHoder = (ViewHoder) convertView.getTag();
            }
            YmggBean bean = list.get(position);
            viewHoder.titleTv.setText(bean.getTitle());
            // The stored time goes through DateUtil with a month, day, hour and minute pattern.
            viewHoder.timeTv.setText(DateUtil.getStrTime(bean.getTime(),"MM月dd日 HH:mm"));
            // Two full-width spaces are prefixed as a first-line paragraph indent.
            viewHoder.desTv.setText("　　" + bean.getDescriptions());


            return convertView;
        }
        private class  ViewHoder{
            TextView  titleTv,timeTv,desTv;
        }

    }
}
