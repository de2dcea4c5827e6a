/*
 * Sends the text typed into etInfo as feedback: feedback checks login and non-empty input, shows a
 * loading dialog and posts the text through CommonApi, and the anonymous callback closes the
 * dialog and either confirms and finishes the page or shows the server error.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

/**
 * 意见反馈页面
 *
 */
public class FeedBackActivity extends BaseActivity {
    @InjectView(R.id.back_btn)
    View back_btn;
    @InjectView(R.id.et_info)
    EditText etInfo;
    @InjectView(R.id.feedback_submit)
    Button feedbackSubmit;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);

    }

    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }
    /**
     * 提交反馈
     */
    @OnClick(R.id.feedback_submit)
    public void feedback() {
        // Submission stops here whenever checkLogin returns true.
        if (CommonUtils.checkLogin(this)) {
            return;
        }
        String feed_info = etInfo.getText().toString();
        // TextUtils.isEmpty rejects only an empty string, so text made of spaces still goes out.
        if (TextUtils.isEmpty(feed_info)) {
            ContentUtil.makeToast(this, "反馈信息不能为空");
            return;

        } else {
            dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
            dialog.show();
            CommonApi.getInstance().feedback(feed_info, new GetResultCallBack() {

                @Override
                public void getResult(String json_str, int type) {
                    // Dismissed before the status check so it closes on either outcome; on failure
                    // the page stays open with the typed text kept for another try.
                    dialog.dismiss();
                    if (type == 200) {
                        ContentUtil.makeToast(FeedBackActivity.this, "反馈成功");
                        finish();
                    } else {
                        CommonApi.showErrMsg(FeedBackActivity.this, json_str);
                    }
                }
            });
        }
    }


}
