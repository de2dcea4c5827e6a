/*
 * Shows the signed-in user's IM contacts in a pull-to-refresh list, filled with profile data from
 * the app server and with online status. A full load runs syncContacts, then reads the contact
 * cache, sends the ids that are not blacklisted to CommonApi, parses the reply in getResult and
 * last merges online status in getUMLoginHttp. Every path through this chain ends in
 * m_clearListView, which closes the refresh header. onCreateView, becoming visible, pulling down,
 * EventBus events and contact-cache updates can each start the chain. A long press opens a menu to
 * blacklist, delete or rename a contact.
 */
package com.welmera.ejob.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.ToastHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UMLoginBean;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.bean.event.PersonalsEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.UMIsFriend;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 微聊联系人
 */
public class PersonalsTwoFragment extends BaseFragment implements GetResultCallBack, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    // IM 服务的 app key
    private static final String APP_KEY = "YOUR_IM_APP_KEY";

    /**
     * Mirrors the last visibility hint, so the cache listener refetches only while the tab is
     * shown.
     */
    private boolean isVisibleToUser;
    private View view;
    @InjectView(R.id.listview)
    PullToRefreshListView listView;
    private MyAdapter adapter;
    /**
     * Rows the adapter draws: refilled from server data in getResult, then replaced by the merged
     * online-status list in getUMLoginHttp.
     */
    private List<UMUserDataBean> list;
    /**
     * Contacts read from the IM cache; getUMLoginHttp passes this list when it asks for online
     * status, so a cache read must come first.
     */
    private List<IYWDBContact> umList;
    /**
     * Online flags rebuilt on each status sync, one bean per returned user id.
     */
    private List<UMLoginBean> loginList;
    /**
     * Server contact data from the last successful fetch. Null until then and after a LoginEvent;
     * setUserVisibleHint uses null to choose a full fetch over an online-status refresh.
     */
    private List<UMUserDataBean> lastList;
    private Gson gson;
    /**
     * Made once, so addTranslateUm removes the same listener it added before; onDestroy removes it.
     */
    private IYWContactCacheUpdateListener mContactCacheUpdateListener;

    /**
     * Formats the time shown as the refresh header's last-updated label.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personals_two_fragment, container, false);
        // Fills listView and topTv before initView uses them.
        ButterKnife.inject(this, view);
        // A view made again finds this fragment registered; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        setListeners();

        // Without an IM kit there is no contact service to read; later triggers go through
        // getUMHttp, which checks for the kit again.
        if (LoginSampleHelper.getInstance().getIMKit() != null) {
            // Starts a server fetch from what is cached now, before getUMHttp syncs and reads the
            // cache again.
            getUMContactsFromCache();//(本地缓存)
            addTranslateUm();
            getUMHttp();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // When data already exists, becoming visible only refreshes online status. Otherwise it
        // runs the full sync and fetch chain. Before the view exists there is nothing to fill, and
        // onCreateView loads.
        if (isVisibleToUser && listView != null) {
            if (lastList != null) {
                getUMLoginHttp();
            } else {
                getUMHttp();
            }
        }
    }

    /**
     * A new login may bring a different contact list, so the old data is dropped and a full load
     * runs.
     */
    public void onEventMainThread(LoginEvent event) {
        lastList = null;
        getUMHttp();
    }

    /**
     * Reloads fully but, unlike LoginEvent, keeps lastList.
     */
    public void onEventMainThread(PersonalsEvent event) {
        getUMHttp();
    }

    @InjectView(R.id.tv_xt)
    TextView topTv;

    /**
     * Shows the notice text in the top bar when the notice is switched on, and hides the bar
     * otherwise.
     */
    public void onEventMainThread(OpenCloseNotice event) {
        if (event.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(event.getContent());
        } else {
            topTv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        gson = new Gson();
        list = new ArrayList<>();
        loginList = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Long clicks are set on the inner ListView; ordinary clicks go through the
        // pull-to-refresh wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
    }

    private void initHttp(String ids) {
        CommonApi.getInstance().getUMUserData(ids, this);
    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the top reloads; other refresh directions do nothing here.
                if (refreshView.isHeaderShown()) {
                    getUMHttp();
                }
            }
        });
    }

    private void getUMHttp() {
        // Both the kit and the login flag are required; without them the pending refresh is just
        // closed.
        if (LoginSampleHelper.getInstance().getIMKit() != null && MyApplication.isLogin) {
            LoginSampleHelper.getInstance().getIMKit().getContactService().syncContacts(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // The synced cache is read again to build the id list for the server request.
                    getUMContactsFromCache();
                }

                @Override
                public void onError(int code, String info) {
                    m_clearListView();
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } else {
            m_clearListView();
        }
    }

    private void getUMContactsFromCache() {//同步本地缓存
        umList = LoginSampleHelper.getInstance().getIMKit().getContactService().getContactsFromCache();

        // Joins with commas the user ids of contacts not on the blacklist. For example, cached ids
        // a, b and c with b blocked give "a,c,", which becomes "a,c" once the trailing comma is
        // cut.
        String ids = "";
        for (int x = 0; x < umList.size(); x++) {
            if (!LoginSampleHelper.getInstance().getIMKit().getContactService().isBlackContact(umList.get(x).getUserId(), APP_KEY)) {
                ids += umList.get(x).getUserId() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
            initHttp(ids);
        } else {
            // With no usable ids the rows are emptied, so blocked or removed contacts vanish, and
            // the refresh closes.
            list.clear();
            adapter.notifyDataSetChanged();
            m_clearListView();
        }
    }

    public void addTranslateUm() {
        if (mContactCacheUpdateListener == null) mContactCacheUpdateListener = new IYWContactCacheUpdateListener() {
            @Override
            public void onFriendCacheUpdate(String currentUserid, String currentAppkey) {
                // Cache changes that arrive while the tab is hidden start no fetch.
                if (isVisibleToUser) {
                    getUMHttp();
                }
            }
        };
        LoginSampleHelper.getInstance().getIMKit().getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
        LoginSampleHelper.getInstance().getIMKit().getContactService().addContactCacheUpdateListener(mContactCacheUpdateListener);
    }

    private void getUMLoginHttp() {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first result is a map from user id to online contact.
                Map<String, IYWOnlineContact> contacts = (Map<String, IYWOnlineContact>) result[0];
                if (contacts != null) {
                    loginList.clear();
                    for (Map.Entry<String, IYWOnlineContact> entry : contacts.entrySet()) {
                        String uid = entry.getKey(); //用户id
                        IYWOnlineContact ct = entry.getValue(); //在线状态
                        // A status code of 0 counts as online; any other value counts as offline.
                        boolean isOnline = ct.getOnlineStatus() == 0;
                        UMLoginBean bean = new UMLoginBean();
                        bean.setLogin(isOnline);
                        bean.setUm_id(uid);
                        loginList.add(bean);
                    }
                    // The merge needs both server data and status entries; otherwise the rows keep
                    // the data set in getResult.
                    if (lastList.size() > 0 && loginList.size() > 0) {
                        // The merged list replaces the field the adapter reads, so notifying is
                        // enough to redraw.
                        list = UMIsFriend.getInstance().getIsUMLogin(lastList, loginList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs on success whether or not the map was null, so the refresh header closes
                // either way.
                m_clearListView();
            }

            @Override
            public void onError(int code, String info) {
                m_clearListView();
            }

            @Override
            public void onProgress(int i) {
            }
        };
        // umList is filled by getUMContactsFromCache, which runs earlier in the same chain that
        // first sets lastList.
        LoginSampleHelper.getInstance().getIMKit().getContactService().syncContactsOnlineStatus((List) umList, callback);
    }

    @Override
    public void getResult(String result, int type) {
        // Type 200 carries the JSON body; any other type carries an error text that is shown to
        // the user.
        if (type == 200) {
            try {
                UMUserDataWrap wrap = gson.fromJson(result, UMUserDataWrap.class);
                list.clear();
                // The fresh data is copied into the existing list, while lastList keeps the parsed
                // list itself for later status merges.
                list.addAll(wrap.data);
                lastList = wrap.data;
                UMIsFriend.getInstance().setUMUserDataBean(list);
                // The chain continues with the online-status sync, which also closes the refresh.
                getUMLoginHttp();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure still closes the refresh, so the header does not stay open.
                m_clearListView();
            }
        } else {
            CommonApi.showErrMsg(getActivity(), result);
            m_clearListView();
        }
    }

    public void m_clearListView() {
        //设置进度条显示最后更新的时间信息
        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        // Closing the refresh waits one second (1000 ms) after the label update.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * position counts the pull-to-refresh header row as 0, so position 1 maps to list index 0; the
     * long-click handler uses the same shift.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开聊天页面
        startActivity(LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(list.get(position - 1).getUmeng_id(), APP_KEY));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
        // Three menu entries; the first depends on whether the contact is blacklisted right now.
        final String[] items = new String[3];
        // Held as finals so the dialog callbacks can use them after this method returns; um_id is
        // the IM id and uid is the server id.
        final String um_id = list.get(position - 1).getUmeng_id();
        final String name = list.get(position - 1).getName();
        final String uid = list.get(position - 1).getUid();
        boolean isBlocked = contactService.isBlackContact(um_id, APP_KEY);
        if (isBlocked) {//在黑名单
            items[0] = "移除黑名单";
        } else {
            items[0] = "加入黑名单";
        }
        items[1] = "删除好友";
        items[2] = "修改备注";

        // The blacklist feature is switched on before any blacklist action in the menu can run.
        if (!YWContactManager.isBlackListEnable()) {
            YWContactManager.enableBlackList();
        }
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(getActivity());
        builder.setTitle(name);
        // A one-element array lets the button listeners, which can capture only final variables,
        // reach the dialog created later inside onClick.
        final AlertDialog[] alertDialog = new AlertDialog[1];
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
// Actions are chosen by comparing label text, so these strings must match the ones placed in
// items.
if (items[i].equals("加入黑名单")) {
    contactService.addBlackContact(um_id, APP_KEY, new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            ToastHelper.showToastMsg(getActivity(), "加入黑名单成功!");
            // A full reload drops the newly blocked contact, because getUMContactsFromCache skips
            // blacklisted ids.
            getUMHttp();
        }

        @Override
        public void onError(int code, String error) {
            ToastHelper.showToastMsg(getActivity(), "加入黑名单失败!");
        }

        @Override
        public void onProgress(int progress) {

        }
    });
} else if (items[i].equals("移除黑名单")) {
    contactService.removeBlackContact(um_id, APP_KEY, new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            ToastHelper.showToastMsg(getActivity(), "移除黑名单成功!");
        }

        @Override
        public void onError(int code, String error) {
            ToastHelper.showToastMsg(getActivity(), "移除黑名单失败!");
        }

        @Override
        public void onProgress(int progress) {
        }
    });
} else if (items[i].equals("删除好友")) {//删除好友
    contactService.delContact(um_id, APP_KEY, new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            ToastHelper.showToastMsg(getActivity(), "删除好友成功!");
        }

        @Override
        public void onError(int code, String error) {
            ToastHelper.showToastMsg(getActivity(), "删除好友失败!");
        }

        @Override
        public void onProgress(int progress) {
        }
    });
} else if (items[i].equals("修改备注")) {//修改备注
    alertDialog[0] = new AlertDialog(getContext());
    alertDialog[0].builder().setMsg("修改备注").setEditTextVisible().setPositiveButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty remark is refused with a toast, and nothing is sent.
            if (TextUtils.isEmpty(alertDialog[0].getEditText().getText().toString())) {
                ContentUtil.makeToast(getContext(), "备注不能为空！");
            } else {
                contactService.chgContactRemark(um_id, APP_KEY, alertDialog[0].getEditText().getText().toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The IM remark changes first; only after that succeeds is the same text
                        // sent to the app server with the contact's server uid.
                        CommonApi.getInstance().getRemarkData(uid, alertDialog[0].getEditText().getText().toString(), new GetResultCallBack() {
                            @Override
                            public void getResult(String result, int code) {
                                // The dialog is dismissed only when the server reports 200;
                                // otherwise it stays open and the error is shown.
                                if (code == 200) {
                                    ContentUtil.makeToast(getActivity(), "修改备注成功！");
                                    ViewUtils.hideKeyBoard(alertDialog[0].getEditText(), getContext());
                                    alertDialog[0].dismiss();
                                } else {
                                    CommonApi.showErrMsg(getContext(), result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        ContentUtil.makeToast(getActivity(), "修改备注失败！");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }

        }
    }).setNegativeButton("取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This handler hides the keyboard and does nothing else.
            ViewUtils.hideKeyBoard(alertDialog[0].getEditText(), getContext());

        }
    }).show();
}
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        // The listener exists only if onCreateView found an IM kit, and removing it needs the kit
        // again.
        if (mContactCacheUpdateListener != null && LoginSampleHelper.getInstance().getIMKit() != null) {
            LoginSampleHelper.getInstance().getIMKit().getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
        }
    }

    /**
     * Draws one row per entry of the outer list field, reading that field on every call instead of
     * holding its own copy.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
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
            // Rows are recycled: a new row has its child views looked up once and stored in its
            // tag, and a reused row gets them back from the tag.
            if (convertView == null) {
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
            // Each bound value is set on every call, so a recycled row never shows the previous
            // contact.
            final UMUserDataBean bean = list.get(position);
            Glide.with(getActivity())
                    .load(bean.getAvatar())
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.drawable.icon_default)
                    .into(viewHoder.head);
            // Offline contacts get their avatar darkened by a color filter; online ones have the
            // filter cleared, which recycled rows need.
            if (bean.is_login()) {
                viewHoder.head.setColorFilter(null);
            } else {
                viewHoder.head.setColorFilter(Color.parseColor("#95000000"));
            }
            // Tapping the avatar opens the profile screen and passes the server uid as "cid".
            viewHoder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AboutDataActivity.class);
                    intent.putExtra("cid", bean.getUid());
                    getContext().startActivity(intent);
                }
            });
            viewHoder.name.setText(bean.getNickname());
            // 【公司职位】后接个性签名
            String content = "";
            // Builds the bracketed prefix: company A with status B gives 【AB】, only one of them
            // gives 【A】 or 【B】, and neither gives an empty prefix. The signature, if there is one,
            // follows the prefix.
            if (!MyStringUtils.isEmpty(bean.getCompany()) && !MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getCompany() + bean.getWorkstatus() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getCompany())) {
                content = "【" + bean.getCompany() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getWorkstatus() + "】";
            }
            if (!MyStringUtils.isEmpty(bean.getSignature())) {
                viewHoder.content.setText(content + bean.getSignature());
            } else {
                viewHoder.content.setText(content);
            }
            viewHoder.addr.setText(bean.getDistrict());

            return convertView;
        }

        /**
         * Holds the looked-up child views of one row, so getView skips findViewById on reuse.
         */
        private class ViewHoder {
            TextView name;
            TextView content;
            ImageView head;
            TextView unread;
            TextView addr;
        }
    }
}
