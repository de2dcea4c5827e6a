/*
 * Shows the interview feedback for the job held in DetailsActivity.dataEntity. initView first
 * fills the job summary from that entity and puts up a loading dialog. initHttp then fetches the
 * interview data for the job id through CommonApi. Its callback closes the dialog, parses the JSON
 * with Gson into InterViewWrap, fills the message, phone and contact texts, and attaches dial
 * handlers. The button btn_ok simply closes the screen.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.DetailsBean;
import com.welmera.ejob.bean.InterViewWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;

public class InterViewActivity2 extends BaseActivity {
    public TextView salary;
    public LinearLayout tag;
    public TextView city;
    private TextView kmTv;
    private ImageView img;
    private Dialog dialog;
    private TextView nameTv, phoneTv, nameTv2, phoneTv2,qyTv2;
    private TextView comany;
    private TextView welfareTv1;
    private TextView welfareTv2;
    private TextView welfareTv3;
    private TextView redTv;
    private Gson gson;
    private DetailsBean.DataEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_view2);
        // The same static entity that InterViewActivity used is read here, and it must be set
        // before initView dereferences it.
        dataEntity = DetailsActivity.dataEntity;
        setLeftVisible();
        setTitleObject("面试反馈");
        // initView must run before initHttp, because the response callback uses the gson and
        // dialog that initView creates.
        initView();
        initHttp();
    }

    private void initView() {
        gson = new Gson();
        // The dialog is shown now and is dismissed in the initHttp callback whatever code comes
        // back.
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        dialog.show();
        nameTv2 = (TextView) findViewById(R.id.two_tv_name);
        qyTv2 = (TextView) findViewById(R.id.tv_qy);
        phoneTv2 = (TextView) findViewById(R.id.two_tv_phone);
        salary = (TextView) findViewById(R.id.salary);
        tag = (LinearLayout) findViewById(R.id.tag);
        kmTv = (TextView) findViewById(R.id.tv_km);
        comany = (TextView) findViewById(R.id.tv_comany);
        img = (ImageView) findViewById(R.id.img_url);
        welfareTv1 = (TextView) findViewById(R.id.tv1);
        welfareTv2 = (TextView) findViewById(R.id.tv2);
        welfareTv3 = (TextView) findViewById(R.id.tv3);
        city = (TextView) findViewById(R.id.tv_city);
        // phoneTv and phoneTv2 refer to the same two_tv_phone view, so this underline styles the
        // number that the callback fills in later; likewise nameTv and nameTv2 share two_tv_name.
        phoneTv = (TextView) findViewById(R.id.two_tv_phone);
        phoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nameTv = (TextView) findViewById(R.id.two_tv_name);
        redTv = (TextView) findViewById(R.id.tv_rzz);
        TextView positionTv = (TextView) findViewById(R.id.tv_title);
        positionTv.setText(dataEntity.getComany());
        //加载图片
        Glide.with(this).load(dataEntity.getThumb()).asBitmap().centerCrop().placeholder(R.drawable.def_photo).into(img);
        comany.setText(dataEntity.getTitle());
        city.setText(dataEntity.getDistrict());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // As on the sign-up screen, distance is set only when present and the red label only when
        // the state is non-empty.
        if (!TextUtils.isEmpty(dataEntity.getDistance())) {
            kmTv.setText(MyStringUtils.getInttoString(dataEntity.getDistance()));
        }
        salary.setText(dataEntity.getSalary());
        if (TextUtils.isEmpty(dataEntity.getState())) {
            redTv.setVisibility(View.GONE);
        } else {
            redTv.setVisibility(View.VISIBLE);
            redTv.setText(dataEntity.getState());
        }

        // Welfare labels start hidden and are revealed only for existing, non-null entries among
        // the first three. For example, a one-item list shows tv1 alone.
        if (dataEntity.getWelfares() != null && !dataEntity.getWelfares().isEmpty()) {
            tag.setVisibility(View.VISIBLE);
            welfareTv1.setVisibility(View.GONE);
            welfareTv2.setVisibility(View.GONE);
            welfareTv3.setVisibility(View.GONE);
            if (dataEntity.getWelfares().get(0) != null) {
                welfareTv1.setText(dataEntity.getWelfares().get(0));
                welfareTv1.setVisibility(View.VISIBLE);
            }

            if (dataEntity.getWelfares().size() > 1 && dataEntity.getWelfares().get(1) != null) {
                welfareTv2.setText(dataEntity.getWelfares().get(1));
                welfareTv2.setVisibility(View.VISIBLE);
            }
            if (dataEntity.getWelfares().size() > 2 && dataEntity.getWelfares().get(2) != null) {
                welfareTv3.setText(dataEntity.getWelfares().get(2));
                welfareTv3.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initHttp() {
        CommonApi.getInstance().getInterViewData(dataEntity.getId(), new GetResultCallBack() {
            @Override
            public void getResult(String result, int code) {
                // The dialog is dismissed before the code is checked, so it closes on failure too.
                dialog.dismiss();
                if (code == 200) {
                    // The response JSON is parsed into InterViewWrap, whose data field carries the
                    // message, phone and contact.
                    InterViewWrap wrap = gson.fromJson(result, InterViewWrap.class);
                    // bean is declared final so that both click listeners below can capture it.
                    final InterViewWrap.InterViewBean bean = wrap.data;
                    // The leading full-width spaces indent the message and contact lines.
                    nameTv2.setText("　　" + bean.getMessage());
                    phoneTv2.setText(bean.getPhone());
                    qyTv2.setText("　　 企业联系人："+bean.getContact());
                    // The underlined number and the tv_bohao view use the same handler logic. It
                    // checks the number at click time, shows a toast when it is empty, and
                    // otherwise opens the dialer prefilled with a tel: URI. ACTION_DIAL only
                    // prefills the number and does not place the call.
                    phoneTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyStringUtils.isEmpty(bean.getPhone())) {
                                ContentUtil.makeToast(InterViewActivity2.this, "号码有误!");
                            } else {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            }
                        }
                    });
                    findViewById(R.id.tv_bohao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyStringUtils.isEmpty(bean.getPhone())) {
                                ContentUtil.makeToast(InterViewActivity2.this, "号码有误!");
                            } else {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            }
                        }
                    });
                } else {
                    CommonApi.showErrMsg(InterViewActivity2.this, result);
                }
            }
        });
    }
}
