/*
 * Lets the user rate something on three five-step scales, write a comment and choose anonymity,
 * then sends it all through CommonApi.getEvaluate. onCreate reads id, title and type from the
 * launching intent; type selects both the label set shown and the kind string sent. The activity
 * itself is the callback, so getResult closes the screen on status 200 or shows the error text.
 */
package com.welmera.ejob.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.PingJiaView;
import com.welmera.ejob.util.ContentUtil;

public class EvaluateActivity extends BaseActivity implements GetResultCallBack{
	@InjectView(R.id.pj1)
	PingJiaView pj1;
	@InjectView(R.id.pj2)
	PingJiaView pj2;
	@InjectView(R.id.pj3)
	PingJiaView pj3;
	@InjectView(R.id.edit)
	EditText edit;
	@InjectView(R.id.check_box)
	CheckBox checkBox;
	@InjectView(R.id.tv_name1)
	TextView tvName1;
	@InjectView(R.id.tv_name2)
	TextView tvName2;
	@InjectView(R.id.tv_name3)
	TextView tvName3;
	@InjectView(R.id.tv_name4)
	TextView tvName4;
	private String cid;
	private String title;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		ButterKnife.inject(this);
		setLeftVisible();
		// Each rating view is given five steps before any value is read from it in initHttp.
		pj1.setLength(5);
		pj2.setLength(5);
		pj3.setLength(5);
		// Prefixing "" turns a missing extra into the text "null" rather than a null reference.
		cid = "" + getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		// Defaults to 0 when absent; only 1 swaps in the alternate labels and hint below, while
		// any other value keeps the layout's own text.
		type = getIntent().getIntExtra("type",0);
		if (type==1) {
			tvName1.setText("服务评价");
			tvName2.setText("劳务公司服务");
			tvName3.setText("岗位描述相符");
			tvName4.setText("办理入职速度");
			edit.setHint("说说本次求职过程中的亮点与不足吧......");
		}
		setTitleObject(title + "评价");
	}

	@OnClick(R.id.tv_ok)
	public void okClick() {
		initHttp();
	}

	private void initHttp() {
		String anonymous = "";
		// Anonymity is sent to the server as "1" when checked and "0" otherwise.
		if (checkBox.isChecked()) {
			anonymous = "1";
		} else {
			anonymous = "0";
		}
		// type 0 sends "discount"; every other value, not only 1, sends "offer".
		if (type == 0) {
			CommonApi.getInstance().getEvaluate(
					"discount",
					cid,
					edit.getText().toString(),
					anonymous,
					"" + pj1.getNowIndex(),
					"" + pj2.getNowIndex(),
					"" + pj3.getNowIndex(),
					this);
		
		} else {
			CommonApi.getInstance().getEvaluate(
					"offer",
					cid,
					edit.getText().toString(),
					anonymous,
					"" + pj1.getNowIndex(),
					"" + pj2.getNowIndex(),
					"" + pj3.getNowIndex(),
					this);
		}
	}

	@Override
	public void getResult(String result, int type) {
		if (type == 200) {
			ContentUtil.makeToast(this, "评价成功，感谢您的参与！");
			finish();
		} else {
			CommonApi.showErrMsg(EvaluateActivity.this, result);
		}
	}
}
