/*
 * Shows a ranked list of reward entries, each row holding a rank number, a name, a money amount
 * with a unit suffix and a circular avatar. Rows are recycled through a ViewHolder kept in the
 * view's tag. Positions 0 to 2 color the rank red and the rest font_yellow. An entry with an empty
 * name shows a fixed placeholder instead.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.RecomRewardBean;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import java.util.ArrayList;

/**
 * 推荐排行榜
 */
public class RecomRewardAdapter extends BaseAdapter {

    /**
     * The empty list is only an initial value; the constructor replaces it with the caller's list
     * reference.
     */
    private ArrayList<RecomRewardBean.DataEntity> data = new ArrayList<>();
    Context mContext;
    Resources res;

    public RecomRewardAdapter(Context mContext, ArrayList<RecomRewardBean.DataEntity> data) {
        this.data = data;
        this.mContext = mContext;
        // Resources are cached once so getView can look up rank colors without calling
        // getResources on each bind.
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        return this.data.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_toprecom, null);
            holder = new ViewHolder();
            holder.nick = (TextView) view.findViewById(R.id.nick);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.level = (TextView) view.findViewById(R.id.level);
            holder.avator = (ImageView) view.findViewById(R.id.avator);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The rank color is set before the null check, so every recycled row gets the right color
        // for its position; e.g. position 2 (rank 3) is red and position 3 (rank 4) is yellow.
        if(position < 3) {
            holder.level.setTextColor(res.getColor(R.color.red));
        }else{
            holder.level.setTextColor(res.getColor(R.color.font_yellow));
        }
        // Null entries skip all text and image binding.
        if (data.get(position) != null) {
            if (TextUtils.isEmpty(data.get(position).getName())) {
                holder.nick.setText("匿名");
            } else {
                holder.nick.setText(data.get(position).getName());
            }
            // The amount gets a one-character unit suffix, and price.length() - 1 highlights only
            // the digits; e.g. money 25 gives "25元", length 3, so 2 characters are colored.
            String price=data.get(position).getMoney()+"元";
            // 金额部分着色
             DateUtil.spannableString2(mContext, holder.money, price, R.color.font_yellow, price.length() - 1);
            // The rank shown is one-based, so position 0 displays 1.
            holder.level.setText(position + 1 + "");
            Glide.with(mContext).load(data.get(position).getAvatar()).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_default).into(holder.avator);
        }
        return view;
    }

    public class ViewHolder {
        TextView nick;
        TextView money;
        TextView level;
        ImageView avator;
    }
}
