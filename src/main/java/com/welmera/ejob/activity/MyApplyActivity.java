/*
 * Lists the jobs the user has applied to. onCreate binds the list, wires item clicks and starts
 * one getMyApply request under a loading dialog. The activity is its own GetResultCallBack, so
 * getResult receives that reply, parses it and attaches an adapter over `data`. Tapping a row
 * opens DetailsActivity with that job's id and title.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.MyApplyAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplyActivity extends BaseActivity implements GetResultCallBack{
	@InjectView(R.id.listview)
	ListView listview;
	Gson gson=new Gson();
	private MyApplyAdapter adapter;
	/**
	 * Backs the adapter and the click lookup alike, so the row position indexes it directly.
	 */
	ArrayList<JobMsgBean> data;
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapply);
		ButterKnife.inject(this);
		setLeftVisible();
		setTitleObject("我的报名");
		setListeners();
		// Created before getData runs. Clicks can only arrive after an adapter is set over this
		// same list.
		data=new ArrayList<JobMsgBean>();
		getData();
		View emptyview=findViewById(R.id.empty);
		listview.setEmptyView(emptyview);
	}
	private void setListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(MyApplyActivity.this,DetailsActivity.class);
				// Safe only while the adapter shows `data` in the same order, because the position
				// is used directly as a list index.
				JobMsgBean jobMsgBean=data.get(position);
				intent.putExtra("id", jobMsgBean.getId());
				intent.putExtra("title", jobMsgBean.getTitle());
				startActivity(intent);
			}
		});
	}
	private void getData() {
		// The dialog stays up until getResult dismisses it, which happens for every reply type.
		dialog=DialogUtil.createLoadingDialog(this, getResources().getString(R.string.load));
		dialog.show();
		JobMsgApi.getInstance().getMyApply(MyApplication.getUid(), this);
	}
	@Override
	public void getResult(String result, int type) {
		dialog.dismiss();
		if(type==200){
			try{
				JobMsgWrap jobMsgWrap=gson.fromJson(result, JobMsgWrap.class);
				List<JobMsgBean> beans=jobMsgWrap.data;
				// Appends to the list. getData runs once, in onCreate, so the list holds a single
				// reply.
				data.addAll(beans);
				adapter=new MyApplyAdapter(this, data);
				listview.setAdapter(adapter);
			}catch(Exception e){
				e.printStackTrace();
				ContentUtil.makeToast(this, getResources().getString(R.string.error_load));
			}
		}else{
			// Non-200 replies pass the raw result to showErrMsg.
			CommonApi.showErrMsg(this, result);
		}
	}
}
