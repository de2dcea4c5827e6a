/*
 * Lets the user type a question and submit it through JobMsgApi.onlineAsk, together with the cid
 * taken from the launching intent. ButterKnife.inject in onCreate fills back_btn and etInfo and
 * wires clicks to die and onlineask, so both fields are usable only after setContentView and
 * inject have run. In the callback, a result code of 200 counts as success: the screen returns
 * RESULT_OK with the launching intent and finishes. Any other code only shows a retry toast and
 * keeps the typed text.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;

public class OnlineAskActivity extends BaseActivity {


    @InjectView(R.id.back_btn)
    View back_btn;
    @InjectView(R.id.et_info)
    EditText etInfo;

    String cid;
    Intent intent;
    Dialog dialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineask);
        ButterKnife.inject(this);
        intent=getIntent();
        // If the launching intent lacks the extra, cid is null and is passed to onlineAsk as is.
        cid = intent.getStringExtra("cid");
    }

    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }

    @OnClick(R.id.online_submit)
    public void onlineask() {
        // 提问信息
        String ask_info = etInfo.getText().toString();
        // Empty text is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(ask_info))
            ContentUtil.makeToast(this, "提问信息不能为空");
        else {
            JobMsgApi.getInstance().onlineAsk(cid, ask_info,
                    new GetResultCallBack() {

                        @Override
                        public void getResult(String result, int type) {

                            if (type == 200) {// 提问成功
                                ContentUtil.makeToast(OnlineAskActivity.this,
                                        "提问成功!");
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                ContentUtil
                                        .makeToast(OnlineAskActivity.this, "提问失败!请重试");
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same result code whether or not a
        // question was sent.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

}
