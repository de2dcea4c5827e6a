/*
 * Fills the rows of a list of job applications from a list of JobMsgBean that the caller passes
 * in. getView inflates item_my_apply once for each new row view and caches the child views in a
 * ViewHolder kept as the view's tag. On every call it rewrites each field, so a reused row carries
 * nothing over from its last item. Besides the job fields, each row shows a time formatted from
 * the bean's input time.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.JobMsgBean;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.MyStringUtils;

import java.util.ArrayList;

public class MyApplyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<JobMsgBean> data = new ArrayList<JobMsgBean>();
	private Context context;
	/**
	 * The list is kept by reference and must not be null, because getCount reads its size.
	 */
	public MyApplyAdapter(Context context, ArrayList<JobMsgBean> data){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no reusable row is passed in; otherwise the
		// holder cached in the tag is used.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_my_apply, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.tag = (LinearLayout) convertView.findViewById(R.id.tag);
			holder.comany = (TextView) convertView.findViewById(R.id.tv_comany);
			holder.t1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.t2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.t3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.kmTv = (TextView) convertView.findViewById(R.id.tv_km);
			holder.img = (ImageView) convertView.findViewById(R.id.img_url);
			holder.redTv = (TextView) convertView.findViewById(R.id.tv_rzz);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final JobMsgBean bean = data.get(position);
		if(bean != null){
			//投递状态，认证状态
			if(TextUtils.isEmpty(bean.getState())){
				// An empty state hides the badge. The else branch makes it visible again, because
				// a reused row may have hidden it, and shows the state text without changing its
				// color.
				holder.redTv.setVisibility(View.GONE);
			}else{
				holder.redTv.setVisibility(View.VISIBLE);
				holder.redTv.setText(bean.getState());
			}
			// The input time is formatted by DateUtil with the pattern year-month-day hour:minute.
			holder.timeTv.setText(DateUtil.getStrTime(bean.getInputtime(),"yyyy-MM-dd HH:mm"));
			Glide.with(context).load(bean.getThumb())
					.placeholder(R.drawable.def_photo).into(holder.img);
			// 职位名称
			holder.comany.setText(bean.getTitle());

			// The comany view has just received the job title, and the title view receives the
			// company name. Empty values write an empty string to clear text left on a reused row.
			if(!MyStringUtils.isEmpty(bean.getComany())){
				holder.title.setText(bean.getComany());
			}else{
				holder.title.setText("");
			}
			holder.city.setText(""+bean.getDistrict());
			if(!TextUtils.isEmpty(bean.getDistance())){
				holder.kmTv.setText(MyStringUtils.getInttoString(bean.getDistance()));
			}else{
				holder.kmTv.setText("");
			}
			// 薪资
			if(!MyStringUtils.isEmpty(bean.getSalary())){
				holder.salary.setText(bean.getSalary());
			}else{
				holder.salary.setText("");
			}
			// tag
			if(bean.getWelfares()!=null && !bean.getWelfares().isEmpty()){
				// Tags are hidden first, and then the first three non-null welfares are shown in
				// order. A one-item list leaves t2 and t3 hidden, and a null or empty list hides
				// the whole tag row.
				holder.tag.setVisibility(View.VISIBLE);
				holder.t1.setVisibility(View.GONE);
				holder.t2.setVisibility(View.GONE);
				holder.t3.setVisibility(View.GONE);

				if(bean.getWelfares().get(0)!=null){
					holder.t1.setText(bean.getWelfares().get(0));
					holder.t1.setVisibility(View.VISIBLE);
				}
				if(bean.getWelfares().size()>1 && bean.getWelfares().get(1)!=null){
					holder.t2.setText(bean.getWelfares().get(1));
					holder.t2.setVisibility(View.VISIBLE);
				}
				if(bean.getWelfares().size()>2 && bean.getWelfares().get(2)!=null){
					holder.t3.setText(bean.getWelfares().get(2));
					holder.t3.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		public TextView title;
		public TextView comany;
		public TextView salary;
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView city;
		public TextView kmTv;
		public TextView redTv;
		public TextView timeTv;
		private ImageView img;
		public LinearLayout tag;
		
	}

	
}
