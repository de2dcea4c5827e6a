/*
 * Fills one row per DatasEntity with the recommended user's name, state, reward and registration
 * date. Rows are recycled through a ViewHolder kept in the view's tag, and getView reads its item
 * through getItem. The date is formatted as yyyy-MM-dd by DateUtil.getStrTime, and only when the
 * time is non-empty.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.bean.RecommendBean;
import com.welmera.ejob.util.DateUtil;

import java.util.List;

/**
 * 推荐详情adapter
 */
public class RecommendAdapter extends BaseAdapter {
    Context context;
    List<RecommendBean.DatasEntity> beans;

    /**
     * The list is stored by reference, so it must be non-null before getCount runs.
     */
    public RecommendAdapter(Context context,  List<RecommendBean.DatasEntity> beans) {
        this.context = context;
        this.beans=beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_table, null);
            holder = new ViewHolder();
            holder.u_recom = (TextView) convertView.findViewById(R.id.u_recom);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.reward = (TextView) convertView.findViewById(R.id.reward);
            holder.u_regtime = (TextView) convertView.findViewById(R.id.u_regtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the list element, so the cast always matches the list's element type.
        RecommendBean.DatasEntity bean= (RecommendBean.DatasEntity) getItem(position);
        // A null entry leaves the row's text views untouched for this bind.
        if(bean!=null){
            holder.u_recom.setText(bean.getName());
            holder.status.setText(bean.getState());
            holder.reward.setText(bean.getReward());
            // Empty or null times are skipped, so DateUtil.getStrTime only receives a non-empty
            // value.
            if(!TextUtils.isEmpty(bean.getTime())){
                holder.u_regtime.setText(DateUtil.getStrTime(bean.getTime(), "yyyy-MM-dd"));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView u_recom;
        TextView status;
        TextView reward;
        TextView u_regtime;
    }
}
