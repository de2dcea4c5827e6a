/*
 * Shows a mixed job list with two row layouts, chosen per item by getItemViewType. Type 0 uses
 * item_jobmsg with reward, subsidy and tag markers; type 1 uses item_jobcategory with the same
 * binding as JobCategoryAdapter. getViewTypeCount returns 2, so the list hands back only recycled
 * views of the matching type, and the tag cast to ViewHolder1 or ViewHolder2 fits the layout.
 * getView first picks or builds the holder, then binds the bean in a second switch on the same
 * type.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.JobMsgBean;

import java.util.ArrayList;
import java.util.List;

public class JobCommonAdapter extends BaseAdapter {

	private List<JobMsgBean> data;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * A null list is replaced by an empty one; a non-null list is kept by reference.
	 */
	public JobCommonAdapter(Context context, List<JobMsgBean> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (data != null)
			this.data = data;
		else
			this.data = new ArrayList<JobMsgBean>();
	}

	@Override
	public int getCount() {
		return data.size();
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
	public int getItemViewType(int position) {

		// Null items and items whose module is "offer" get type 0; every other module, including
		// null, gets type 1. For example, module "offer" gives 0 and module "job" gives 1.
		return data.get(position)==null?0:(!"offer".equals(data.get(position).getModule())?1:0 );
	}

	@Override
	public int getViewTypeCount() {

		// Must match the two values getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		if (convertView == null) {

			switch (type){
				case 0:
					// Passing the parent with false applies the parent's layout params without
					// attaching the row; the list attaches it itself.
					convertView = inflater.inflate(R.layout.item_jobmsg, parent,
							false);
					holder1 = new ViewHolder1();
					holder1.img_url = (ImageView) convertView
							.findViewById(R.id.img_url);
					holder1.title = (TextView) convertView
							.findViewById(R.id.title);
					holder1.buzhu = (TextView) convertView
							.findViewById(R.id.buzhu);
					holder1.youjiang = (TextView) convertView
							.findViewById(R.id.youjiang);
					holder1.salary = (TextView) convertView
							.findViewById(R.id.salary);
					holder1.numpost = (TextView) convertView
							.findViewById(R.id.numpost);
					holder1.tag = (TextView) convertView.findViewById(R.id.tag);
					convertView.setTag(holder1);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.item_jobcategory,
							parent, false);
					holder2 = new ViewHolder2();

					holder2.title = (TextView) convertView
							.findViewById(R.id.title);
					holder2.price = (TextView) convertView
							.findViewById(R.id.price);
					holder2.way = (TextView) convertView
							.findViewById(R.id.way);
					holder2.desc = (TextView) convertView
							.findViewById(R.id.desc);
					holder2.count = (TextView) convertView
							.findViewById(R.id.count);
					holder2.job_Iv = (ImageView) convertView
							.findViewById(R.id.job_Iv);
					holder2.left = (TextView) convertView
							.findViewById(R.id.leftkuo);
					holder2.right = (TextView) convertView
							.findViewById(R.id.rightkuo);
					convertView.setTag(holder2);
					break;
				default:break;
			}
		} else {
			switch (type){
				case 0:
					// This cast holds only because recycled views are matched by view type.
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 1:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				default:break;
			}
		}

		switch (type){
			case 0:
				JobMsgBean jobMsgBean = data.get(position);
				if (jobMsgBean != null) {
					Glide.with(context)
							.load(jobMsgBean.getThumb())
							.placeholder(R.drawable.def_photo)
							.into(holder1.img_url);
					holder1.title.setText(jobMsgBean.getTitle());
					holder1.salary.setText(jobMsgBean.getSalary());
					holder1.numpost.setText(jobMsgBean.getNumpost());
					// youjiang is hidden only when reward is exactly "0"; any other value,
					// including null, shows it.
					if ("0".equals(jobMsgBean.getReward())) {
						holder1.youjiang.setVisibility(View.GONE);
					} else{
						holder1.youjiang.setVisibility(View.VISIBLE);
						holder1.youjiang.setText("有奖");
					}

					// buzhu is hidden when subsidy is "0". It is made visible only when subsidy is
					// not "0" and youjiang is hidden. For example, reward "0" with subsidy "50"
					// shows buzhu alone.
					if ("0".equals(jobMsgBean.getSubsidy())) {
						holder1.buzhu.setVisibility(View.GONE);
					} else if (holder1.youjiang.getVisibility() == View.GONE) {
						holder1.buzhu.setVisibility(View.VISIBLE);
						holder1.buzhu
								.setText("\u8865\u52a9");
					}
					// Only the first tag is displayed; a null or empty tag list hides the tag
					// view.
					if (jobMsgBean.getTags() == null
							|| jobMsgBean.getTags().isEmpty()) {
						holder1.tag.setVisibility(View.GONE);
					} else {
						holder1.tag.setVisibility(View.VISIBLE);
						if(jobMsgBean.getTags().get(0)!=null)
							holder1.tag.setText(jobMsgBean.getTags().get(0));
					}
				}
				break;
			case 1:
				JobMsgBean bean = data.get(position);
				if (bean != null) {

					holder2.title.setText(bean.getTitle());

					// As in JobCategoryAdapter, the price view shows the subsidy and the count
					// view shows numpost.
					holder2.price.setText(bean.getSubsidy());
					holder2.count.setText(bean.getNumpost());
					// Brackets around the salary type are shown only when a salary type is
					// present; otherwise a recycled row's salary type and brackets are cleared.
					if (!TextUtils.isEmpty(bean.getSalarytype())){
						holder2.desc.setText(bean.getSalarytype());
						holder2.left.setVisibility(View.VISIBLE);
						holder2.right.setVisibility(View.VISIBLE);
					} else {
						holder2.desc.setText("");
						holder2.left.setVisibility(View.GONE);
						holder2.right.setVisibility(View.GONE);
					}

					holder2.way.setText(bean.getSalaryunit());
					Glide.with(context).load(bean.getThumb())
							.placeholder(R.drawable.def_photo).error(R.drawable.def_photo).into(holder2.job_Iv);
				}
				break;
			default:break;

		}
		return convertView;
	}



	/**
	 * Caches item_jobmsg's views for type 0 rows.
	 */
	class ViewHolder1 {
		public TextView title;
		public TextView salary;
		public TextView numpost;
		public TextView tag;
		public TextView buzhu;
		public TextView youjiang;
		public ImageView img_url;

	}

	/**
	 * Caches item_jobcategory's views for type 1 rows, with leftkuo and rightkuo held as left and
	 * right.
	 */
	class ViewHolder2 {
		TextView title;
		TextView price;
		TextView way;
		TextView desc;
		TextView count;
		ImageView job_Iv;
		TextView left;
		TextView right;
	}
}
