/*
 * Shows a paged list of groups, 20 per request, fetched with the global city string, that the user
 * can follow or unfollow. The first load waits until the page is both visible and has its view.
 * After that, pull-down, a LoginEvent and the city screen's fourRefresh callback all go through
 * refresh(), which returns to page 0 and clears the rows; pull-up raises currentPage instead.
 * Every list reply lands in getResult, which appends rows and closes the pull indicator a second
 * later. A row's button sends a follow toggle whose reply flips that row's status in place, and an
 * OpenCloseNotice event shows or hides the top text.
 */
package com.welmera.ejob.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.CityActivity;
import com.welmera.ejob.activity.FourDataActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.PersonalsFourBean;
import com.welmera.ejob.bean.PersonalsFourWrap;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalsFourFragment extends BaseFragment implements
        GetResultCallBack, CityActivity.OnFourRefreshListener {

    private View view;

    @InjectView(R.id.four_list_view)
    PullToRefreshListView listView;
    /**
     * Rows backing the adapter. The list is created in initView, so it stays null until the first
     * visible load; refresh checks for that.
     */
    private List<PersonalsFourBean> list;
    /**
     * Label format for the last-updated time, for example "03月05日   14:30".
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    /**
     * Zero-based page index. It is reset to 0 by refresh() and raised by one on each pull-up,
     * which a failed load takes back.
     */
    private int currentPage = 0;
    private MyAdapter adapter;
    @InjectView(R.id.tv_xt)
    TextView topTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personals_four_fragment, container, false);
        ButterKnife.inject(this, view);
        // Paired with the unregister in onDestroy; a view made again finds this fragment
        // registered. Events arrive on the main thread through the onEventMainThread methods.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The pager may show this page before its view exists; the first load then waits until now.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return view;
    }

    /**
     * Stays true until the first load has run. It also keeps a LoginEvent that arrives earlier
     * from calling refresh before the list and adapter exist.
     */
    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once only, on the first time the page is shown with its view. Later visibility
        // changes do nothing here.
        if (isFirst && isVisibleToUser && listView != null) {
            initView();
            initHttp();
            // A static setter on CityActivity keeps this fragment as its listener; fourRefresh
            // then reloads from page 0.
            CityActivity.setOnFourRefreshListener(this);
            isFirst = false;
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (!isFirst) {
            refresh();
        }
    }

    /**
     * topTv is bound in onCreateView, so this works even before the first load has run.
     */
    public void onEventMainThread(OpenCloseNotice notice) {
        if (notice.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(notice.getContent());
        } else {
            topTv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Shown by the list whenever the adapter has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.no_data_layout2, null);
        listView.setEmptyView(emptyView);
        ViewUtils.initPullToRefreshListView(listView, getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The row acts only when this check returns false.
                if (!CommonUtils.checkLoginAndData(getActivity())) {
                    // The offset of one skips the header row ahead of the data rows; tapping the
                    // first group gives position 1, which maps to index 0.
                    PersonalsFourBean bean = list.get(position - 1);
                    // Details open only for a followed group, meaning a status other than "0" or
                    // empty (the row shows both as "关注"). Otherwise a toast asks the user to
                    // follow first.
                    if (!TextUtils.isEmpty(bean.getStatus()) && !bean.getStatus().equals("0")) {
                        Intent intent = new Intent(getActivity(), FourDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", list.get(position - 1));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ContentUtil.makeToast(getActivity(), "请先关注该圈子！");
                    }
                }
            }
        });
        setListeners();

    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means a pull-down, which starts over. Otherwise the footer was
                // pulled, and the next page is requested.
                if (refreshView.isHeaderShown()) {
                    refresh();
                } else {
                    currentPage++;
                    initHttp();
                }
            }
        });
    }


    /**
     * Clears the rows before the request, because getResult always appends, and tells the adapter
     * at once. Replies for page 0 therefore start from an empty list.
     */
    public void refresh() {
        currentPage = 0;
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        initHttp();
    }

    /**
     * Stamps the pull-down label with the current time, then ends the refresh after 1000 ms so the
     * indicator stays visible briefly.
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
        // The footer label is stamped only from page 2 onward; a pull-up to page 1 just ends the
        // refresh.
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

    private void initHttp() {
        // Requests the current page at 20 rows with the global city string; the reply comes back
        // through getResult on this fragment.
        CommonApi.getInstance().getPersonalsFour(currentPage, 20, GlobalConsts.cityStr, this);
    }

    /**
     * Toggles the follow state of the row at the given list index. No header offset applies,
     * because the index comes from getView. The status is the one seen at click time: "0" or empty
     * (shown as "关注") becomes "1" and anything else becomes "0".
     */
    private void addHttp(String id, final String status, final int position) {
        CommonApi.getInstance().addPersonalsFour(id,
                new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        if (type == 200) {
                            if (TextUtils.isEmpty(status) || status.equals("0")) {
                                list.get(position).setStatus("1");
                                ContentUtil.makeToast(getContext(), "已关注该圈子的社区动态");
                            } else {
                                list.get(position).setStatus("0");
                                ContentUtil.makeToast(getContext(), "已取消关注");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            CommonApi.showErrMsg(getContext(), result);
                        }
                    }
                });
    }

    @Override
    public void getResult(String result, int type) {

        Gson gson = new Gson();
        if (type == 200) {
            try {
                PersonalsFourWrap wrap = gson.fromJson(result,
                        PersonalsFourWrap.class);
                // An empty or missing page leaves the rows unchanged and shows a toast; on page 0
                // after refresh() the list is already empty.
                if (wrap.data == null || wrap.data.size() == 0) {
                    ContentUtil.makeToast(getContext(), "没有更多数据");
                } else {
                    list.addAll(wrap.data);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonApi.showErrMsg(getActivity(), result);
            // The next pull-up asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }
        // Page 0 closes the header indicator and later pages close the footer. After a failed pull
        // to page 1, currentPage is back to 0, so the header path runs.
        if (currentPage == 0) {
            m_clearListView();
        } else {
            m_updateListView();
        }
    }

    /**
     * 
     * @ClassName: MyAdapter
     * @Description: list适配器
     * 
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Both are taken once when the adapter is built in initView, while the fragment is
         * attached.
         */
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Resources res = getContext().getResources();

        public MyAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handlers read rows from list directly, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHoder viewHoder;
            // A recycled row keeps its holder in the view tag, which saves the findViewById calls.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.personals_four_item,
                        null);
                viewHoder = new ViewHoder();
                viewHoder.nameTv = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHoder.jrTv = (TextView) convertView
                        .findViewById(R.id.tv_ok);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final PersonalsFourBean bean = list.get(position);
            viewHoder.nameTv.setText(bean.getName());
            // The blue style is reset on every bind because a recycled view may still carry
            // another row's "取消" style.
            viewHoder.jrTv.setTextColor(res.getColor(R.color.blue));
            viewHoder.jrTv.setBackgroundResource(R.drawable.bule_xian);
            if (!TextUtils.isEmpty(bean.getStatus())) {
                if (bean.getStatus().equals("0")) {
                    viewHoder.jrTv.setText("关注");
                } else {
                    viewHoder.jrTv.setText("取消");
                    viewHoder.jrTv.setTextColor(res.getColor(R.color.fore_color));
                    viewHoder.jrTv.setBackgroundResource(R.drawable.font_xian);
                }
            } else {
                viewHoder.jrTv.setText("关注");
            }

            // A new listener on each bind captures this row's bean and position, so a recycled
            // button acts on its current row.
            viewHoder.jrTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.checkLoginAndData(getActivity())) {
                        // Passes the status seen at click time; addHttp decides the new status
                        // from it once the server answers.
                        addHttp(bean.getId(), bean.getStatus(), position);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the name and follow-button views of one row.
         */
        private class ViewHoder {
            public TextView nameTv, jrTv;
        }
    }

    @Override
    public void fourRefresh() {
        refresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
