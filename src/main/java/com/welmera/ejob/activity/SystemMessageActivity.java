/*
 * Shows the system-message list. initView attaches an adapter over the activity's list, adds an
 * empty-state view, shows a loading dialog and requests the messages through CommonApi with this
 * activity as the callback. getResult parses a successful response into the shared list and
 * refreshes it, or shows the error. Either way, it then clears a stored flag and refreshes the
 * red-dot count. Each row shows a title, a time and spannable content. An evaluate button appears
 * only on rows marked "interview" and opens EvaluateActivity.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.SystemMessageBean;
import com.welmera.ejob.bean.SystemMessageWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.PatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */

public class SystemMessageActivity extends BaseActivity implements GetResultCallBack {


    private ListView listView;
    /**
     * Shared with MyAdapter, which reads it directly. It must be created before the adapter is
     * set.
     */
    private List<SystemMessageBean> list;
    private Dialog dialog;
    private MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_message);
        setLeftVisible();
        setTitleObject("系统消息");
        initView();
    }

    private void initView(){
        list = new ArrayList<>();
        listView = (ListView)findViewById(R.id.listview);
        // The dialog is shown before the request and dismissed in getResult whatever the result
        // type.
        if(dialog == null){
            dialog = DialogUtil.createLoadingDialog(this,getString(R.string.load));
            dialog.show();
        }
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // setEmptyView only toggles the view's visibility, so the empty view is first added to the
        // ListView's parent, filling it. Without this step it would never be drawn.
        View emptyView = View.inflate(this,R.layout.layout_emptylist,null );
        ((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setEmptyView(emptyView);
        initHttp();
    }

    private void initHttp(){
        // The result comes back through getResult on this activity.
        CommonApi.getInstance().getSystemMessage(this);
    }

    @Override
    public void getResult(String result, int type) {
        if (dialog != null){
            dialog.dismiss();
        }
        // Only type 200 is parsed. Other types pass result to showErrMsg.
        if(type == 200){
            Gson gson = new Gson();
            SystemMessageWrap warp = gson.fromJson(result,SystemMessageWrap.class);
            // Appends rather than replaces, so a repeated response would duplicate rows.
            list.addAll(warp.data);
            adapter.notifyDataSetChanged();

        }else{
            CommonApi.showErrMsg(this,result);
        }
        // Runs after both branches, so the xtxx flag is cleared even when loading fails. commit
        // writes it synchronously before the count refresh.
        MyApplication.sf.edit().putBoolean("xtxx",false).commit();
        MessageNumberHelper.getInstant().setMineRedImgNumber();
    }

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
            // Uses the position as the id, not any field of the message.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // New rows are inflated and looked up once, and recycled rows take their holder from
            // the tag.
            if(convertView == null){
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.ymgg_item,null);
                viewHoder.titleTv = (TextView)convertView.findViewById(R.id.tv_title);
                viewHoder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
                viewHoder.desTv = (TextView)convertView.findViewById(R.id.tv_des);
                viewHoder.pjTv = (TextView)convertView.findViewById(R.id.tv_pj);
                // Set once per inflated row so that clickable spans in the description respond to
                // taps.
                viewHoder.desTv.setMovementMethod(LinkMovementMethod.getInstance());
                convertView.setTag(viewHoder);
            }else{
                viewHoder = (ViewHoder)convertView.getTag();
            }

            final SystemMessageBean bean = list.get(position);
            viewHoder.titleTv.setText(bean.getTitle() );
            viewHoder.timeTv.setText(DateUtil.getStrTime(bean.getInputtime(),"MM月dd日 HH:mm"));

            // The content is prefixed with two full-width spaces as an indent, then passed with
            // the TextView to PatternUtils.isNumbers. The result is stored as spannable text.
            viewHoder.desTv.setText(PatternUtils.isNumbers(viewHoder.desTv,"　　"+bean.getContent()), TextView.BufferType.SPANNABLE);
            // Each branch sets the visibility because a recycled row may still show the button
            // from an earlier item. Only a mark equal to "interview" shows it, and a null or empty
            // mark hides it.
            if(!TextUtils.isEmpty(bean.getMark())){
                if(bean.getMark().equals("interview")){
                    viewHoder.pjTv.setVisibility(View.VISIBLE);
                }else{
                    viewHoder.pjTv.setVisibility(View.GONE);
                }
            }else{
                viewHoder.pjTv.setVisibility(View.GONE);
            }

            // The listener is reassigned on every bind so that it captures this row's final bean,
            // not the bean from the row's earlier use.
            viewHoder.pjTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,EvaluateActivity.class);
                    // The evaluation screen receives rid as the id, an empty title and type 1.
                    intent.putExtra("id",bean.getRid());
                    intent.putExtra("title","");
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            });


            return convertView;
        }

        private class ViewHoder{
            TextView titleTv;
            TextView timeTv;
            TextView desTv;

            TextView pjTv;
        }
    }
}
