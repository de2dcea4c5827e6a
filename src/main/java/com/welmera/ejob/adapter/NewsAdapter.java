/*
 * Each row binds one NewsBean from the caller's list: a ViewHolder tagged on the recycled view
 * keeps the image and title views, Glide loads the thumbnail with a placeholder, and the title is
 * set.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.NewsBean;

import java.util.ArrayList;

/**
 * News rows: thumbnail and title. getItem returns the NewsBean, which NewsActivity reads through
 * the list's header wrapper. The caller's list is held by reference.
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the caller must call notifyDataSetChanged after changing it.
     */
    private ArrayList<NewsBean> data;

    public NewsAdapter(Context context, ArrayList<NewsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_news, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBean bean = data.get(position);
        // Glide clears an earlier load bound to the same recycled view, so a scrolled row does not
        // show a stale thumbnail.
        Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(holder.img);
        holder.title.setText(bean.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
    }
}
