/*
 * Lets the user edit up to 9 interest labels and save them as one comma-joined string. initView
 * splits the "tags" extra into myList, and initHotHttp fills the hot grid from the server. A label
 * is added by tapping a hot label or by typing one and pressing add; both paths refuse duplicates
 * and a tenth label. rightClick joins myList into tags, and initSaveHttp sends it and closes the
 * screen on success.
 */
package com.welmera.ejob.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.adapter.LabelAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.MyGridView;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelActivity extends BaseActivity {

	@InjectView(R.id.my_grid_view)
	MyGridView myGridView;
	@InjectView(R.id.hot_grid_view)
	MyGridView hotGridView;
	@InjectView(R.id.edit_label)
	EditText editLabel;
	/**
	 * Filled once by initHotHttp; the hot grid's click positions index into it.
	 */
	private List<String> hotList;
	private List<String> myList;
	LabelAdapter adapter;
	private LabelAdapter hotAdapter;
	private LabelAdapter myAdapter;
	/**
	 * Holds the incoming labels until initView splits them, and later the joined labels that
	 * rightClick builds for the save request.
	 */
	private String tags="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		ButterKnife.inject(this);
		setLeftVisible();
		setTitleObject("兴趣标签");
		setRightObject("保存");
		setRightColor();
		initView();
		
		initHotHttp();
	}

	private void initView() {
		hotList=new ArrayList<>();
		myList=new ArrayList<>();
		tags=getIntent().getStringExtra("tags");
		if (!TextUtils.isEmpty(tags)) {
			// Empty pieces are skipped, so "a,,b," gives the two labels a and b.
			String[] split = tags.split(",");
			for (String s : split) {
				if (!TextUtils.isEmpty(s)) {
					myList.add(s);
				}
			}
		}else {
			// A null extra becomes empty, so later string work on tags never sees null.
			tags="";
		}
		myAdapter=new LabelAdapter(this, 0, myList);
		hotAdapter=new LabelAdapter(this, 1, hotList);
		myGridView.setAdapter(myAdapter);
		hotGridView.setAdapter(hotAdapter);
		hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cap holds at 9 because both add paths refuse once the list has exactly 9
				// entries.
				if (myList.size()!=9) {
					for (String n : myList) {
						// Labels are compared with exact equals, so two labels that differ only in
						// case or spacing can both be added.
						if(n.equals(hotList.get(position))){
							ContentUtil.makeToast(LabelActivity.this,"已存在该标签！");
							return;
						}
					}
					myList.add(hotList.get(position));
					myAdapter.notifyDataSetChanged();
				}else {
					ContentUtil.makeToast(LabelActivity.this,"最多可添加9个标签！");
				}
			}
		});
	}

	private void initHotHttp() {
		CommonApi.getInstance().getLabelHotData(new GetResultCallBack() {

			@Override
			public void getResult(String result, int type) {
				// On status 200, data is read as a JSON array of strings, e.g. ["a","b"] adds a
				// and b to the hot grid.
				if (type == 200) {
					try {
						JSONObject json=new JSONObject(result);
						JSONArray array=json.getJSONArray("data");
						for (int x = 0; x < array.length(); x++) {
							hotList.add(array.getString(x));
						}
						hotAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					CommonApi.showErrMsg(LabelActivity.this, result);
				}
			}
		});
		
	}
	private void initSaveHttp() {
		CommonApi.getInstance().getLabelSaveData(tags,new GetResultCallBack() {

			@Override
			public void getResult(String result, int type) {
				if (type == 200) {
					ContentUtil.makeToast(LabelActivity.this,"保存成功！");
					// Finishing only on success keeps the edited labels on screen when the save
					// fails.
					finish();
				}else {
					CommonApi.showErrMsg(LabelActivity.this, result);
				}
			}
		});
		
	}

	@OnClick(R.id.tv_add)
	public void addOncClick() {
		// The text is not trimmed, so a label made only of spaces passes the empty check.
		String name=editLabel.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ContentUtil.makeToast(this,"标签不能为空！");
		}else {
			if (myList.size()!=9) {
				for (String n : myList) {
					if(n.equals(name)){
						ContentUtil.makeToast(LabelActivity.this,"已存在该标签！");
						return;
					}
				}
				myList.add(name);
				myAdapter.notifyDataSetChanged();
			}else {
				ContentUtil.makeToast(LabelActivity.this,"最多可添加9个标签！");
			}
		}
	}
	@OnClick(R.id.tv_all_title_right)
	public void rightClick() {
		// Appends a comma after each label, then cuts the last character, e.g. [a, b] gives "a,b";
		// an empty myList saves an empty string.
		tags="";
		for (int x = 0; x < myList.size(); x++) {
			tags+=myList.get(x)+",";
		}
		if (!TextUtils.isEmpty(tags)) {
			tags=tags.substring(0,tags.length()-1);
		}
		initSaveHttp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard still tied to editLabel as the screen closes.
		ViewUtils.hideKeyBoard(editLabel, this);
		
	}
}
