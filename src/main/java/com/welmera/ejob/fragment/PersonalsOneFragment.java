/*
 * Shows a paged grid of users, 40 per request, filtered by sex, distance, hometown and company
 * values that PersonalsActivity hands over through onOneListener. onCreateView shows a loading
 * dialog, builds the grid and requests page 0. Each reply reaches getResult, which dismisses the
 * dialog, replaces the rows for page 0 or appends them for later pages, and closes the pull
 * indicator a second later. Pull-down and a filter change both go back to page 0, pull-up advances
 * currentPage, and a failed later page steps back. Tapping a cell opens that user's details by
 * uid.
 */
package com.welmera.ejob.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.PersonalsOneBean;
import com.welmera.ejob.bean.PersonalsOneWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalsOneFragment extends BaseFragment implements
        PersonalsActivity.OnPersonalsOneListener, GetResultCallBack {

    private View view;
    @InjectView(R.id.grid_view)
    PullToRefreshGridView gridView;
    /**
     * currentPage is zero-based; size is the number of cells asked for per request.
     */
    private int currentPage = 0, size = 40;
    private List<PersonalsOneBean> list;
    private MyAdapter adapter;
    // filter values passed on to the request
    private String sex, km, hometown, company;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personals_one_fragment, container,
                false);
        ButterKnife.inject(this, view);
        // The dialog is created and shown only the first time a view is made for this instance;
        // getResult dismisses it.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(getActivity(),
                    getString(R.string.load));
            dialog.show();
        }
        initView();
        initHttp();
        return view;
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new MyAdapter();
        // A static setter on PersonalsActivity keeps this fragment as its listener, so filter
        // choices reach onOneListener.
        PersonalsActivity.setOnPersonalsOneListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent(getActivity(), AboutDataActivity.class);
                // The grid index is used as is, with no header offset. The cell's uid and a type
                // of 0 go to the details screen.
                intent.putExtra("cid", list.get(i).getUid());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        ViewUtils.initPullToRefreshGridView(gridView, getActivity());
        setListeners();

    }

    private void initHttp() {
        // The filter fields stay null until the first onOneListener call and are passed on
        // unchanged.
        CommonApi.getInstance().getPersonalsOne(sex, km, hometown, company, currentPage, size, this);

    }

    private void setListeners() {
        this.gridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        String label = formater.format(new Date());
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // The old rows stay visible until the reply arrives; getResult clears them
                        // when page 0 comes back.
                        currentPage = 0;
                        initHttp();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        currentPage++;
                        initHttp();
                    }
                });
    }

    @Override
    public void onOneListener(String sexStr, String kmStr, String toStr1,
                              String toStr2) {
        sex = sexStr;
        km = kmStr;
        // The popup sends 同厂 then 同乡; the request takes hometown then company, hence the swap.
        hometown = toStr2;
        company = toStr1;
        // Going back to page 0 makes the reply replace the rows instead of adding to them.
        currentPage = 0;
        initHttp();
    }

    @Override
    public void getResult(String result, int type) {
        // The dialog is dismissed on every reply, success or failure.
        if (dialog != null) {
            dialog.dismiss();
        }
        Gson gson = new Gson();
        if (type == 200) {
            try {
                PersonalsOneWrap wrap = gson.fromJson(result,
                        PersonalsOneWrap.class);
                // Rows are cleared before the data is checked, so an empty page 0 leaves an empty
                // grid. For example, a filter with no matches clears the grid and shows "没有更多数据".
                if (currentPage == 0) {
                    list.clear();
                }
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
        // Page 0 closes the header indicator and later pages close the footer, as in the list
        // fragment.
        if (currentPage == 0) {
            m_clearGradView();
        } else {
            m_updateGridView();
        }
    }

    /**
     *
     * @Title: m_clearGradView
     * @Description: 清除头部刷新
     * @return void 返回类型
     */
    public void m_clearGradView() {
        // Stamps the pull-down label with the current time, then ends the refresh after 1000 ms.
        gridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                formater.format(new Date()));
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     *
     * @Title: m_updateGridView
     * @Description: 更新尾部刷新
     * @return void 返回类型
     */
    public void m_updateGridView() {
        // The footer label is stamped only from page 2 onward.
        if (currentPage > 1) {
            gridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                    formater.format(new Date()));
        }
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     *
     * @ClassName: MyAdapter
     * @Description: grid view 适配器
     *
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter() {
            // Uses the activity that exists when initView builds the adapter.
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.personals_one_item,
                        null);
                viewHoder.headImg = (ImageView) convertView
                        .findViewById(R.id.img_head);
                viewHoder.sexImg = (ImageView) convertView
                        .findViewById(R.id.img_sex);
                viewHoder.kmTv = (TextView) convertView
                        .findViewById(R.id.tv_km);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            PersonalsOneBean bean = list.get(position);
            // Glide loads the avatar as a center-cropped bitmap and shows def_photo in its place
            // until an image arrives.
            Glide.with(getActivity()).load(bean.getAvatar()).asBitmap()
                    .centerCrop().placeholder(R.drawable.def_photo)
                    .into(viewHoder.headImg);

            if (!MyStringUtils.isEmpty(bean.getSex())) {
                // Sex "2" gets the female icon; any other value, or an empty one, gets the male
                // icon.
                if (bean.getSex().equals("2")) {
                    viewHoder.sexImg.setImageResource(R.drawable.iconfont_xingbienv);
                } else {
                    viewHoder.sexImg.setImageResource(R.drawable.nan);
                }
            } else {
                viewHoder.sexImg.setImageResource(R.drawable.nan);
            }
            // The distance is formatted through MyStringUtils.getInttoString; an empty distance
            // shows "0km".
            if (!MyStringUtils.isEmpty(bean.getDistance())) {
                viewHoder.kmTv
                        .setText(MyStringUtils.getInttoString(bean.getDistance()));
            } else {
                viewHoder.kmTv.setText("0km");
            }
            return convertView;
        }

        /**
         * Caches the avatar, sex icon and distance views of one cell.
         */
        private class ViewHoder {
            public ImageView headImg, sexImg;
            public TextView kmTv;
        }
    }
}
