/*
 * Shows the IM blacklist with profile details and lets the user act on each entry. initBlack syncs
 * the blacklisted contacts from the IM core, joins their user ids with commas and passes them to
 * getUMUserData. getResult, the activity's own callback for that request, parses the reply into
 * list and refreshes MyAdapter, which renders each UMUserDataBean as a row. Each row has two
 * buttons: addFriend only takes the id off the blacklist, while removeFriend takes it off and then
 * deletes the contact. On success both call initBlack again, so the list is rebuilt from a fresh
 * sync.
 */
package com.welmera.ejob.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.ToastHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.bean.event.PersonalsEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.MyStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements GetResultCallBack {
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Backs MyAdapter. It is emptied in initBlack when the blacklist is empty, and refilled as a
     * whole in getResult.
     */
    private List<UMUserDataBean> list;
    /**
     * Set in initView, and contactService is taken from it. initView must therefore run before
     * initBlack or any row action.
     */
    private YWIMKit mIMKit;
    private IYWContactService contactService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
        setTitleObject("黑名单");
        setLeftVisible();
        initBlack();
    }


    private void initView() {
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        contactService = mIMKit.getContactService();
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // The empty-state view is added to the list's parent because setEmptyView only toggles its
        // visibility. It has to be in the layout to appear.
        View emptyView = View.inflate(this, R.layout.no_data_layout2, null);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }


    private void initHttp(String ids) {
        CommonApi.getInstance().getUMUserData(ids, this);
    }

    private void initBlack() {
        mIMKit.getIMCore().getContactManager().syncBlackContacts(new IWxCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // obj[0] is cast to the contact list. With three contacts a, b and c, the loop
                // builds "a,b,c," and the trailing comma is cut below, giving "a,b,c".
                List<IYWContact> blacklist = (List<IYWContact>) obj[0];
                String ids = "";
                for (int x = 0; x < blacklist.size(); x++) {
                    ids = ids + blacklist.get(x).getUserId() + ",";
                }
                // An empty blacklist gives an empty string. In that case no request is made and
                // the shown list is cleared directly, so the last released entry does not stay on
                // screen.
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                    initHttp(ids);
                } else {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                ContentUtil.makeToast(BlackListActivity.this, s);
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    @Override
    public void getResult(String result, int type) {
        Gson gson = new Gson();
        // Any type other than 200 shows the server's error text and keeps the current rows. A
        // parse failure is only logged, which also keeps the old rows.
        if (type == 200) {
            try {
                UMUserDataWrap wrap = gson.fromJson(result, UMUserDataWrap.class);
                list.clear();
                list.addAll(wrap.data);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CommonApi.showErrMsg(this, result);
        }
    }


    private class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Rows are recycled. A new row inflates black_list_item and caches its views in a
            // ViewHoder tag; a reused row reads that tag back. Every view below must therefore be
            // set on each call to overwrite the previous bean's values.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.black_list_item, null);
                viewHoder = new ViewHoder();
                viewHoder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.yearTv = (TextView) convertView.findViewById(R.id.tv_year);
                viewHoder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                viewHoder.dzfTv = (TextView) convertView.findViewById(R.id.tv_dzf);
                viewHoder.kzlTv = (TextView) convertView.findViewById(R.id.tv_czl);
                viewHoder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final UMUserDataBean bean = list.get(position);
            viewHoder.nameTv.setText(bean.getNickname());
            Glide.with(context).load(bean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.icon_default).into(viewHoder.img);
            // Builds a bracketed prefix from company and work status. Company A with status B
            // gives 【AB】, either one alone gives 【A】 or 【B】, and neither gives an empty prefix.
            // The signature, if any, follows the prefix.
            String content = "";
            if (!MyStringUtils.isEmpty(bean.getCompany()) && !MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getCompany() + bean.getWorkstatus() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getCompany())) {
                content = "【" + bean.getCompany() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getWorkstatus() + "】";
            }
            if (!MyStringUtils.isEmpty(bean.getSignature())) {
                viewHoder.contentTv.setText(content + bean.getSignature());
            } else {
                viewHoder.contentTv.setText(content);
            }
            viewHoder.addrTv.setText(bean.getDistrict());
            viewHoder.yearTv.setText(bean.getAge());
            // Sex "2" picks iconfont_nv with the yj_bg background; any other value, including
            // empty, picks iconfont_xingbienan with bz_bg. Both branches set icon and background
            // because recycled rows keep the last values.
            if (!MyStringUtils.isEmpty(bean.getSex()) && bean.getSex().equals("2")) {
                setTopDrawable(viewHoder.yearTv, R.drawable.iconfont_nv);
                viewHoder.yearTv.setBackgroundResource(R.drawable.yj_bg);
            } else {
                setTopDrawable(viewHoder.yearTv, R.drawable.iconfont_xingbienan);
                viewHoder.yearTv.setBackgroundResource(R.drawable.bz_bg);
            }

            // Both listeners capture this row's bean and are replaced on every bind, so a recycled
            // row acts on the bean it now shows. dzfTv calls addFriend and kzlTv calls
            // removeFriend.
            viewHoder.dzfTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(bean.getUmeng_id());
                }
            });
            viewHoder.kzlTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFriend(bean.getUmeng_id());
                }
            });
            return convertView;
        }

        private class ViewHoder {
            public ImageView img;
            public TextView nameTv;
            public TextView yearTv;
            public TextView contentTv;
            public TextView addrTv;
            public TextView dzfTv;
            public TextView kzlTv;
        }

    }


    /**
     * Only takes um_id off the blacklist. On success it reloads the list through initBlack and
     * posts PersonalsEvent so other screens can refresh.
     */
    private void addFriend(final String um_id) {
        contactService.removeBlackContact(um_id, "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ToastHelper.showToastMsg(BlackListActivity.this, "添加好友成功!");
                initBlack();
                EventBus.getDefault().post(new PersonalsEvent());
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.showToastMsg(BlackListActivity.this, "添加好友失败!");
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }


    /**
     * Works in two steps: the id is first taken off the blacklist, and only when that succeeds is
     * the contact deleted with delContact. A failure of the first step shows no message, and no
     * PersonalsEvent is posted on this path.
     */
    private void removeFriend(final String umeng_id) {

        contactService.removeBlackContact(umeng_id, "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                contactService.delContact(umeng_id, "YOUR_APP_KEY", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        ToastHelper.showToastMsg(BlackListActivity.this, "删除好友成功!");
                        initBlack();

                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastHelper.showToastMsg(BlackListActivity.this, "删除好友失败!");
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                });
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });

    }


    /**
     * 设置textview的左侧图标
     */
    private void setTopDrawable(TextView tv, int resId) {
        Drawable drawable = getResources()
                .getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. The drawable goes in the left slot.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

}
