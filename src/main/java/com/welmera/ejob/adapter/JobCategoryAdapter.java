/*
 * Shows JobMsgBean entries as rows with a title, subsidy, salary unit, optional salary type in
 * brackets, post count and thumbnail. getView inflates item_jobcategory only when no recycled row
 * is given, caches its views in a ViewHolder tag, and reads each bean through getItem. Thumbnails
 * load through Glide, with def_photo used as both the placeholder and the error image.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class JobCategoryAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument as given, so the caller must pass
	 * a non-null list for getCount to work.
	 */
	List<JobMsgBean> beans = new ArrayList<>();
	Context context;

	public JobCategoryAdapter(Context context,  List<JobMsgBean> list) {
		this.context = context;
		beans = list;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public JobMsgBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_jobcategory, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.way = (TextView) convertView.findViewById(R.id.way);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.job_Iv = (ImageView) convertView.findViewById(R.id.job_Iv);
			holder.left = (TextView) convertView.findViewById(R.id.leftkuo);
			holder.right = (TextView) convertView.findViewById(R.id.rightkuo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem returns the list entry itself; a null entry skips binding and leaves the
		// recycled row's content.
		JobMsgBean bean =getItem(position);
		if(bean != null) {
			holder.title.setText(bean.getTitle());

			// The price view is filled from the subsidy field.
			holder.price.setText(bean.getSubsidy());
			holder.way.setText(bean.getSalaryunit());
			// The salary type and its two bracket views are made visible only when a salary type
			// is present; otherwise a recycled row's salary type and brackets are cleared.
			if (!TextUtils.isEmpty(bean.getSalarytype())){
				holder.desc.setText(bean.getSalarytype());
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
			} else {
				holder.desc.setText("");
				holder.left.setVisibility(View.GONE);
				holder.right.setVisibility(View.GONE);
			}
			
			holder.count.setText(bean.getNumpost());
			// error uses the same def_photo image, so a failed load looks the same as one still in
			// progress.
			Glide.with(context).load(bean.getThumb())
			.placeholder(R.drawable.def_photo).error(R.drawable.def_photo).into(holder.job_Iv);
		}
		return convertView;
	}

	class ViewHolder {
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
