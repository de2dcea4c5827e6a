/*
 * Asks whether to spend the given cost to pin an item; OK passes the item's id to the
 * TopCostListener and closes, and the no button just closes.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * 置顶消费确认
 *
 */
public class CostDialog extends BaseDialog implements View.OnClickListener {
	private TextView costTv, noTv, okTv;
	private TopCostListener listener;
	private String id;

	public CostDialog(Context context, String cost, String id) {
		super(context, R.layout.dialog_cost);
		this.id = id;
		costTv = (TextView) findViewById(R.id.tv_cost);
		noTv = (TextView) findViewById(R.id.tv_no);
		okTv = (TextView) findViewById(R.id.tv_ok);

		// cost is inserted as given; no number formatting happens here.
		costTv.setText("是否花费" + cost + "优币置顶");

		noTv.setOnClickListener(this);
		okTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok:
				// Without a listener the OK tap does nothing, not even closing the dialog.
				if (listener != null) {
					listener.topCost(id);
					dismiss();
				}
				break;
			case R.id.tv_no:
				dismiss();
				break;
		}
	}

	public void setTopCostListener(TopCostListener listener) {
		this.listener = listener;
	}

	public interface TopCostListener {
		public void topCost(String id);
	}
}
