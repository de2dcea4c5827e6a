/*
 * Shows a pick list, reports the chosen id and name to a statically registered listener, then
 * closes. The intent extra "type" picks the mode. A value of 0 or 1 loads a region tree from
 * getChoose, starting at an empty parent id. Any other value, including the default -1, loads one
 * flat list from getPersonalsFour for the current location city. Both loaders refill a list field
 * in place and refresh the shared adapter, whose count and rows read that same field, chosen by
 * type.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.ChooseBean;
import com.welmera.ejob.bean.ChooseWrap;
import com.welmera.ejob.bean.PersonalsFourBean;
import com.welmera.ejob.bean.PersonalsFourWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

public class ChooseActivity extends BaseActivity {

	private ListView listView;
	private List<PersonalsFourBean> qzList;
	private List<ChooseBean> cityList;

	private MyAdapter adapter;

	private int type;
	
	private Dialog dialog;
	private Gson gson = new Gson();
	
	/**
	 * This is static, so it outlives any one screen and a caller must set it before launch. While
	 * it is null a tap does nothing, not even descending a level.
	 */
	private static ChooseCityOrJobListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);

		listView = (ListView) findViewById(R.id.listview);

		type = getIntent().getIntExtra("type", -1);

		setTitleObject("请选择");
		setLeftVisible();
		dialog = DialogUtil.createLoadingDialog(this,
				getString(R.string.load));
		// Each list is created before the adapter below is built, so getCount never reads a null
		// list in the chosen mode.
		if (type == 0||type==1) {
			cityList = new ArrayList<>();
			getCityHttp("");
		} else {
			qzList = new ArrayList<>();
			getQuanZhiHttp();
		}
		
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					if (type == 0||type==1) {
						ChooseBean bean = cityList.get(position);
						// A child count of zero marks a leaf, and only then is the choice
						// reported. Otherwise the tapped id becomes the parent for the next
						// request, whose result replaces the list, so each tap descends one level.
						if (bean.getChild() == 0) {
							listener.chooseCityOrJob(type, bean.getId(),
									bean.getName());
							finish();
						} else {
							getCityHttp(bean.getId());
						}
					} else {
						listener.chooseCityOrJob(type, qzList.get(position)
								.getId(), qzList.get(position).getName());
						finish();
					}
				}
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// This must use the same type test as onCreate and the click handler, since only the
			// list for that mode is ever allocated.
			if (type == 0||type==1) {
				return cityList.size();
			} else {
				return qzList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_item, null);
				viewHoder = new ViewHoder();
				viewHoder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			if (type == 0||type==1) {
				viewHoder.name.setText(cityList.get(position).getName());
			} else {
				viewHoder.name.setText(qzList.get(position).getName());
			}
			return convertView;
		}

		private class ViewHoder {
			TextView name;
		}
	}

	public interface ChooseCityOrJobListener {
		public void chooseCityOrJob(int type, String id, String name);
	}

	public static void setChooseCityOrJobListener(ChooseCityOrJobListener listener) {
		ChooseActivity.listener = listener;
	}

	/**
	 * The loading dialog is shown for each request and dismissed on any result. Inside the
	 * callback the parameter type shadows the field and carries the status code. Status 200 clears
	 * the list and then adds the parsed data; anything else goes to showErrMsg and leaves the old
	 * rows in place.
	 */
	private void getCityHttp(String pid) {
		dialog.show();
		CommonApi.getInstance().getChoose(pid, new GetResultCallBack() {
			
			@Override
			public void getResult(String result, int type) {
				dialog.dismiss();
				if (type == 200) {
					cityList.clear();
					ChooseWrap wrap = gson.fromJson(result, ChooseWrap.class);
					cityList.addAll(wrap.data);
					adapter.notifyDataSetChanged();
				}else {
					CommonApi.showErrMsg(ChooseActivity.this, result);
				}
			}
		});
	}

	private void getQuanZhiHttp() {
		dialog.show();
		CommonApi.getInstance().getPersonalsFour(0, 1000, GlobalConsts.locationCity,
				new GetResultCallBack() {
					
					@Override
					public void getResult(String result, int type) {
						dialog.dismiss();
						if (type == 200) {
							qzList.clear();
							PersonalsFourWrap wrap = gson.fromJson(result, PersonalsFourWrap.class);
							qzList.addAll(wrap.data);
							adapter.notifyDataSetChanged();
						}else {
							CommonApi.showErrMsg(ChooseActivity.this, result);
						}
					}
				});
	}
}
