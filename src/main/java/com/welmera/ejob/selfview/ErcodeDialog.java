/*
 * Shows a message with one OK button or, for type 1, a second row (lin) whose okTv2 asks the
 * server to pay a reward for uid. The reply is read as JSON: its msg field, or a default success
 * text when that field is absent, replaces the message, and the dialog switches back to the single
 * OK button. The close image, OK and noTv all just dismiss.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ErcodeDialog extends BaseDialog {

	private TextView nameTv,okTv,okTv2,noTv;
	private LinearLayout lin;

	public ErcodeDialog(Context context, String msg,final String  uid,int type) {
		super(context, R.layout.dialog_er_code);
		nameTv=(TextView) findViewById(R.id.tv_name);
		okTv=(TextView) findViewById(R.id.tv_ok);
		okTv2=(TextView) findViewById(R.id.tv_ok2);
		noTv=(TextView) findViewById(R.id.tv_no);
		lin=(LinearLayout) findViewById(R.id.lin);
		nameTv.setText(msg);
		// Any type other than 1 keeps the layout's default buttons.
		if (type==1){
			okTv.setVisibility(View.GONE);
			lin.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is passed empty; the callback's type is not checked, so any
				// reply that parses updates the text.
				CommonApi.getInstance().getErMoney(uid, "", new GetResultCallBack() {
					@Override
					public void getResult(String result, int type) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String msg;
							if (jsonObject.has("msg")){
								msg = jsonObject.getString("msg");
							}else {
								msg="恭喜您，发放奖励成功！";
							}
							nameTv.setText(msg);
							okTv.setVisibility(View.VISIBLE);
							lin.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		noTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
