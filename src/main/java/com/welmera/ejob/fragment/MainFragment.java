/*
 * Shows a paged list of job offers for the current city under a banner header, with pull-down to
 * reload and pull-up for more. onCreateView builds the header and listeners, then requests the
 * banner and page 0. getResult, the callback for getOffer, appends each page to the data list
 * behind the adapter and ends the refresh animation. banner() fills the banner list and init()
 * hands it to ConvenientBanner. HomeFragment sets city and calls refresh when the city changes,
 * which clears the rows and starts again from page 0.
 */
package com.welmera.ejob.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

public class MainFragment extends Fragment implements GetResultCallBack {
    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    private JobmsgAdapter adapter;
    /**
     * Entries have the form image#id. banner() clears this list before refilling it, and getData
     * asks for the banner again while the list is empty.
     */
    List<String> banners = new ArrayList<String>();
    ArrayList<JobMsgBean> data;
    /**
     * Zero-based page index passed to getOffer. A new view and refresh reset it to 0, pull-up
     * increments it and a failed load takes that back.
     */
    private int currentPage = 0;
    /**
     * Formats the time shown as the last-updated label of the header or footer after a load.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();
    ConvenientBanner convenientBanner;
    /**
     * City used by getData for pull-to-refresh requests; it is read from MyApplication.sf in
     * onCreateView and overwritten by HomeFragment on a city change.
     */
    String city;
    /**
     * Created and shown once per fragment instance. Every getResult dismisses it, and because it
     * stays non-null, a recreated view shows no dialog.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.inject(this, view);
        setViews();
        setListeners();
        data = new ArrayList<JobMsgBean>();
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.load));
            dialog.show();
        }
        banner();
        city = MyApplication.sf.getString("city", getActivity().getResources().getString(R.string.city));
        // data is created before this request so that getResult can append to it. The new, empty
        // list starts from page 0.
        currentPage = 0;
        getData(currentPage, city);
        // The adapter wraps the same data list that getResult appends to, so notifyDataSetChanged
        // is enough to show new pages.
        adapter = new JobmsgAdapter(getActivity(), data);
        listview.setAdapter(adapter);
        listview.setEmptyView(View.inflate(getActivity(), R.layout.layout_emptylist, null));
        return view;
    }

    /**
     * Requests banner entries. On type 200 it rebuilds banners from the "data" array and applies
     * them with init. A parse error leaves the entries built so far unapplied, and other types are
     * ignored.
     */
    private void banner() {
        CommonApi.getInstance().getBanner(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (banners != null) {
                            banners.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String image = object.getString("image");
                            String id = object.getString("id");
                            StringBuilder string = new StringBuilder();
                            // For image "a.png" and id "7" this adds "a.png#7".
                            string.append(image).append("#").append(id);
                            banners.add(string.toString());
                        }
                        init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Needs convenientBanner from setViews. It runs after each successful banner load and passes
     * the two indicator drawables for unselected and selected pages.
     */
    private void init() {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners).setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus})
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
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // This header shifts item positions, which is why the click listener subtracts 2. It is
        // not selectable, so a tap on its background gives no item click.
        mlistview.addHeaderView(view, null, false);
    }

    private void setListeners() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads from page 0 through refresh; a pull-up asks for the next
                // page, and getResult appends it.
                if (refreshView.isHeaderShown()) {
                    refresh(city);
                } else {
                    currentPage = currentPage + 1;
                    getData(currentPage, city);
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // offset by the pull-to-refresh header and the banner header
                JobMsgBean jobMsgBean = data.get(i - 2);
                intent.putExtra("id", jobMsgBean.getId());
                intent.putExtra("type", "offer");
                intent.putExtra("imgurl", jobMsgBean.getThumb());
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the shown rows before asking for page 0, so getResult's append starts from an empty
     * list. HomeFragment also calls it after a city change.
     */
    public void refresh(String city) {
        currentPage = 0;
        if (data != null && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getData(currentPage, city);
    }

    /**
     * The query is a JSON string with catid "2" and city, where a null or empty city falls back to
     * the R.string.city text. The page is requested with a page size of 20 and answered through
     * getResult.
     */
    public void getData(int Page, String cityinfo) {
        // Retries the banner with each page request until banner entries have loaded.
        if (banners.isEmpty()) {
            banner();
        }
        JSONObject category = new JSONObject();
        try {
            category.put("catid", "2");
            category.put("city", TextUtils.isEmpty(cityinfo) ? getString(R.string.city) : cityinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String where = category.toString();
        JobMsgApi.getInstance().getOffer(where, Page, 20, this);
    }

    /**
     * Used for pages after the first. The footer's last-updated label changes only when
     * currentPage is above 1, so a load of page 1 leaves it as it was. The refresh indicator is
     * stopped 1000 ms later.
     */
    public void m_updateListView(List<JobMsgBean> list) {
        if (currentPage > 1) {
            listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        }
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Used for page 0: stamps the header's last-updated label, the side a pull-down uses, and
     * stops the indicator 1000 ms later.
     */
    public void m_clearListView() {
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000);
    }


    /**
     * The banner turns its pages every 3000 ms only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @OnClick(R.id.job_Iv)
    public void call() {
        // ACTION_DIAL opens the dialer with the number from R.string.main_telphone filled in,
        // without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.main_telphone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles every getOffer response. The loading dialog goes away on any outcome. On success the
     * page is appended to data, and the refresh indicator is ended through m_clearListView for
     * page 0 or m_updateListView for later pages.
     */
    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == 200) {
            try {
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> beans = wrap.data;
                data.addAll(beans);
                adapter.notifyDataSetChanged();
                if (currentPage == 0) {
                    m_clearListView();
                } else {
                    m_updateListView(beans);
                }

            } catch (Exception e) {
                // A parse failure still ends the refresh indicator, so the list does not stay in
                // its loading state.
                e.printStackTrace();
                listview.onRefreshComplete();
            }

        } else {
            CommonApi.showErrMsg(getActivity(), result);
            listview.onRefreshComplete();
            // The next pull-up asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }

    }
}
