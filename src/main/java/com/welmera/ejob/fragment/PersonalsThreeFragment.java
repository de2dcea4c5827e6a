/*
 * Shows one pull-to-refresh list in two modes, each with its own list and adapter. Mode 0 pages
 * through shared posts from JobMsgApi, either all of them or only followed ones when the filter
 * flag is on. Mode 1 pages through posts related to the user from CommonApi. Pulling down resets
 * the page to 0 and reloads; pulling up asks for the next page and appends it. Type switches, the
 * publish refresh and becoming visible all reuse this same paging state, and both lists exist only
 * after onCreateView has run initView.
 */
package com.welmera.ejob.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.adapter.PersonalsThreeAdapter;
import com.welmera.ejob.adapter.PersonalsThreeAdapter2;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.bean.ShareWrap;
import com.welmera.ejob.bean.ThreeRelatedBean;
import com.welmera.ejob.bean.ThreeRelatedWrap;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.PersonalsThreePop;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * 动态
 */
public class PersonalsThreeFragment extends BaseFragment implements PersonalsActivity.OnTypeFragmentListener, GetResultCallBack,
        ThreeDataActivity.OnThreeDataListener,AskActivity.RefreshThreeAskListener {
    /**
     * Filled by the generated injector during ButterKnife.inject in onCreateView, which runs
     * before initView and setListeners use it.
     */
    @InjectView(R.id.listview)
    PullToRefreshListView listView;
    @InjectView(R.id.tv_xt)
    TextView topTv;

    private View view;
    private PersonalsThreeAdapter adapter1;
    private PersonalsThreeAdapter2 adapter2;
    private ArrayList<ShareBean> data;
    private ArrayList<ThreeRelatedBean> list;

    /**
     * Zero-based page index, sent with a page size of 20; page 0 marks a fresh load and picks the
     * header label over the footer one.
     */
    private int currentPage = 0;
    /**
     * Formats the current time as month, day, hour and minute for the last-updated labels.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");

    /**
     * Chooses which fetch and which adapter a pull uses; only onTypeListener changes it.
     */
    private int type = 0;//0是为全部   1是与我相关的
    Gson gson = new Gson();
    /**
     * Only getData reads it, passing it to share_list.
     */
    private boolean isFilter = false;//全部和我关注的标志位   false是全部  true是我关注的

    public PersonalsThreeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.personals_three_fragment, container, false);
        ButterKnife.inject(this,view);

        // A view made again finds this fragment registered; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        setListeners();
        return view;
    }

    /**
     * 此fragment显示时执行
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on each visibility change, so the counts below are summed again every time the tab
        // is shown.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sums every count in GlobalConsts.communityMap; for example, entries of 2 and 3 give
            // 5.
            communityNumber = 0;
            Set<String> set = GlobalConsts.communityMap.keySet();
            for (String s : set) {
                int num = GlobalConsts.communityMap.get(s);
                communityNumber += num;
            }
            if (communityNumber > 0) {
                // With pending counts, the radio button in PersonalsThreePop is clicked if it is
                // unchecked; otherwise related mode is reloaded directly.
                if (!PersonalsThreePop.personalsRd.isChecked()) {
                    PersonalsThreePop.personalsRd.performClick();
                } else {
                    onTypeListener("与我相关");
                }
            } else {
                // With no pending counts, the default feed loads only when both lists are empty,
                // so returning to a filled tab keeps its rows.
                if (data.size() == 0 && list.size() == 0) {
                    onTypeListener("社区动态");
                }
            }
        }
    }
    /**
     * Holds only the sum from the latest visibility check.
     */
    private int communityNumber = 0;
    /**
     * The two lists are created once here and bound to their adapters; later code only clears,
     * appends to or replaces items in these same instances.
     */
    private void initView() {
        data = new ArrayList<ShareBean>();
        adapter1 = new PersonalsThreeAdapter(getActivity(),data);

        list = new ArrayList<ThreeRelatedBean>();
        adapter2 = new PersonalsThreeAdapter2(getActivity(),list);

        // These static registrations are made again each time a view is created, pointing the
        // activities at this fragment.
        AskActivity.setRefreshThreeAskListener(this);
        ThreeDataActivity.setOnThreeDataListener(this);
        ViewUtils.initPullToRefreshListView(listView, getActivity());
        PersonalsActivity.setOnTypeFragmentListener(this);
    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means the user pulled down, so the current mode restarts at
                // page 0 and its rows are emptied before the reload.
                if (refreshView.isHeaderShown()) {// 顶部刷新
                    currentPage = 0;
                    if (type == 0) {
                        if (data != null && data.size() > 0) {
                            data.clear();
                            adapter1.notifyDataSetChanged();
                        }
                        getData();
                    }else{
                        if (list != null && list.size() > 0) {
                            list.clear();
                            adapter2.notifyDataSetChanged();
                        }
                        getRelated();
                    }

                } else {
                    // Pull-up asks for the next page; the reply handlers step the page back if the
                    // request fails.
                    currentPage ++;
                    if (type == 0) {
                        getData();
                    }else{
                        getRelated();
                    }
                }

            }
        });
    }

    private void getData() {
        // Requests 20 items; this fragment is the callback, so the reply arrives in getResult.
        JobMsgApi.getInstance().share_list(currentPage,20,isFilter,this);
    }

    private void getRelated(){
        CommonApi.getInstance().getThreeRelate(currentPage, 20, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {

                // 200 is the success code; any other code hands the result text to showErrMsg.
                if (type == 200) {
                    ThreeRelatedWrap wrap = gson.fromJson(result, ThreeRelatedWrap.class);
                    if (wrap.data != null && wrap.data.size() != 0) {
                        // Items are appended, and an empty page shows a toast but still refreshes
                        // the adapter.
                        list.addAll(wrap.data);
                    }else{
                        ContentUtil.makeToast(getContext(), "没有更多数据");
                    }
                    adapter2.notifyDataSetChanged();

                    // A successful related load clears the pending community counts and has
                    // MessageNumberHelper update the red badge number.
                    GlobalConsts.communityMap.clear();
                    MessageNumberHelper.getInstant().setRedTextNumber();

                }else{
                    CommonApi.showErrMsg(getContext(),result);
                    // The next pull-up asks for the failed page again.
                    if (currentPage > 0) currentPage--;
                }
                // This runs on errors too, so the refresh indicator always stops; page 0 stamps
                // the header label and later pages use the footer label.
                if (currentPage == 0) {
                    m_clearListView();
                }else{
                    m_updateListView();
                }

            }
        });

    }
    /**
     * 刷新下拉列表
     */
    public void m_updateListView() {
        // Only pages 2 and up stamp the footer label; a pull-up that loads page 1 leaves it
        // unchanged.
        if (currentPage > 1) {
            listView.getLoadingLayoutProxy(false, true)
                    .setLastUpdatedLabel(formater.format(new Date()));
        }
        // Completing the refresh a second later keeps the loading indicator visible for at least
        // that long.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }
    public void m_clearListView() {
        // The (true, false) proxy is the header's loading layout, matching a pull-down.
        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void getResult(String result, int type) {
        if (type == 200) {
            // Parse exceptions, including a null wrap, are caught here; the list stops refreshing
            // and nothing is appended.
            try {
                ShareWrap wrap = gson.fromJson(result, ShareWrap.class);
                if (wrap.data != null&&wrap.data.size()!=0) {
                    data.addAll(wrap.data);
                }else{
                    ContentUtil.makeToast(getContext(),"没有更多数据");
                }
                adapter1.notifyDataSetChanged();

                if (currentPage == 0) {
                    m_clearListView();
                }else{
                    m_updateListView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ContentUtil.makeToast(getActivity(),getResources().getString(R.string.error_load));
                listView.onRefreshComplete();
            }
        }else{
            // Unlike the success path, the indicator stops at once with no label update.
            CommonApi.showErrMsg(getActivity(),result);
            listView.onRefreshComplete();
            // The next pull-up asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }
    }

    @Override
    public void onTypeListener(String jobs) {
        // Any label other than "与我相关" selects the share feed, and only "我关注的" turns the filter on;
        // for example, "社区动态" gives type 0 with isFilter false.
        if (jobs.equals("与我相关")) {
            type = 1;
            listView.setAdapter(adapter2);
            currentPage = 0;
            list.clear();
            adapter2.notifyDataSetChanged();
            getRelated();
        }else{
            if (jobs.equals("我关注的")) {
                isFilter = true;
            }else{
                isFilter = false;
            }
            type = 0;
            currentPage = 0;
            data.clear();
            // Setting the adapter before the fetch makes the reply land in the visible adapter,
            // and setAdapter redraws from the now empty list.
            listView.setAdapter(adapter1);
            getData();
        }
    }

    @Override
    public void threeData(int position, ShareBean bean) {
        // Replaces the item in place; position must be a valid index into data, or ArrayList.set
        // throws IndexOutOfBoundsException.
        data.set(position,bean);
        adapter1.notifyDataSetChanged();

    }

    /**
     * 发布三型后刷新
     */
    @Override
    public void refreshThreeAsk() {
        // Reloads the share feed through getData from page 0, keeping the current filter flag.
        currentPage= 0;
        if (data != null && data.size() > 0) {
            data.clear();
            adapter1.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * so the text view can be changed directly.
     */
    public void onEventMainThread(OpenCloseNotice event) {
        if (event.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(event.getContent());
        }else {
            topTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops notice delivery once the fragment itself is destroyed, not when only its view goes
        // away.
        EventBus.getDefault().unregister(this);
    }
}
