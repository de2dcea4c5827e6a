/*
 * Shows points-store items, one row per ShopBean, with a thumbnail, title, quantity and redeemed
 * count, and a price with a unit suffix. getView reuses rows through a ViewHoder kept in the
 * view's tag and rebinds all four views on every call. The data list is used by reference for the
 * count, the items and the binding.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.bean.ShopBean;

import java.util.ArrayList;

/**
 * 积分商城适配器
 *
 */
public class StoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShopBean> data  ;
    public StoreAdapter(Context context, ArrayList<ShopBean> data) {
        this. context = context;
        // The inflater is created once from the context and reused for every new row.
        this.inflater = LayoutInflater.from(context);
        this. data  = data;
    }

    @Override
    public int getCount() {
        return this. data .size();
    }

    @Override
    public Object getItem(int position) {
        return this. data .get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder ;
        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.store_item_layout, null);
            viewHoder = new ViewHoder();
            viewHoder.img = (ImageView)convertView.findViewById(R.id.img_url);
            viewHoder.name = (TextView)convertView.findViewById(R.id.tv_shop_name);
            viewHoder.num = (TextView) convertView.findViewById(R.id.tv_shop_num);
            viewHoder.integral = (TextView)convertView.findViewById(R.id.tv_integral);
            convertView.setTag(viewHoder);
        }else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        ShopBean bean = data.get(position);
        // def_photo is shown until the thumbnail loads, and Glide clears the earlier request on a
        // recycled ImageView.
        Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.def_photo).into(viewHoder.img);
        // String concatenation turns the title into text, so a null title is shown as the word
        // "null".
        viewHoder.name.setText("" + bean.getTitle());
        // The quantity and the redeemed count share one line behind fixed labels, e.g. quantity 10
        // and redeemed 3 give "数量：10  已兑:3".
        viewHoder.num.setText(   "数量：" + bean.getShuliang()+"  已兑:"+bean.getYidui());
        // The price is followed by a fixed currency-unit suffix.
        viewHoder.integral.setText( bean.getJiage()+"U币");
        return convertView;
    }
    public class ViewHoder {
        public ImageView img ;
        public TextView name;
        public TextView num;
        public TextView integral;
    }
}
