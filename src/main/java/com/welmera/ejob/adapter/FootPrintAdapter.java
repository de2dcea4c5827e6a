package com.welmera.ejob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.bean.FootPrintBean;

import java.util.ArrayList;

/**
 * Visited jobs: the job rows of MyApplyAdapter (the visit time in tv_time). MyFootPrintActivity
 * sets no item listener, so a row tap opens the job here. The caller's list is held by reference.
 */
public class FootPrintAdapter extends MyApplyAdapter {

    private Context context;
    private ArrayList<FootPrintBean> data;

    @SuppressWarnings("unchecked")
    public FootPrintAdapter(Context context, ArrayList<FootPrintBean> data) {
        // FootPrintBean is a JobMsgBean, so MyApplyAdapter can bind the same list instance.
        super(context, (ArrayList) data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final FootPrintBean bean = data.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
