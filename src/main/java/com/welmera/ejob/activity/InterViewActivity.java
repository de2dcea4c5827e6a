/*
 * Shows an interview sign-up form that pairs the job picked in DetailsActivity, read from its
 * static dataEntity, with the user's profile from MyApplication.bean. onCreate fills every view
 * once through init. The submit button shows a loading dialog and calls JobMsgApi.Sign with the
 * job id, passing this activity as the callback. getResult then closes the dialog and either moves
 * on to InterViewActivity2 or shows the error. The tv_xgrw click is bound by the generated
 * injector and opens MyResumeActivity.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.DetailsBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;

public class InterViewActivity extends BaseActivity implements GetResultCallBack {
    public TextView salary;
    public LinearLayout tag;
    public TextView comany;
    public TextView welfareTv1;
    public TextView welfareTv2;
    public TextView welfareTv3;
    public TextView city;
    public TextView kmTv;
    private ImageView img;
    public TextView title;
    public TextView editResumeTv;
    private TextView redTv;
    private Dialog dialog;
    DetailsBean.DataEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // Runs the generated injector, which binds the tv_xgrw click to u_update; init later looks
        // up the same view again into editResumeTv.
        ButterKnife.inject(this);
        // init dereferences dataEntity throughout, so this assignment must come before init runs.
        dataEntity = DetailsActivity.dataEntity;
        setLeftVisible();
        setTitleObject("面试信息");

        init();

    }

    private void init() {
        salary = (TextView) findViewById(R.id.salary);
        tag = (LinearLayout) findViewById(R.id.tag);
        comany = (TextView) findViewById(R.id.tv_comany);
        welfareTv1 = (TextView) findViewById(R.id.tv1);
        welfareTv2 = (TextView) findViewById(R.id.tv2);
        welfareTv3 = (TextView) findViewById(R.id.tv3);
        city = (TextView) findViewById(R.id.tv_city);
        kmTv = (TextView) findViewById(R.id.tv_km);
        img = (ImageView) findViewById(R.id.img_url);
        editResumeTv = (TextView) findViewById(R.id.tv_xgrw);
        redTv = (TextView) findViewById(R.id.tv_rzz);

        TextView positionTv = (TextView) findViewById(R.id.tv_xb);
        positionTv.setText(dataEntity.getRequire_sex());
        positionTv = (TextView) findViewById(R.id.tv_age);
        positionTv.setText(dataEntity.getRequire_age());
        positionTv = (TextView) findViewById(R.id.tv_xl);
        positionTv.setText(dataEntity.getRequire_edu());
        positionTv = (TextView) findViewById(R.id.tv_qt);
        positionTv.setText(dataEntity.getRequire_other());
        positionTv = (TextView) findViewById(R.id.tv_title);
        positionTv.setText(dataEntity.getComany());
        //加载图片
        Glide.with(this).load(dataEntity.getThumb()).asBitmap().centerCrop().placeholder(R.drawable.def_photo).into(img);
        //设置简历信息
        positionTv = (TextView) findViewById(R.id.tv_xm);
        positionTv.setText(MyApplication.bean.getName());
        positionTv = (TextView) findViewById(R.id.tv_age2);
        // The stored birthday must match the pattern yyyy-MM-dd to be parsed; the age DateUtil
        // derives from it is shown as plain text.
        int age = DateUtil.getAge(DateUtil.stringToDate(MyApplication.bean.getBirthday(), "yyyy-MM-dd"));
        positionTv.setText(age + "");
        positionTv = (TextView) findViewById(R.id.tv_xl2);
        positionTv.setText(MyApplication.bean.getEducational());
        positionTv = (TextView) findViewById(R.id.tv_phone);
        positionTv.setText(MyApplication.bean.getPhone());
        // The submit button is wired here by hand, while tv_xgrw is wired by the injector.
        findViewById(R.id.interview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // The red label appears only when the job has a non-empty state, so no blank badge is
        // shown.
        if (TextUtils.isEmpty(dataEntity.getState())) {
            redTv.setVisibility(View.GONE);
        } else {
            redTv.setVisibility(View.VISIBLE);
            redTv.setText(dataEntity.getState());
        }
        comany.setText(dataEntity.getTitle());
        city.setText(dataEntity.getDistrict());
        // Distance is set only when present; otherwise tv_km keeps whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(dataEntity.getDistance())) {
            kmTv.setText(MyStringUtils.getInttoString(dataEntity.getDistance()));
        }
        salary.setText(dataEntity.getSalary());
        // All three welfare labels are hidden first, then each is shown only if its index exists
        // and is non-null. For example, a two-item list shows tv1 and tv2 and leaves tv3 gone;
        // items past the third are never shown. A null or empty list leaves tag and the labels as
        // the layout defines them.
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

    public void submit() {
        // The dialog stays up until getResult closes it, because the Sign response is delivered to
        // this activity's getResult.
        dialog = DialogUtil.createLoadingDialog(this, "正在提交数据，请稍候...");
        dialog.show();
        JobMsgApi.getInstance().Sign(dataEntity.getId(), this);
    }

    @OnClick(R.id.tv_xgrw)
    public void u_update() {
        Intent intent = new Intent(InterViewActivity.this, MyResumeActivity.class);
        startActivity(intent);
    }


    @Override
    public void getResult(String result, int code) {
        // Closes the dialog only if it is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // On 200, this screen starts the feedback screen and then finishes, so going back from
        // feedback skips this form. Any other code passes the raw result to showErrMsg.
        if (code == 200) {
            Intent i=new Intent(InterViewActivity.this, InterViewActivity2.class);
            startActivity(i);
            finish();
        }else {
            CommonApi.showErrMsg(this,result);
        }
    }
}
