/*
 * Binds each CommentBean of the caller's list into a recycled row held by a ViewHolder. Glide
 * loads the avatar with a circle transform and placeholder, DateUtil.getStandardDate formats
 * inputtime, and EmojiSpannableString turns the title into the text shown. Every bind sets a fresh
 * avatar listener for that row's author.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.bean.CommentBean;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import java.util.List;

/**
 * Comments under a community post: avatar, author, time and text. Tapping the avatar opens the
 * author's profile. The caller's list is held by reference.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; changes made by the caller need notifyDataSetChanged before the list
     * shows them.
     */
    private List<CommentBean> comments;

    public CommentAdapter(Context context, List<CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.avator = (ImageView) convertView.findViewById(R.id.avator);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final, so the click listener below keeps this row's bean.
        final CommentBean bean = comments.get(position);
        // The placeholder shows while the avatar loads.
        Glide.with(context).load(bean.getAvatar()).transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.icon_default).into(holder.avator);
        holder.nick.setText(bean.getAuthor());
        holder.time.setText(DateUtil.getStandardDate(bean.getInputtime()));
        // The comment text is the bean's title, passed with the text_size14 dimension resource.
        holder.content.setText(EmojiSpannableString.getSpannableString(context, bean.getTitle(), R.dimen.text_size14));
        // Set again on every bind, so a recycled row opens the author of the comment it now shows,
        // not of an earlier one.
        holder.avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                // The author's uid goes under the key "cid".
                intent.putExtra("cid", bean.getUid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView avator;
        TextView nick;
        TextView time;
        TextView content;
    }
}
