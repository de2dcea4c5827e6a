/*
 * Shows the user's bonus balance and a table of bonus entries, fetched once on create by refresh
 * through UserMsgApi.showMyresume. The reply callback fills list, which RecommendAdapter shares,
 * sets the balance text and decides canWithdraw; withmoney reads that flag before opening
 * WithdrawalsActivity. Until a successful reply arrives canWithdraw stays false, so a tap on the
 * withdraw row before then does nothing.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.RecommendAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.bean.RecommendBean;
import com.welmera.ejob.bean.RecommendWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseActivity {
    @InjectView(R.id.table_gv)
    ListView table_gv;
    /**
     * Rows for the table, held here and read by recommendAdapter, so changes need
     * notifyDataSetChanged to show.
     */
    List<RecommendBean.DatasEntity> list;
    @InjectView(R.id.mymoney)
    TextView mMoney;
    @InjectView(R.id.ll_details)
    LinearLayout ll_details;
    RecommendAdapter recommendAdapter;
    /**
     * Set only by the reply in refresh; true when the balance parses to a value above zero.
     */
    private boolean canWithdraw;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecommend);
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("我的奖金");
        list = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(this, list);
        // The header row is added before setAdapter, which older Android releases require for
        // addHeaderView.
        table_gv.addHeaderView(View.inflate(this,R.layout.table_head,null));
        table_gv.setAdapter(recommendAdapter);
        initDictItemTable();

    }

    @OnClick(R.id.rl_tjnr)
    public void clickTjnr() {
        Intent intent = new Intent(this, TopRecomActivity.class);
        startActivity(intent);
    }

    private void initDictItemTable() {

        // The refresh callback dismisses this dialog whatever the reply's status.
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();

        refresh();
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Description: 从网络中获取数据
     */
    private void refresh() {
        UserMsgApi.getInstance().showMyresume(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {

                dialog.dismiss();
                if (type == 200) {
                    Gson gson = new Gson();
                    RecommendWrap bean = gson.fromJson(result, RecommendWrap.class);
                    RecommendBean recommendBean = bean.getData();
                    /**是否有列表数据*/
                    if (recommendBean != null && recommendBean.getDatas() != null && recommendBean.getDatas().size() > 0) {
                        // The details block is made visible only when at least one row arrives;
                        // otherwise it keeps its layout visibility.
                        ll_details.setVisibility(View.VISIBLE);
                        // Rows are appended, not replaced; refresh runs once per onCreate, so the
                        // list starts empty.
                        list.addAll(recommendBean.getDatas());
                    }

                    // A missing balance shows "0.00" and blocks withdrawal. Otherwise the text is
                    // shown as given and must parse as a number: "0.00" or "-1" keep canWithdraw
                    // false, while "12.50" sets it true.
                    if (recommendBean == null || TextUtils.isEmpty(recommendBean.getMoney())) {
                        mMoney.setText("0.00");
                        canWithdraw = false;
                    } else {

                        mMoney.setText(recommendBean.getMoney());
                        if (Double.parseDouble(recommendBean.getMoney()) <= 0) {
                            canWithdraw = false;
                        } else {
                            canWithdraw = true;
                        }
                    }
                    // Called after both the rows and the balance are set, so the table shows the
                    // appended rows.
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    // On failure the table, the balance text and canWithdraw keep their previous
                    // values.
                    CommonApi.showErrMsg(MyRecommendActivity.this, result);
                }
            }
        });
    }

    @OnClick(R.id.rl_withmoney)
    public void withmoney() {
        // When canWithdraw is false, the tap does nothing and shows no message.
        if (canWithdraw) {
            Intent intent = new Intent(this, WithdrawalsActivity.class);
            startActivity(intent);
        }
    }
}
