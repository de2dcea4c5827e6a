/*
 * Shows a list of tasks that earn U币 points, fetched once when the screen opens, and routes a tap
 * on each unfinished task. onCreate builds the Gson parser and calls initView, which shows a
 * loading dialog and requests the list with the arguments 0 and 20. getResult closes the dialog,
 * parses the reply into the shared list and only then attaches the adapter, which reads that list
 * field directly. Each row's button does nothing for a finished task, opens the resume screen for
 * id 3, closes this screen and forwards ids 4 to 8 to a registered listener, and opens a share
 * panel for any other id.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.MySubscrilbeBean;
import com.welmera.ejob.bean.MySubscrilbeWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.InterfaceUtil;
import com.welmera.ejob.util.ShareUtils;

import java.util.List;

public class MySubscribeActivity extends BaseActivity implements GetResultCallBack {
    private ListView listView;
    private Dialog dialog;
    /**
     * Set only from a successful reply; the adapter reads this field directly, so it must be
     * non-null before an adapter exists, which getResult checks.
     */
    private List<MySubscrilbeBean> list;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        setLeftVisible();
        setTitleObject("做任务赚U币");
        // Created before initView starts the request, so getResult can parse even if the callback
        // comes at once.
        gson=new Gson();
        initView();
    }

    private void initView() {
        // The null check keeps a repeated call from stacking a second loading dialog.
        if(dialog==null){
            dialog= DialogUtil.createLoadingDialog(this,getString(R.string.load));
            dialog.show();
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(View.inflate(this,R.layout.layout_emptylist,null));
        JobMsgApi.getInstance().getSubscriber(0, 20, this);
    }

    @Override
    public void getResult(String result, int type) {
        // Closed for every reply, failed or not, so the dialog cannot stay on screen.
        if(dialog!=null){
            dialog.dismiss();
        }
        // Only status 200 is parsed; any other code leaves the ListView without an adapter and
        // shows no message.
        if (type == 200) {
            // A parse failure is only logged, and the screen stays as it was.
            try{
                MySubscrilbeWrap wrap = gson.fromJson(result, MySubscrilbeWrap.class);
                list = wrap.data;
                // A reply without data sets no adapter, so nothing is drawn.
                if(list!=null){
                    listView.setAdapter(new MyAdapter(this));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Relies on list having been set non-null before getResult created this adapter.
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
            ViewHoder viewHoder;
            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.my_subscribe_item, null);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                viewHoder.desTv = (TextView) convertView.findViewById(R.id.tv_des);
                viewHoder.okTv=(TextView)convertView.findViewById(R.id.tv_ok);
                viewHoder.img=(ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final MySubscrilbeBean bean=list.get(position);
            viewHoder.nameTv.setText(bean.getTitle());
            viewHoder.contentTv.setText(bean.getDescriptions());
            viewHoder.desTv.setText("+" + bean.getPrice() + "U币");
            // Done is the string "1": the row then shows the finished label and background, and
            // any other value shows the go label.
            if(bean.getDone().equals("1")){
                viewHoder.okTv.setText("完成");
                viewHoder.okTv.setBackgroundResource(R.drawable.subscrilbe_font);
            }else{
                viewHoder.okTv.setText("前往");
                viewHoder.okTv.setBackgroundResource(R.drawable.yj_bg);
            }
            // The placeholder shows while the thumbnail loads, replacing any image left from a
            // recycled row.
            Glide.with(MySubscribeActivity.this).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(viewHoder.img);
            // A new listener is set on every bind, so a recycled button acts on the bean of its
            // current position.
            viewHoder.okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id=bean.getId();
                    // Finished tasks ignore taps, though the button stays clickable.
                    if(bean.getDone().equals("1")){
                        return;
                    }
                    if(id.equals("3")){
                        Intent intent=new Intent(MySubscribeActivity.this,MyResumeActivity.class);
                        startActivity(intent);
                    }else if(id.equals("4")||id.equals("6")||id.equals("7")||id.equals("8")||id.equals("5")){
                        // This screen is closed before the listener runs, so whatever the listener
                        // opens for the id starts with this screen already finishing.
                        finish();
                        if(InterfaceUtil.getInstant().aListener!=null){
                            InterfaceUtil.getInstant().aListener.intentActivity(id);
                        }
                    }else{
                        // The share text speaks of the earned reward, and the link carries the
                        // current user's uid.
                        ShareUtils shareUtils = new ShareUtils();
                        shareUtils.addCustomPlatforms(MySubscribeActivity.this, "求职宝_我在做任务", "我做任务赚到U币了，可以兑换好东西噢，你也来试试吧。", new UMImage(MySubscribeActivity.this, R.drawable.icon2), "http://www.jobapp.example/gate/html/reg.php?uid=" + MyApplication.getUid());
                    }
                }
            });
            return convertView;
        }

        class ViewHoder {
            TextView nameTv;
            TextView contentTv;
            TextView desTv;
            TextView okTv;
            ImageView img;
        }
    }
}
