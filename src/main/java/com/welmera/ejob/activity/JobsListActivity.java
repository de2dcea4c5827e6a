/*
 * Shows a paged, pull-to-refresh list of job offers from JobMsgApi, with a filter button and a
 * sort button that each open a popup. A popup choice comes back through chooseJobsListener, which
 * sets worktype or order and calls refresh. refresh empties data and requests page 0, and getData
 * builds the JSON where clause from those fields. Each server reply lands in getResult, which
 * appends beans to the data list shared with the adapter. It then ends the header or footer
 * refresh animation, depending on currentPage. Pulling up increments currentPage and asks for the
 * next page.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.JobmsgAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.bean.JobMsgWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.BasePopupWindow;
import com.welmera.ejob.selfview.JobsListPop;
import com.welmera.ejob.selfview.RecentPop;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists job offers 20 per page, filtered by work type and sorted by the chosen order. The "type"
 * extra from the launching intent decides which filter popup drives filterRb.
 */
public class JobsListActivity extends BaseActivity implements
		GetResultCallBack, View.OnClickListener, BasePopupWindow.OnChooseJobsListener,
		BasePopupWindow.OnPopDismissListener{

	private JobsListPop jobPop;
	PullToRefreshListView listview;
	Dialog dialog;
	/**
	 * Backing list shared with the adapter: getResult appends each page to it and refresh clears
	 * it, so the adapter must keep seeing this same instance.
	 */
	ArrayList<JobMsgBean> data;
	private JobmsgAdapter adapter;
	private View ahpeView;
	private RadioButton filterRb;
	private RadioButton sortRb;
	/**
	 * Null or empty leaves the worktype key out of the where clause, which means no work type
	 * filter.
	 */
	private String worktype;
	/**
	 * Read from the launching intent: 2 selects the JobsListPop filter, and 3 makes getData pass
	 * "1" as getOffer's fourth argument.
	 */
	private int type;
	/**
	 * Sort key passed straight to getOffer; it stays null until a sort label that maps to a key is
	 * chosen.
	 */
	private String order;
	private RecentPop workTimePop;
	private RecentPop sortPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobs_list_layout);
		// dialog is null on a fresh create, so the loading dialog shows while page 0 loads;
		// getResult dismisses it when the reply arrives.
		if (dialog == null) {
			dialog = DialogUtil.createLoadingDialog(this,
					getString(R.string.load));
			dialog.show();
		}
		type = getIntent().getIntExtra("type", 0);
		setLeftVisible();
		filterRb = (RadioButton) findViewById(R.id.radio1);
		// Type 2 uses JobsListPop with listener id 1. Any other type uses RecentPop with id 3, and
		// filterRb starts on the "全部" label, which means no work type filter.
		if (type == 2) {
			setTitleObject("服务业");
			jobPop = new JobsListPop(this);
			jobPop.setOnChooseJobsListener(this,1);
			jobPop.setOnPopDismissListener(this, 1);
		} else {
			setTitleObject("兼职");
			workTimePop = new RecentPop(this, 1);
			workTimePop.setOnChooseJobsListener(this,3);
			workTimePop.setOnPopDismissListener(this, 3);
			filterRb.setText("全部");
		}
		ahpeView = findViewById(R.id.ahpe_view);
		filterRb.setOnClickListener(this);
		sortRb = (RadioButton) findViewById(R.id.radio2);
		sortRb.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		data = new ArrayList<JobMsgBean>();
		getData(0);
		ViewUtils.initPullToRefreshListView(listview, this);
		adapter = new JobmsgAdapter(this, data);
		listview.setAdapter(adapter);
		listview.setEmptyView(View.inflate(this, R.layout.layout_emptylist, null));
		setListeners();
		// The sort popup exists for every type, with listener id 2, which chooseJobsListener and
		// popDismiss match on.
		sortPop = new RecentPop(this,0);
		sortPop.setOnChooseJobsListener(this,2);
		sortPop.setOnPopDismissListener(this, 2);
	}

	private void setListeners() {

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull reloads from page 0, and a footer pull asks for the next page.
				// currentPage therefore counts the pages requested, e.g. after two pull-ups it is
				// 2.
				if (refreshView.isHeaderShown()) {
					refresh();
				} else {
					currentPage++;
					getData(currentPage);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(JobsListActivity.this, DetailsActivity.class);
				// position - 1 because the pull-to-refresh list's first position is its header
				// row, so list position 1 maps to data index 0.
				JobMsgBean jobMsgBean = data.get(position - 1);
				intent.putExtra("id", jobMsgBean.getId());
				intent.putExtra("title", jobMsgBean.getTitle());
				startActivity(intent);
			}
		});
	}

	/**
	 * Index of the page last requested; getResult uses 0 to choose header completion and anything
	 * higher to choose footer completion.
	 */
	private int currentPage = 0;
	/**
	 * Text for the last-updated label: month, day, then hour and minute.
	 */
	private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   " + "HH:mm");

	/**
	 * Resets paging and empties data before asking for page 0, so a new filter or sort replaces
	 * the list instead of adding to it.
	 */
	public void refresh() {
		currentPage = 0;
		if (data != null && data.size() > 0) {
			data.clear();
		}
		getData(currentPage);
	}

	/**
	 * The where clause always carries catid 5 and the global city, plus worktype when it is set.
	 * Each call asks for 20 offers of the given page in the current order, and the reply goes to
	 * getResult.
	 */
	public void getData(int page) {
		JSONObject category = new JSONObject();
		try {
			category.put("catid", "5");
			category.put("city", GlobalConsts.cityStr);
			if (!TextUtils.isEmpty(worktype)) {
				category.put("worktype", worktype);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String where = category.toString();
		// Only type 3 passes "1" as the fourth argument; every other type passes null there.
		if (type == 3) {
			JobMsgApi.getInstance().getOffer(where, order, null, "1", page, 20, this);
		}else {
			JobMsgApi.getInstance().getOffer(where, order, null, null, page, 20, this);
		}
	}

	Gson gson = new Gson();

	/**
	 * Here type is the reply status and hides the field of the same name: 200 is success, and any
	 * other value shows the server's error message.
	 */
	@Override
	public void getResult(String result, int type) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (type == 200) {
			try {
				JobMsgWrap wrap = gson.fromJson(result, JobMsgWrap.class);
				List<JobMsgBean> beans = wrap.data;
				// An empty page leaves data unchanged and only shows a toast, so pulling past the
				// last page keeps the current list.
				if (beans != null && beans.size() != 0) {
					data.addAll(beans);
				} else {
					ContentUtil.makeToast(this, "没有更多数据");
				}
				adapter.notifyDataSetChanged();
				beans.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CommonApi.showErrMsg(this, result);
		}
		// A page 0 reply ends the header refresh, and later pages end the footer load.
		if (currentPage == 0) {
			m_clearListView();
		} else {
			m_updateListView();
		}
	}

	/**
	 * Stamps the header's last-updated label with the current time and stops the refresh indicator
	 * one second later.
	 */
	public void m_clearListView() {
		listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				formater.format(new Date()));
		listview.postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 1000);
	}

	public void m_updateListView() {
		// The footer label is stamped only from page 2 on, so the reply to the first pull-up
		// leaves it unchanged.
		if (currentPage > 1) {
			listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
					formater.format(new Date()));
		}
		listview.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio2:
			sortPop.showPop(sortRb, ahpeView);
			break;

		case R.id.radio1:
			// jobPop exists only when type is 2. Otherwise workTimePop drives filterRb.
			if (jobPop != null) {
				jobPop.showPop(filterRb, ahpeView);
			}else {
				workTimePop.showPop(filterRb, ahpeView);
			}
			break;
		}

	}

	/**
	 * type is the listener id: 1 and 3 set the work type from filterRb's popup, and 2 sets the sort
	 * order. The "all" labels map to null so no filter is sent. Every choice reloads from page 0.
	 */
	@Override
	public void chooseJobsListener(String jobs,int type) {
		// dialog was created in onCreate, so it can be shown again here; getResult dismisses it
		// once the reload replies.
		dialog.show();
		if (type == 1) {
			filterRb.setText(jobs);
			worktype = jobs;
			if (worktype.equals("全部岗位")) {
				worktype = null;
			}
		} else if (type == 2) {
			sortRb.setText(jobs);
			// Maps the chosen sort label to the server's order key; any other label clears order,
			// so the server's default order applies.
			if (jobs.equals("薪资最高")) {
				order="salary";
			}else if (jobs.equals("距离最近")) {
				order="distance";
			}else if (jobs.equals("福利最好")) {
				order="tags";
			}else {
				order=null;
			}
		}else if(type == 3){
			filterRb.setText(jobs);
			worktype = jobs;
			if (worktype.equals("全部")) {
				worktype = null;
			}
		}
		// Runs for every listener id, reloading page 0 with the current filter and order.
		refresh();
	}

	@Override
	public void popDismiss(int popType) {
		if (popType == 1) {
			filterRb.setChecked(false);
		}else if (popType == 2) {
			sortRb.setChecked(false);
		}
	}
}
