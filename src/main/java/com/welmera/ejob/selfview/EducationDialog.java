/*
 * Dialog listing fixed education levels. A tap passes the level text to the EducationListener and
 * closes the dialog, while the cancel view only closes it. setEducationListener must be called
 * before the user can tap, because the click handler calls the listener with no null check.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * Picks an education level; the chosen text goes to the listener and the dialog closes.
 */
public class EducationDialog extends BaseDialog {

    private static final String[] LEVELS = {"小学", "初中", "高中", "中专", "大专", "本科", "硕士", "博士"};
    private EducationListener listener;

    public EducationDialog(Context context) {
        super(context, R.layout.dialog_list);
        ((TextView) findViewById(R.id.tv_title)).setText("选择学历");
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, LEVELS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows LEVELS in order, so position indexes the array directly; for
                // example, position 5 gives 本科.
                listener.education(LEVELS[position]);
                dismiss();
            }
        });
        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setEducationListener(EducationListener listener) {
        this.listener = listener;
    }

    public interface EducationListener {
        void education(String level);
    }
}
