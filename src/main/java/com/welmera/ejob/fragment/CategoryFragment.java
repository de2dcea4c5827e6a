/*
 * Shows the job categories in a list under a swipe-to-refresh layout and opens JobCategoryActivity
 * for a tapped row. onCreateView binds the list, starts the spinner and requests the categories,
 * and a pull-down makes the same request. Both answers arrive in getResult, which builds a new
 * data list and adapter on success or shows the error text, then hides the spinner two seconds
 * later. The item click reads data, so it depends on getResult having filled it.
 */
package com.welmera.ejob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.JobCategoryActivity;
import com.welmera.ejob.adapter.CatemsgAdapter;
import com.welmera.ejob.api.CategoryApi;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.CategoryBean;
import com.welmera.ejob.bean.CategoryWrap;
import com.welmera.ejob.callback.GetResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements GetResultCallBack {

    @InjectView(R.id.category_Lv)
    ListView category_Lv;
    CatemsgAdapter catemsgAdapter;
    /**
     * Replaced, not cleared, by each successful getResult; the click listener indexes it by list
     * position.
     */
    private ArrayList<CategoryBean> data;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.inject(this, view);
        initRefreshLayout(view);
        // The result comes back through getResult, since this fragment is passed as the callback.
        CategoryApi.getInstance().getCategorys(this);
        category_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), JobCategoryActivity.class);
                // No header is added to this list, so position i indexes data directly.
                intent.putExtra("type", data.get(i).id);
                intent.putExtra("name", data.get(i).name);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initRefreshLayout(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        //设置加载圈
        mSwipeRefreshLayout.setRefreshing(true);
        //设置下来刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CategoryApi.getInstance().getCategorys(CategoryFragment.this);
            }
        });
    }

    @Override
    public void getResult(String result, int type) {
        // Every successful response gets a fresh list and a new adapter, so a pull-to-refresh
        // replaces the rows instead of appending to them. A failed one keeps the rows and data
        // that the list shows.
        mSwipeRefreshLayout.setRefreshing(true);
        // 200 marks success; with any other type, the result is passed to CommonApi.showErrMsg as
        // the message.
        if (type == 200) {
            data = new ArrayList<CategoryBean>();
            Gson gson = new Gson();
            try {
                CategoryWrap wrap = gson.fromJson(result, CategoryWrap.class);
                List<CategoryBean> beans = wrap.data;
                data.addAll(beans);
                catemsgAdapter = new CatemsgAdapter(getActivity(), data);
                category_Lv.setAdapter(catemsgAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonApi.showErrMsg(getActivity(), result);
        }
        // Runs after success and failure alike, so the spinner shows for 2000 ms after each
        // response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2 * 1000);
    }
}
