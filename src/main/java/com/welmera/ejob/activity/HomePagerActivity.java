/*
 * Shows the home screen: a banner carousel, a paged list of job offers for the current city, and
 * entry points to other screens. onCreate injects views, wires listeners, registers for city
 * events and starts both the banner load and the page-0 load. Responses come back through
 * getResult, which appends rows to data, the list the adapter shares. A header pull or a city
 * change calls refresh, which empties data and reloads page 0, while a footer pull asks for the
 * next page. currentPage ties these together, because getResult reads it to roll back a failed
 * page and to pick which pull layout to finish.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.JobmsgAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.bean.event.CityEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.NetworkImageHolderView;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerActivity extends BaseActivity implements GetResultCallBack {
    /**
     * Each entry is an image and an id joined by '#'. banner() fills it and the carousel takes it
     * as its page data. While it stays empty, each getData call asks for the banner again.
     */
    List<String> banners = new ArrayList<>();
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    /**
     * Shared by reference with the adapter, so rows are only added to or cleared from this list;
     * the field is assigned once in onCreate.
     */
    ArrayList<JobMsgBean> data;
    private JobmsgAdapter adapter;
    /**
     * Created once in onCreate. It is shown for the first load and for a city picked in
     * CityActivity, and getResult dismisses it.
     */
    Dialog dialog;
    /**
     * Zero-based page index. A header pull resets it to 0 and a footer pull adds one, which a
     * failed load takes back. getResult reads it to decide which loading layout to finish.
     */
    private int currentPage = 0;
    /**
     * Formats the last-updated labels on the pull layouts as month, day, hour and minute.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson = new Gson();
    ConvenientBanner convenientBanner;
    @InjectView(R.id.city)
    TextView cityTv;
    /**
     * True between onResume and onPause. getResult shows its empty-page toast only while this is
     * set.
     */
    private boolean isResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // Must run before setViews and setListeners, which use the injected scrollView and
        // listview.
        ButterKnife.inject(this);
        setViews();
        setListeners();
        // Lets onEventMainThread receive CityEvent posts. onDestroy undoes this.
        EventBus.getDefault().register(this);

        // Created before the first request so that getResult has a list to append to.
        data = new ArrayList<>();
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        banner();
        // The first load asks for page 0. Because currentPage is still 0, its response finishes
        // the header layout.
        getData(currentPage);


        adapter = new JobmsgAdapter(this, data);

        listview.setAdapter(adapter);
        // The empty view is shown whenever data holds no rows, including while a refresh waits for
        // its response. It is added beside the list, as setEmptyView only shows a view in the layout.
        View emptyView = View.inflate(this, R.layout.layout_emptylist, null);
        ((ViewGroup) listview.getParent()).addView(emptyView);
        listview.setEmptyView(emptyView);
        cityTv.setText(GlobalConsts.cityStr);
        findViewById(R.id.lin_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, CityActivity.class);
                it.putExtra("from","home");
                // onActivityResult checks for request code 9 to reload after a city is chosen.
                startActivityForResult(it, 9);
            }
        });
       findViewById(R.id.toserch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, SearchActivity.class);
                startActivity(it);
            }
        });

        findViewById(R.id.tv_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePagerActivity.this,WifiActivity.class));

            }
        });


    }

    /**
     * Fetches the banner list, and only a type of 200 is parsed. The list is cleared first so that
     * a repeat fetch replaces entries instead of duplicating them, and then init hands the list to
     * the carousel. A parse error is logged, init is skipped, and banners keeps whatever entries
     * were added before the error.
     */
    private void banner() {
        //1.获取轮播
        CommonApi.getInstance().getBanner(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type ==  200) {
                    try {
                        JSONArray array = new JSONObject(result).getJSONArray("data");
                        if (banners != null) banners.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String image = jsonObject.getString("image");
                            String id = jsonObject.getString("id");
                            banners.add(image + "#" + id);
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
     * Rebuilds the carousel pages from banners, with each page shown by a NetworkImageHolderView
     * and two drawables used as the page indicator. It then starts auto-turning every 3000 ms.
     */
    private void init() {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus});
        convenientBanner.startTurning(3000);
    }

    private void setViews() {

        ViewUtils.initPullToRefreshScrollView(scrollView, this);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // Banner height is one third of GlobalConsts.width, so a width of 1080 gives 360.
        convenientBanner.getLayoutParams().height = GlobalConsts.width / 3;
        findViewById(R.id.tv_popular_jobs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, JobsListActivity.class);
                // The type extra tells JobsListActivity which list to show. This entry sends 2,
                // and the recently_interview entry sends 3.
                it.putExtra("type", 2);
                startActivity(it);
            }
        });
        findViewById(R.id.recently_interview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, JobsListActivity.class);
                it.putExtra("type", 3);
                startActivity(it);
            }
        });
        findViewById(R.id.tv_part_time_jobs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, BusinessActivity.class);
                startActivity(it);
            }
        });
        findViewById(R.id.tv_hourly_workers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, HourlyJobActivity.class);
                startActivity(it);
            }
        });
        findViewById(R.id.toserch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HomePagerActivity.this, SearchActivity.class);
                startActivity(it);
            }
        });

    }

    private void setListeners() {
        // isHeaderShown tells the two pulls apart. A header pull goes to refresh, and a footer
        // pull asks for the page after currentPage.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Do work to refresh the list here.
                if (refreshView.isHeaderShown()) {
                    refresh();
                } else {
                    currentPage += 1;
                    getData(currentPage);
                }

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(HomePagerActivity.this, DetailsActivity.class);
                // Positions map straight into data because this plain ListView has no header rows.
                // The row's id and title go to DetailsActivity.
                JobMsgBean jobMsgBean = data.get(position);
                it.putExtra("id", jobMsgBean.getId());
                it.putExtra("title", jobMsgBean.getTitle());
                startActivity(it);

            }
        });

    }

    /**
     * EventBus calls this on the main thread for each posted CityEvent. The new city is read from
     * GlobalConsts.cityStr, not from the event, and the list then reloads from page 0.
     */
    public void onEventMainThread(CityEvent event) {
        cityTv.setText(GlobalConsts.cityStr);
        refresh();
    }

    /**
     * Clears the list in place to keep the adapter's reference, and tells the adapter at once, so
     * the list never counts rows that are gone while the response is on its way.
     */
    public void refresh() {
        currentPage = 0;
        if (data != null && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        // getData reads GlobalConsts.cityStr at call time, so the reload uses whatever city is
        // stored there now.
        getData(currentPage);
    }

    public void getData(int page) {
        // Retries the banner fetch whenever no banner has loaded yet, so a failed first fetch is
        // tried again on the next load.
        if (banners.isEmpty()) {
            banner();
        }
        // The query filter is a JSON object holding state "1" and the current city, and it is sent
        // in its string form.
        JSONObject category = new JSONObject();
        try {
            category.put("state", "1");
            category.put("city", GlobalConsts.cityStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String where = category.toString();
        // Asks for the given page at 20 rows per page, passing null for the remaining options. The
        // result comes back to getResult on this activity.
        JobMsgApi.getInstance().getOffer(where, null, null, null, page, 20, this);
    }

    public void m_updateListView() {
        // The footer label is only stamped from page 2 on. After the first footer pull currentPage
        // is 1, so the label stays as it was.
        if (currentPage > 1)
            scrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(formater.format(new Date()));
        // Completion waits 1000 ms, and onDestroy may have run by then, so scrollView is checked
        // first.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    public void m_clearListView() {
        // Stamps the header layout's label with the current time, then finishes the pull after
        // 1000 ms.
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formater.format(new Date()));
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        isResume = true;
        super.onResume();
        // Turning stops in onPause and restarts here. init also starts it once the banners arrive.
        convenientBanner.startTurning(3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's request code together with RESULT_OK reloads. The label is set
        // from GlobalConsts.cityStr before the list is refreshed.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            dialog.show();
            cityTv.setText(GlobalConsts.cityStr);
            refresh();
        }
    }

    @Override
    public void onPause() {
        isResume = false;
        super.onPause();
        convenientBanner.stopTurning();

    }

    @Override
    public void getResult(String result, int type) {
        ContentUtil.makeLog("zy", result);
        // onDestroy has reset the views: the screen is gone.
        if (scrollView == null) return;
        // The dialog is dismissed for every response, whether it succeeded or failed.
        if (dialog != null)
            dialog.dismiss();

        if (type == 200) {

            try {
                // The page's rows are appended to data. A missing or empty page adds nothing and
                // shows a toast, but only while the screen is resumed.
                JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
                List<JobMsgBean> beans = wrap.data;
                if (beans != null && beans.size() != 0) {
                    data.addAll(beans);
                } else {
                    if (isResume) ContentUtil.makeToast(this, "没有更多数据");
                }
                // Called on every parsed success so the list picks up any appended rows.
                adapter.notifyDataSetChanged();
                beans.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CommonApi.showErrMsg(this, result);
            // The next footer pull asks for the failed page again.
            if (currentPage > 0) currentPage--;
        }

        // Page 0 means a header refresh (or a failed load of page 1) just finished. Any other page
        // means a footer load finished.
        if (currentPage == 0)
            m_clearListView();
        else
            m_updateListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the injected views. They must not be used after this point, so getResult and the
        // delayed refresh completions check scrollView first.
        ButterKnife.reset(this);
        // Pairs with register in onCreate, so no CityEvent reaches the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
