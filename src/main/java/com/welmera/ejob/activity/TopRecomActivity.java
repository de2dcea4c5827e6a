/*
 * Shows a ranked list of top recommenders. onCreate sets the layout, binds the list view, sets up
 * the title bar, then starts one request, and that request's callback fills the list. A loading
 * dialog stays up until the callback runs, whatever the result. On status 200, each parsed entry
 * gets its 1-based rank, in the order it arrived, and all entries go to a new adapter. Any other
 * status only shows a toast and leaves the list without an adapter.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.RecomRewardAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.RecomRewardBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class TopRecomActivity extends BaseActivity {
    @InjectView(R.id.toprecom_Lv)
    ListView listView;
    RecomRewardAdapter recomRewardAdapter;
    Dialog dialog;
    /**
     * Recreated on every initListView call, so ranks start from the first entry of each response.
     */
    private ArrayList<RecomRewardBean.DataEntity> data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toprecom);
        // Must follow setContentView, because inject looks up toprecom_Lv in the inflated layout
        // and fails if it is absent.
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("推荐牛人榜");
        initListView();
    }

    private void initListView() {
        data = new ArrayList<>();
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();
        CommonApi.getInstance().topRecomeReward(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                dialog.dismiss();
                if (type == 200) {
                    Gson gson = new Gson();
                    RecomRewardBean recomRewardBean = gson.fromJson(result, RecomRewardBean.class);
                    if (recomRewardBean != null) {
                        List<RecomRewardBean.DataEntity> res = recomRewardBean.getData();
                        if (!res.isEmpty()) {
                            for (int i = 0; i < res.size(); i++) {
                                RecomRewardBean.DataEntity entity = res.get(i);
                                // The rank comes from the loop index: index 0 becomes "第1名" and
                                // index 2 becomes "第3名".
                                entity.setLevel("第" + (i + 1) + "名");
                                data.add(entity);
                            }
                        }
                    }
                    // The adapter is built even when nothing was parsed, so an empty response
                    // shows an empty list rather than none.
                    recomRewardAdapter = new RecomRewardAdapter(TopRecomActivity.this, data);
                    listView.setAdapter(recomRewardAdapter);
                } else {
                    ContentUtil.makeToast(TopRecomActivity.this, "加载错误请重试！");
                }
            }
        });

    }
}
