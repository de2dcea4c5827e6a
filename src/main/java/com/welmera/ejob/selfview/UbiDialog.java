/*
 * Fixed tip dialog confirming a U币 redemption; its only action, the OK view, dismisses it.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * Shown after a successful U币 redemption.
 */
public class UbiDialog extends BaseDialog {

    public UbiDialog(Context context) {
        super(context, R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tv_title)).setText("兑换成功");
        ((TextView) findViewById(R.id.tv_content)).setText("U币已扣除，感谢您的兑换！");
        // No callback is offered, so the caller is not told when the dialog closes.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
