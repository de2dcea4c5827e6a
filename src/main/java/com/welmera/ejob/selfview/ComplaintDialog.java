/*
 * Complaint form where a grid of check boxes lists the reasons, chosen by types: 0 uses the
 * nameStr list and any other value uses friendStr. Each box click records its state in isClick; OK
 * joins the checked labels with commas into subject and sends it with cid, through getComplaint
 * for types 0 and getAbotDataOne otherwise. A result code of 200 closes the dialog with a success
 * toast, and any other code shows the server's error text. Only the second request notifies the
 * OnComplaintListener.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;

public class ComplaintDialog extends BaseDialog implements GetResultCallBack {
	private String[] nameStr = {"收费情况不符", "服务态度恶劣", "办事效率低", "岗位不符", "报名后未联系我", "联系方式有误", "薪资福利不真实", "人已招满", "其他"};
	private String[] friendStr = {"中介", "色情低俗", "骚扰", "政治敏感", "谣言", "欺诈骗子", "违法", "兜售推销"};
	private GridView gridView;
	/**
	 * Holds the same context as BaseDialog's public field, which this field hides inside this
	 * class.
	 */
	private Context context;
	private int types;
	/**
	 * Sized by nameStr's 9 entries, which also covers friendStr's 8, so positions from either list
	 * fit.
	 */
	private boolean[] isClick;
	private String cid;
	private String subject = "";
	private OnComplaintListener listener;

	public ComplaintDialog(Context context, int types, String cid) {
		super(context, R.layout.dialog_complaint);
		this.context = context;
		this.cid = cid;
		this.types = types;
		// Overrides BaseDialog's setting, so the form closes only through its cancel button or
		// Back.
		setCanceledOnTouchOutside(false);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new MyAdapter());

		isClick = new boolean[nameStr.length];

		findViewById(R.id.tv_di).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt from empty on each OK tap, so repeated taps never append twice.
				subject = "";
				for (int x = 0; x < isClick.length; x++) {
					if (isClick[x]) {
						if (types == 0)
							subject = subject + nameStr[x] + ",";
						else
							subject = subject + friendStr[x] + ",";
					}
				}
				// Empty means nothing was checked, so a toast asks for a choice and no request is
				// sent. Example: checking positions 1 and 3 builds "label1,label3," and the
				// substring drops the final comma to leave "label1,label3".
				if (!TextUtils.isEmpty(subject)) {
					subject = subject.substring(0, subject.length() - 1);
					if (types == 0)
						initHttp();
					else
						initJbHttp();
				} else {
					ContentUtil.makeToast(context, "请选择投诉内容！");
				}
			}
		});
	}

	private void initHttp() {
		CommonApi.getInstance().getComplaint(cid, subject, this);
	}

	/**
	 * Callback for getComplaint only; type carries the result code, and 200 means success.
	 */
	@Override
	public void getResult(String result, int type) {
		if (type == 200) {
			dismiss();
			ContentUtil.makeToast(context, "投诉成功，平台将立即处理您的投诉！");
		} else
			CommonApi.showErrMsg(context, result);
	}

	private void initJbHttp() {
		CommonApi.getInstance().getAbotDataOne(cid, subject, new GetResultCallBack() {
			@Override
			public void getResult(String result, int type) {
				if (type == 200) {
					dismiss();
					ContentUtil.makeToast(context, "投诉成功，平台将立即处理您的投诉！");
					if (listener != null) {
						listener.complain();
					}
				} else {
					CommonApi.showErrMsg(context, result);
				}
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return types == 0 ? nameStr.length : friendStr.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHoder viewHoder;
			if (convertView == null) {
				viewHoder = new ViewHoder();
				convertView = inflater.inflate(R.layout.complaint_item, null);
				viewHoder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			if (types == 0) {
				viewHoder.checkBox.setText(nameStr[position]);
			} else {
				viewHoder.checkBox.setText(friendStr[position]);
			}

			viewHoder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the box state after the click has toggled it, under the position
					// bound in this call.
					isClick[position] = viewHoder.checkBox.isChecked();
				}
			});
			return convertView;
		}

		private class ViewHoder {
			CheckBox checkBox;
		}
	}

	public void setOnComplaintListener(OnComplaintListener listener) {
		this.listener = listener;
	}

	public interface OnComplaintListener {
		public void complain();
	}
}
