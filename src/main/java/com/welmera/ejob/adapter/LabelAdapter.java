/*
 * Binds each string of the caller's list into a cell inflated once per recycled view, finding its
 * views on every bind. For type 0 it wires the delete mark to the current position.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmera.ejob.R;

import java.util.List;

/**
 * Tag cells. type 0 is the user's own tags, each with a delete mark that removes it from the
 * caller's list; type 1 is the hot tags, picked through the grid's item click.
 */
public class LabelAdapter extends BaseAdapter {

    private Context context;
    private int type;
    private List<String> tags;

    public LabelAdapter(Context context, int type, List<String> tags) {
        this.context = context;
        this.type = type;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_label, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(tags.get(position));
        View delTv = convertView.findViewById(R.id.tv_del);
        // type is fixed per adapter; any value other than 0 hides the mark.
        if (type == 0) {
            delTv.setVisibility(View.VISIBLE);
            // Replaced on every bind, so the listener uses the position the cell shows now.
            delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the caller's list itself; after the refresh, positions shift.
                    // For example, deleting 1 from [a, b, c] leaves [a, c], and c's cell then
                    // deletes index 1.
                    tags.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            delTv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
