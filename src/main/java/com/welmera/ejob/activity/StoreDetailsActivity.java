/*
 * Shows one shop item, whose id comes from the launching intent's id extra, and lets the user
 * redeem it with U币. onCreate binds the views and registers the redeem handler. initHttp then
 * shows a loading dialog and requests the item, and the reply comes back through getResult, which
 * dismisses the dialog and fills in the counts, price, description, HTML details and thumbnail.
 * Redemption needs a user who passes the login check and has a complete profile, and it goes
 * through a confirmation dialog before the server request.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.StoreDetailsBean;
import com.welmera.ejob.bean.StoreDetailsWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.FriendDataDialog;
import com.welmera.ejob.selfview.UbiDialog;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.DialogUtil;

public class StoreDetailsActivity extends BaseActivity implements GetResultCallBack {
    private TextView ydTv;
    private TextView jfTv;
    private TextView ljTv;
    private TextView jpxqTv;
    private TextView hdxqTv;
    Gson gson = new Gson();
    private Dialog dialog;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        setTitleObject("商品详情");
        setLeftVisible();
        initView();
        initHttp();
    }

    private void initView() {
        ydTv = (TextView) findViewById(R.id.tv_yi_dui);
        jfTv = (TextView) findViewById(R.id.tv_ji_fen);
        ljTv = (TextView) findViewById(R.id.tv_li_ji);
        jpxqTv = (TextView) findViewById(R.id.tv_jpxq);
        hdxqTv = (TextView) findViewById(R.id.tv_hdxq);
        img = (ImageView) findViewById(R.id.img);
        ljTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless CommonUtils.checkLogin returns false.
                if (!CommonUtils.checkLogin(StoreDetailsActivity.this)) {
                    // Sex, birthday, education and name must all be non-empty. If any is missing,
                    // FriendDataDialog is opened with type 1 instead of the redemption dialog.
                    if (!TextUtils.isEmpty(MyApplication.bean.getSex()) && !TextUtils.isEmpty(MyApplication.bean.getBirthday())
                            && !TextUtils.isEmpty(MyApplication.bean.getEducational()) && !TextUtils.isEmpty(MyApplication.bean.getName())) {
                        new AlertDialog(StoreDetailsActivity.this).builder().setMsg("确定兑换？").setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the same id extra that was used to load the details,
                                // together with the user's uid from MyApplication.
                                JobMsgApi.getInstance().getStoreDetailsDuiHuan(getIntent().getStringExtra("id"), MyApplication.getUid(), new GetResultCallBack() {
                                    @Override
                                    public void getResult(String result, int type) {
                                        // wrap stays null when the reply cannot be parsed, because
                                        // the exception is only printed.
                                        StoreDetailsWrap wrap = null;
                                        try {
                                            wrap = gson.fromJson(result, StoreDetailsWrap.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // State 1 means the redemption succeeded. Any other state
                                        // shows the server's msg as a toast, and a reply with no
                                        // JSON (a network failure) the load-error toast.
                                        if (wrap == null) {
                                            Toast.makeText(StoreDetailsActivity.this, R.string.error_load, Toast.LENGTH_SHORT).show();
                                        } else if (wrap.getState() == 1) {
                                            // This local dialog shadows the loading-dialog field
                                            // and only shows the success dialog.
                                            UbiDialog dialog = new UbiDialog(StoreDetailsActivity.this);
                                            dialog.show();
                                        } else {
                                            Toast.makeText(StoreDetailsActivity.this, wrap.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else {
                        Intent intent = new Intent(StoreDetailsActivity.this, FriendDataDialog.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initHttp() {
        // The loading dialog is created once, and getResult dismisses it whatever the reply.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        JobMsgApi.getInstance().getStoreDetails(getIntent().getStringExtra("id"), this);
    }

    @Override
    public void getResult(String result, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == 200) {
            try {
                // Parse or view errors are caught below and only printed, so a bad reply leaves
                // the views as laid out.
                StoreDetailsBean bean = gson.fromJson(result, StoreDetailsBean.class);
                StoreDetailsBean.DataEntity dataEntity = bean.getData();
                // When data is absent, the page keeps its empty layout and no error is shown.
                if (dataEntity != null) {
                    ydTv.setText("已兑：" + dataEntity.getYidui());
                    jfTv.setText("本次兑换需要：" + dataEntity.getJiage() + "U币");
                    jpxqTv.setText(dataEntity.getDescriptions());
                    // content is rendered as HTML. Glide loads the thumbnail and shows def_photo
                    // until the image arrives.
                    hdxqTv.setText(Html.fromHtml(dataEntity.getContent()));
                    Glide.with(this).load(dataEntity.getThumb()).placeholder(R.drawable.def_photo).into(img);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // For a non-200 status, CommonApi.showErrMsg shows the server's message.
            CommonApi.showErrMsg(this, result);
        }
    }
}
