/*
 * Tip dialog confirming a sign-in with the amount earned, so num "10" shows 今日签到获得10U币; the OK
 * view only dismisses it.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * Daily sign-in result: the U币 just earned.
 */
public class SignDialog extends BaseDialog {

    public SignDialog(Context context, String num) {
        super(context, R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tv_title)).setText("签到成功");
        ((TextView) findViewById(R.id.tv_content)).setText("今日签到获得" + num + "U币");
        // num is inserted as given, so a null num would appear as the text null.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
