/*
 * Shows a paged, pull-to-refresh list of people for one group, passed in as a serialized "bean"
 * extra, and lets the user pay to pin a spot. onCreate binds the views, registers with EventBus,
 * builds the list and adapter, then asks CommonApi for page 0 with the activity itself as
 * callback. getResult appends each page, steps currentPage back when a page brings nothing or
 * fails, and ends the refresh animation. The cost list is fetched once and cached in topList, and
 * topCost sends a chosen cost id with the group id to the server. onEventMainThread shows or hides
 * a notice banner.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.FourDataBean;
import com.welmera.ejob.bean.FourDataWrap;
import com.welmera.ejob.bean.PersonalsFourBean;
import com.welmera.ejob.bean.TopCostBean;
import com.welmera.ejob.bean.TopCostWrap;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.CostDialog;
import com.welmera.ejob.selfview.TopCostDialog;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.UMIsFriend;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FourDataActivity extends BaseActivity implements
        GetResultCallBack, CostDialog.TopCostListener {

    /**
     * Package-private so the injector can assign it.
     */
    @InjectView(R.id.listview)
    PullToRefreshListView listView;
    private PersonalsFourBean bean;
    private MyAdapter adapter;
    private Dialog dialog;
    /**
     * Zero-based page index sent to getFourData; a footer pull raises it before loading, and an
     * empty or failed page lowers it again.
     */
    private int currentPage = 0;
    /**
     * Format for the "last updated" label on the refresh header and footer.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();
    /**
     * Rows behind the adapter; each page is appended, and only refresh clears it.
     */
    private List<FourDataBean> list;
    /**
     * Stays null until the first successful getTopMoney, then is reused for every later dialog.
     */
    private List<TopCostBean> topList;
    @InjectView(R.id.tv_xt)
    TextView topTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_data);
        // Must follow setContentView so the views exist; the EventBus registration is undone in
        // onDestroy.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        setLeftVisible();
        setRightColor();
        setRightObject("我要置顶");
        // Must run before initHttp, because it reads the bean that initHttp uses and creates the
        // list the response is added to.
        initView();
        initHttp();
        setListeners();
    }

    @OnClick(R.id.tv_all_title_right)
    public void rightClick() {
        // On the first tap the costs are fetched and the dialog opens only when they arrive; after
        // a failure topList stays null and the next tap tries again.
        if (topList == null)
            getTopMoney();
        else {
            TopCostDialog dialog = new TopCostDialog(FourDataActivity.this, 1, topList);
            dialog.show();
        }
    }

    private void getTopMoney() {
        CommonApi.getInstance().getFourTopCost(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                // Any other status is ignored without a message.
                if (type == 200) {
                    TopCostWrap wrap = gson.fromJson(result, TopCostWrap.class);
                    topList = wrap.data;
                    TopCostDialog dialog = new TopCostDialog(FourDataActivity.this, 1, topList);
                    dialog.show();
                }
            }
        });
    }

    private void initView() {
        list = new ArrayList<>();
        // This spinner stays up until the first getResult dismisses it.
        dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
        dialog.show();
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        ViewUtils.initPullToRefreshListView(listView, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // positions are shifted by one for the pull-to-refresh header
                if (!UMIsFriend.getInstance().getIsFriend(list.get(position - 1).getUmeng_id())) {
                    Intent intent = new Intent(FourDataActivity.this,
                            AboutDataActivity.class);
                    intent.putExtra("cid", list.get(position - 1).getUid());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    startActivity(LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(list.get(position - 1).getUmeng_id(), "YOUR_IM_APP_KEY"));
                }
            }
        });

        // The extra is required: without it, getName throws here.
        bean = (PersonalsFourBean) getIntent().getSerializableExtra("bean");
        setTitleObject(bean.getName());
    }

    private void initHttp() {
        // Asks for 20 rows per page.
        CommonApi.getInstance().getFourData(bean.getId(), currentPage, 20, this);
    }

    private void setListeners() {
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A visible header means a pull-down, which restarts from page 0;
                        // otherwise it is a pull-up for the next page.
                        if (refreshView.isHeaderShown()) {
                            refresh();
                        } else {
                            currentPage = currentPage + 1;
                            initHttp();
                        }
                    }
                });
    }

    /**
     * Clears the rows and notifies before the request, so the list empties at once and page 0 is
     * then appended afresh.
     */
    public void refresh() {
        currentPage = 0;
        if (list != null && list.size() > 0)
            list.clear();
        adapter.notifyDataSetChanged();
        initHttp();
    }

    /**
     * Stamps the header label, then finishes the refresh animation after one second.
     */
    public void m_clearListView() {
        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                formater.format(new Date()));

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_updateListView() {
        // The footer label is stamped only beyond the second page (currentPage 1), so a first
        // pull-up leaves it unchanged.
        if (currentPage > 1) {
            listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void getResult(String result, int type) {
        // Dismissed on every response: the first call hides the start-up spinner, and later calls
        // find it already dismissed.
        if (dialog != null)
            dialog.dismiss();
        if (type == 200) {

            FourDataWrap wrap = gson.fromJson(result, FourDataWrap.class);

            // An empty or missing data page adds nothing and shows a toast. Like a failed page, it
            // is not counted, so the next pull-up asks for it again.
            if (wrap.data != null && wrap.data.size() != 0) {
                list.addAll(wrap.data);
            } else {
                ContentUtil.makeToast(this, "没有更多数据");
                // Example: a pull-up from page 2 to 3 that returns no rows sets currentPage back
                // to 2.
                if (currentPage > 0) currentPage--;
            }
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this, result);
            // Same rollback as for an empty page, so a retry asks for the same page.
            if (currentPage > 0) currentPage--;
        }
        // currentPage 0 means the header was pulled (or page 1 was taken back above), so the header
        // label is updated. Otherwise the footer path is used.
        if (currentPage == 0)
            m_clearListView();
        else
            m_updateListView();
    }

    /**
     * Reads the activity's list directly, so appended or cleared rows show after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context) {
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
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // A new row is inflated only when no recycled view is given; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.four_data_item, null);
                viewHoder = new ViewHoder();
                viewHoder.addrTv = (TextView) convertView
                        .findViewById(R.id.tv_addr);
                viewHoder.nameTv = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHoder.zdTv = (TextView) convertView
                        .findViewById(R.id.tv_zdz);
                viewHoder.yearTv = (TextView) convertView
                        .findViewById(R.id.tv_year);
                viewHoder.contentTv = (TextView) convertView
                        .findViewById(R.id.tv_content);
                viewHoder.img = (ImageView) convertView
                        .findViewById(R.id.img);
                convertView.setTag(viewHoder);
            } else
                viewHoder = (ViewHoder) convertView.getTag();

            FourDataBean bean = list.get(position);
            viewHoder.nameTv.setText(bean.getNickname());
            Glide.with(context).load(bean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.icon_default).into(viewHoder.img);
            // Example: company "A" and work status "B" give "【AB】", status alone gives "【B】", and
            // with neither the text stays empty.
            String content = "";
            if (!MyStringUtils.isEmpty(bean.getCompany())
                    && !MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getCompany() + bean.getWorkstatus() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getWorkstatus())) {
                content = "【" + bean.getWorkstatus() + "】";
            } else if (!MyStringUtils.isEmpty(bean.getCompany())) {
                content = "【" + bean.getCompany() + "】";
            }
            // A top value of 1 shows the pinned marker; recycled rows are reset either way.
            if (bean.getTop() == 1)
                viewHoder.zdTv.setVisibility(View.VISIBLE);
            else
                viewHoder.zdTv.setVisibility(View.GONE);
            // Sex "2" selects the female icon and background; any other value, empty included,
            // selects the male ones.
            if (!MyStringUtils.isEmpty(bean.getSex())
                    && bean.getSex().equals("2")) {
                setLeftDrawable(viewHoder.yearTv, R.drawable.iconfont_nv);
                viewHoder.yearTv.setBackgroundResource(R.drawable.yj_bg);
            } else {
                setLeftDrawable(viewHoder.yearTv, R.drawable.iconfont_xingbienan);
                viewHoder.yearTv.setBackgroundResource(R.drawable.bz_bg);
            }
            if (TextUtils.isEmpty(bean.getSignature()))
                viewHoder.contentTv.setText(content);
            else
                viewHoder.contentTv.setText(content + bean.getSignature());
            // Set to empty text otherwise, so a recycled row does not keep an older hometown.
            if (!TextUtils.isEmpty(bean.getHometown()))
                viewHoder.addrTv.setText(bean.getHometown() + "人");
            else
                viewHoder.addrTv.setText("");
            viewHoder.yearTv.setText(bean.getAge());
            return convertView;
        }

        /**
         * Bounds must be set by hand, because setCompoundDrawables draws nothing for a drawable
         * without bounds.
         */
        private void setLeftDrawable(TextView tv, int image) {
            Drawable drawable = getResources().getDrawable(image);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }

        private class ViewHoder {
            public TextView nameTv, zdTv, addrTv, yearTv, contentTv;
            public ImageView img;
        }

    }

    @Override
    public void topCost(String id) {
        // A separate spinner for this request, so it does not touch the list's loading dialog.
        final Dialog dialog = DialogUtil.createLoadingDialog(FourDataActivity.this, "正在加载中...");
        dialog.show();
        // Sends the group id with the chosen cost id; success shows a toast and failure shows the
        // server's message.
        CommonApi.getInstance().getFourTop(bean.getId(),
                id, new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        dialog.dismiss();
                        if (type == 200) {
                            ContentUtil.makeToast(FourDataActivity.this, "置顶成功！");
                        } else
                            CommonApi.showErrMsg(FourDataActivity.this, result);
                    }
                });
    }

    /**
     * EventBus calls this on the main thread, so the banner can be changed directly.
     */
    public void onEventMainThread(OpenCloseNotice event) {
        if (event.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(event.getContent());
        } else {
            topTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
