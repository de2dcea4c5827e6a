/*
 * Binds consultation questions and their replies to list rows. Each row shows the asker's circular
 * avatar, name, question and question date. The reply block is visible only when the answer text
 * is non-empty. Dates are formatted by DateUtil.getStrTime with the yyyyMMdd pattern; when
 * getEveryLevel splits the result, its first three parts are shown joined by slashes.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.ConsultationBean;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import java.util.List;

/**
 * 咨询列表适配器
 */
public class ConsultationAdapter extends BaseAdapter {

	Context mContext;
	List<ConsultationBean.ConsulationBody> beans;

	/**
	 * Replaces the list by reference; the list view redraws from it once the adapter is notified
	 * of the change.
	 */
	public void setBeans(List<ConsultationBean.ConsulationBody> beans) {
		this.beans = beans;
	}

	public ConsultationAdapter(Context context,
							   List<ConsultationBean.ConsulationBody> data) {
		mContext = context;
		beans = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because the constructor and setBeans store it without a
		// check.
		return beans.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_consulatation,
					null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.reply_content = (TextView) convertView
					.findViewById(R.id.reply_content);
			holder.reply_time = (TextView) convertView
					.findViewById(R.id.reply_time);
			holder.avator = (ImageView) convertView.findViewById(R.id.avator);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.ll_reply = (RelativeLayout) convertView.findViewById(R.id.ll_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConsultationBean.ConsulationBody consulationBody = beans.get(position);
		if (consulationBody != null) {
			holder.content.setText(consulationBody.getQuestion());
			String quetime = DateUtil.getStrTime(consulationBody.getInputtime(), "yyyyMMdd");
			// When getEveryLevel returns null, the unsplit formatted string is shown instead.
			String[] level1 = DateUtil.getEveryLevel(quetime);
			if(level1 != null ){
				String levelquetime=level1[0]+"/"+level1[1]+"/"+level1[2];
				holder.time.setText(levelquetime);
			}else{
				holder.time.setText(quetime);
			}
			Glide.with(mContext).load(consulationBody.getAvatar()).
					transform(new GlideCircleTransform(mContext))
					.placeholder(R.drawable.icon_default)
					.into(holder.avator);
			holder.nick.setText(consulationBody.getName());
			// The reply block's visibility is set in both branches, so a recycled row never shows
			// an earlier row's reply block.
			if (!TextUtils.isEmpty(consulationBody.getAnswer())) {
				holder.ll_reply.setVisibility(View.VISIBLE);
				holder.reply_content.setText(consulationBody.getAnswer());

				// A reply date is formatted only when updatetime is non-empty and not "0";
				// otherwise reply_time is not set here.
				if (!TextUtils.isEmpty(consulationBody.getUpdatetime())&&!"0".equals(consulationBody.getUpdatetime())) {
					String replytime = DateUtil.getStrTime(consulationBody.getUpdatetime(), "yyyyMMdd");
					String[]  level2 = DateUtil.getEveryLevel(replytime);
					if(level2 != null ){
						String levelreplytime=level2[0]+"/"+level2[1]+"/"+level2[2];
						holder.reply_time.setText(levelreplytime);
					}else{
						holder.reply_time.setText(replytime);
					}
				}
			} else {
				// With no answer the whole reply block is hidden, but its text is still
				// overwritten with this row's answer.
				holder.ll_reply.setVisibility(View.GONE);
				holder.reply_content.setText(consulationBody.getAnswer());
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView avator;
		TextView content;
		TextView time;
		TextView nick;
		TextView reply_content;
		TextView reply_time;
		RelativeLayout ll_reply;
	}

}
