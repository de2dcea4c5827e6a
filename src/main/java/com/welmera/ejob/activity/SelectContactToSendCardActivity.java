/*
 * Lets the user pick a chat contact's profile and hands it to a listener. It syncs contacts with
 * the IM contact service, joins the ids of those not blacklisted into one comma-separated string,
 * fetches their profiles through CommonApi and lists them. Tapping a row passes that profile to
 * ChattingOperationCustomSample.selectContactListener and closes the screen, while tapping the
 * avatar opens that user's profile page. The loading dialog shown in init() closes when the sync
 * fails, when no contact is left, or when the profile request answers.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.ChattingOperationCustomSample;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactToSendCardActivity extends BaseActivity {
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Profiles in the order the server returns them; a row's position indexes this list directly.
     */
    private List<UMUserDataBean> list;
    private Dialog dialog;
    private List<IYWDBContact> umList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact_to_send_card);
        setLeftVisible();
        setTitleObject("选择好友名片");
        // init must come first: it creates the list, dialog and adapter that the sync and fetch
        // callbacks use.
        init();
        getUMHttp();
    }

    private void init() {
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen bean goes to the static listener at click time, and the screen closes
                // right after.
                ChattingOperationCustomSample.selectContactListener.onSelectCompleted(list.get(position));
                finish();
            }
        });
    }

    private void initHttp(String id) {
        CommonApi.getInstance().getUMUserData(id, new GetResultCallBack() {
            @Override
            public void getResult(String result, int status) {
                Gson gson = new Gson();
                if (status == 200) {
                    try {
                        UMUserDataWrap wrap = gson.fromJson(result, UMUserDataWrap.class);
                        // Profiles are appended; a reply that fails to parse is logged and leaves
                        // the list as it was.
                        list.addAll(wrap.data);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonApi.showErrMsg(SelectContactToSendCardActivity.this, result);
                }
                // Runs after both the success and the error branch, so the dialog closes whatever
                // the request returns.
                dialog.dismiss();
            }
        });

    }

    private void getUMHttp() {
        // syncContacts answers through onSuccess or onError; only onSuccess goes on to the profile
        // request.
        LoginSampleHelper.getInstance().getIMKit().getContactService().syncContacts(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                umList = LoginSampleHelper.getInstance().getIMKit().getContactService().getContactsFromCache();
                String id = "";
                // 拼接非黑名单联系人的id
                for (int x = 0; x < umList.size(); x++) {
                    // Example: cached contacts a, b and c with b blacklisted build "a,c,", and the
                    // trailing comma is cut below to give "a,c".
                    if (!LoginSampleHelper.getInstance().getIMKit().getContactService().isBlackContact(umList.get(x).getUserId(), "YOUR_IM_APP_KEY")) {
                        id += umList.get(x).getUserId() + ",";
                    }
                }
                // If no contact is left after the blacklist check, no profile request is sent, the
                // list stays empty and the loading dialog closes.
                if (!TextUtils.isEmpty(id)) {
                    id = id.substring(0, id.length() - 1);
                    initHttp(id);
                } else {
                    dialog.dismiss();
                }
            }


            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                dialog.dismiss();
                ContentUtil.makeToast(SelectContactToSendCardActivity.this, getString(R.string.error_load));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after this finds the dialog already closed.
        dialog.dismiss();
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;// 用于加载布局文件
        private Context context;

        /**
         * 获得xml的转换器
         */
        public MyAdapter(Context context) {
            // The inflater builds rows and the context is kept for Glide and for the profile
            // intent.
            inflater = LayoutInflater.from(context);
            this.context = context;
        }



        public int getCount() {
            return list.size();
        }


        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (null == convertView) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.personals_two_item, null);
                viewHoder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHoder.name = (TextView) convertView.findViewById(R.id.name);
                viewHoder.unread = (TextView) convertView.findViewById(R.id.unread);
                viewHoder.addr = (TextView) convertView.findViewById(R.id.addr);
                viewHoder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final UMUserDataBean bean = list.get(position);
            // The avatar is drawn as a circle, with the default icon shown until the image loads.
            Glide.with(context).load(bean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.icon_default).into(viewHoder.head);
            // A new listener is set on each bind so a reused row opens the profile of the bean it
            // now shows; this click opens the profile instead of selecting the contact.
            viewHoder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AboutDataActivity.class);
                    intent.putExtra("cid", bean.getUid());
                    startActivity(intent);
                }
            });
            viewHoder.name.setText(bean.getNickname());
            String status = "";
            // Company and work status are joined with no separator, e.g. "X" and "Y" give "【XY】";
            // either alone gives "【X】" or "【Y】", and neither leaves the prefix empty.
            if (!MyStringUtils.isEmpty(bean.getCompany()) && !MyStringUtils.isEmpty(bean.getWorkstatus())) {
                status = "【" + bean.getCompany() + bean.getWorkstatus() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getCompany())) {
                status = "【" + bean.getCompany() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getWorkstatus())) {
                status = "【" + bean.getWorkstatus() + "】";
            }
            // The signature follows the bracketed prefix; without one the line shows only the
            // prefix.
            if (!MyStringUtils.isEmpty(bean.getSignature())){
                viewHoder.content.setText(status + bean.getSignature());
            } else {
                viewHoder.content.setText(status);
            }
            // The district fills the addr field of the row.
            viewHoder.addr.setText(bean.getDistrict());

            return convertView;
        }


        private class ViewHoder {
            ImageView head;
            TextView unread;
            TextView name;
            TextView addr;
            TextView content;
        }
    }
}
