/*
 * Shows the latest job offers as a paged pull-to-refresh list under a header that holds an image
 * banner and a search entry. onCreateView binds views, adds the header and listeners, shows a
 * loading dialog, requests banner images and asks for page 0 for the stored city. The fragment is
 * itself the GetResultCallBack for job pages: getResult appends each page to data and ends the
 * pull animation. Pulling down clears the list and reloads page 0, pulling up asks for the next
 * page, and currentPage is the state both paths share with getResult. The banner turns
 * automatically only between onResume and onPause.
 */
package com.welmera.ejob.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.activity.SearchActivity;
import com.welmera.ejob.adapter.JobmsgAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.NetworkImageHolderView;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @descrip 最新信息界面
 *
 */
public class NewMsgFragment extends Fragment implements GetResultCallBack {
    /**
     * Taken from the list header in setViews, so it exists before onResume starts the turning.
     */
    ConvenientBanner convenientBanner;

    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    private JobmsgAdapter adapter;
    /**
     * List rows, grown page by page in getResult and emptied by refresh.
     */
    ArrayList<JobMsgBean> data;
    /**
     * Banner entries as image#id strings, filled by banner() and handed to the banner view in
     * init.
     */
    List<String> banners = new ArrayList<String>();
    String city;
    Dialog dialog;
    /**
     * Zero-based page index. 0 is the first page of a new view or a pull-down reload, and higher
     * values come from loading more; a failed load takes its page back.
     */
    private int currentPage = 0;
    /**
     * Format for the last-updated label: two-digit month and day, then the hour on a 24-hour clock
     * and the minute.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newmsg, container, false);
        ButterKnife.inject(this, view);
        setViews();
        setListeners();
        data = new ArrayList<>();
        // The loading dialog is created and shown only once per fragment instance; getResult
        // dismisses it when an answer arrives.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.load));
            dialog.show();
        }
        banner();
        // Uses the city saved in preferences, or the default city string when none is saved.
        city = MyApplication.sf.getString("city", getActivity().getResources().getString(R.string.city));
        // The new, empty list starts from page 0.
        currentPage = 0;
        getData(currentPage, city);
        adapter = new JobmsgAdapter(getActivity(), data);
        listview.setAdapter(adapter);
        listview.setEmptyView(View.inflate(getActivity(), R.layout.layout_emptylist, null));


        return view;
    }

    /**
     * On a 200 reply, replaces banners with one image#id entry per element of the data array and
     * hands the list to the banner; for example, image a.jpg with id 7 gives a.jpg#7. A reply with
     * any other type changes nothing.
     */
    private void banner() {
        CommonApi.getInstance().getBanner(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type == 200) {
                    try {
                        JSONArray array = new JSONObject(result).getJSONArray("data");
                        if (banners != null)
                            banners.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String image = jsonObject.getString("image");
                            String id = jsonObject.getString("id");
                            StringBuilder sb = new StringBuilder();
                            sb.append(image).append("#").append(id);
                            banners.add(sb.toString());
                        }
                        init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void init() {

        // Each page gets a NetworkImageHolderView built from one banners entry. The two drawables
        // are the indicator dot for other pages and for the current page.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, banners)
                //设置小点
                .setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus})
                //设置翻页的效果，不需要翻页效果可用不设
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
    }

    private void setViews() {
        ViewUtils.initPullToRefreshListView(listview, getActivity());
        ListView mlistview = listview.getRefreshableView();
        View view = View.inflate(getActivity(), R.layout.layout_main_head, null);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        View toserch = view.findViewById(R.id.toserch);
        toserch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // This header occupies a list position ahead of the data rows, which onItemClick accounts
        // for. It is not selectable, so a tap on its background gives no item click.
        mlistview.addHeaderView(view, null, false);
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown separates a pull-down from a pull-up. A pull-down reloads from
                // page 0; a pull-up first raises currentPage, say from 0 to 1, then asks for that
                // page.
                if (refreshView.isHeaderShown()) {
                    refresh(city);
                } else {
                    currentPage++;
                    getData(currentPage, city);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // Subtracting 2 maps a list position to a data index, so position 2 is
                // data.get(0). The offset must change if the number of leading list positions
                // changes.
                JobMsgBean jobMsgBean = data.get(position - 2);
                intent.putExtra("id", jobMsgBean.getId());
                intent.putExtra("type", "offer");
                intent.putExtra("imgurl", jobMsgBean.getThumb());
                startActivity(intent);
            }
        });

    }

    public void refresh(String city) {
        currentPage = 0;
        // Clearing and notifying before the request removes the old rows at once; getResult then
        // fills page 0 again.
        if (data != null && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getData(currentPage, city);
    }

    /**
     * 获取列表数据
     */
    public void getData(int Page, String cityinfo) {
        // Each page request first retries the banner if no banner entry has arrived yet.
        if (banners.isEmpty())
            banner();
        JSONObject category = new JSONObject();
        try {
            category.put("catid", "1");
            category.put("city", cityinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String where = category.toString();
        // Asks for 20 rows of the given page, filtered by the where JSON holding catid and city;
        // the answer arrives in getResult.
        JobMsgApi.getInstance().getOffer(where, Page, 20, this);
    }

    /**
     * 上啦加载
     */
    public void m_updateListView(List<JobMsgBean> list) {
        // Only load-mores from page 2 onward stamp the bottom layout's label; the first load-more,
        // page 1, leaves it unchanged.
        if (currentPage > 1)
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();

            }
        }, 1000);
    }

    /**
     * 下拉刷新
     */
    public void m_clearListView() {
        // Stamps the top pull-down layout's label, then ends the refresh animation after 1000 ms.
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @OnClick(R.id.job_Iv)
    public void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + getString(R.string.main_telphone)));
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        if (dialog != null)
            dialog.dismiss();
        if (type == 200) {
            try {
                // The body is parsed into JobMsgWrap and its data list is appended, so page 0
                // after a refresh starts from an empty list while later pages extend it. A parse
                // failure only ends the refresh animation and leaves currentPage unchanged.
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> list = wrap.data;
                data.addAll(list);
                adapter.notifyDataSetChanged();
                // currentPage 0 means a first load or a pull-down, so the top layout is finished;
                // any other page finishes the bottom one.
                if (currentPage == 0) {
                    m_clearListView();
                } else {
                    m_updateListView(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listview.onRefreshComplete();
            }
        } else {
            // An error shows the server message and stops the spinner at once.
            CommonApi.showErrMsg(getActivity(), result);
            listview.onRefreshComplete();
            // The next load-more asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }
    }
}
