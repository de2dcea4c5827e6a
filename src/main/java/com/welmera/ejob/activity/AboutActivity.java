/*
 * Fills the about screen at creation: the version text comes from element 1 of
 * CommonUtils.getVersionInfo, the hotline from the main_telphone string resource, and the feedback
 * row opens FeedBackActivity.
 */
package com.welmera.ejob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.util.CommonUtils;

/**
 * 关于我们：版本号、客服热线，以及意见反馈入口。
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setLeftVisible();
        setTitleObject("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 V" + CommonUtils.getVersionInfo(this)[1]);
        ((TextView) findViewById(R.id.tv_phone)).setText("客服热线：" + getString(R.string.main_telphone));
        // The feedback row is the only action on this screen; the back view from setLeftVisible
        // closes it.
        findViewById(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, FeedBackActivity.class));
            }
        });
    }
}
