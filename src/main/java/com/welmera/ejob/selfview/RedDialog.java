/*
 * Tip dialog for a red-packet outcome: a null or empty num shows the all-gone message, otherwise
 * the amount won, so num "5" gives 抢到5U币. The OK view only dismisses it.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * Red-packet result: the U币 won, or "not grabbed" when num is empty.
 */
public class RedDialog extends BaseDialog {

    public RedDialog(Context context, String num) {
        super(context, R.layout.dialog_tip);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        // TextUtils.isEmpty treats null and "" alike; both mean nothing was grabbed.
        if (TextUtils.isEmpty(num)) {
            titleTv.setText("很遗憾");
            contentTv.setText("红包已被抢完，下次再来吧！");
        } else {
            titleTv.setText("恭喜您");
            contentTv.setText("抢到" + num + "U币");
        }
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
