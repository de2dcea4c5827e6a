/*
 * Lists subscribable items and lets the user subscribe to or unsubscribe from each one. initView
 * creates an empty list and an adapter bound to it, adds an empty-state view, shows a loading
 * dialog and calls initHttp. getResult replaces the list contents from the reply and notifies the
 * adapter, or shows the error. A row's button sends that item's id through getTakeTuiDing, and on
 * state 1 calls initHttp again, so the whole list is fetched anew and each button label follows
 * the new state.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.bean.MyTakeBean;
import com.welmera.ejob.bean.MyTakeWrap;
import com.welmera.ejob.bean.StoreDetailsWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTakeActivity extends BaseActivity implements GetResultCallBack {
    private ListView listView;
    /**
     * Created once and only cleared and refilled, so the adapter keeps reading the same instance.
     */
    private List<MyTakeBean> list;
    private Dialog dialog;
    private Gson gson;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_take);
        setLeftVisible();
        setTitleObject("我的订阅");
        initView();
    }

    private void initView() {
        // Created before the adapter so getCount never reads null, even before any reply.
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listview);
        if(dialog==null){
            dialog= DialogUtil.createLoadingDialog(this,getString(R.string.load));
            dialog.show();
        }
        // Attached at once with the empty list; later replies only notify it.
        adapter=new MyAdapter(this);
        listView.setAdapter(adapter);
        // Added beside the list, as setEmptyView only shows a view in the layout.
        View emptyView = View.inflate(this,R.layout.layout_emptylist,null);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        initHttp();
    }

    private void initHttp() {
        // Also called after each successful toggle; its reply comes back to this activity's
        // getResult, not to the row callback.
        UserMsgApi.getInstance().getTake(this);
    }

    @Override
    public void getResult(String result, int type) {
        if(dialog!=null){
            dialog.dismiss();
        }
        if(type==200){
            // Clearing before addAll makes a refetch replace the rows instead of appending
            // duplicates.
            list.clear();
            // gson is first set here, and the row click callback parses with it; rows exist only
            // after this point, since list is filled only here.
            gson=new Gson();
            MyTakeWrap warp=gson.fromJson(result,MyTakeWrap.class);
            list.addAll(warp.data);
            // Redraws the rows, or shows the empty view when the reply had no items.
            adapter.notifyDataSetChanged();
        }else{
            CommonApi.showErrMsg(this,result);
        }
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        public MyAdapter(Context context) {
            this.context=context;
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
            // The position serves as the id, so ids do not follow an item across refetches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.my_take_item, null);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.desTv = (TextView) convertView.findViewById(R.id.tv_des);
                viewHoder.okTv=(TextView)convertView.findViewById(R.id.tv_ok);
                viewHoder.img=(ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final MyTakeBean bean=list.get(position);
            viewHoder.nameTv.setText(bean.getName());
            viewHoder.desTv.setText(bean.getDescription());
            // Subscribed is the string "1": the button then shows the unsubscribe label, and any
            // other value shows subscribe; the click sends the same request either way.
            if(bean.getSubscribed().equals("1")){
                viewHoder.okTv.setText("退订");
                viewHoder.okTv.setBackgroundResource(R.drawable.yj_bg);
            }else {
                viewHoder.okTv.setText("订阅");
                viewHoder.okTv.setBackgroundResource(R.drawable.red_bg);
            }
            Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(viewHoder.img);
            viewHoder.okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserMsgApi.getInstance().getTakeTuiDing(bean.getId(), new GetResultCallBack() {
                        @Override
                        public void getResult(String result, int type) {
                            // A failed request carries no reply to read: show its message, if any.
                            if (type != 200) {
                                // context is the activity passed to the adapter, so the message
                                // shows on this screen.
                                CommonApi.showErrMsg(context, result);
                                return;
                            }
                            StoreDetailsWrap wrap=gson.fromJson(result, StoreDetailsWrap.class);
                            // State 1 means success: the list is fetched anew rather than patched
                            // locally, so the labels follow the reply.
                            if(wrap.getState()==1){
                                initHttp();
                            }else{
                                // Any other state shows the reply's message and leaves the row
                                // unchanged.
                                ContentUtil.makeToast(context,wrap.getMsg());
                            }
                        }
                    });
                }
            });
            return convertView;
        }

        private class ViewHoder {
            TextView nameTv;
            TextView desTv;
            TextView okTv;
            ImageView img;
        }
    }
}
