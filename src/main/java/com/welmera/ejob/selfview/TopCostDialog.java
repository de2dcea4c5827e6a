/*
 * Lists the pin-to-top price options, each shown as its cost followed by 优币 and titled by type.
 * Tapping one opens a CostDialog for that cost and id and closes this dialog. The context is cast
 * to CostDialog.TopCostListener, so it must implement that interface or the tap throws
 * ClassCastException.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.bean.TopCostBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pin-to-top prices. A pick opens CostDialog for confirmation, whose listener is the
 * context, a CostDialog.TopCostListener. type 1 pins in a group (圈子), 0 a post.
 */
public class TopCostDialog extends BaseDialog {

    public TopCostDialog(final Context context, int type, final List<TopCostBean> list) {
        super(context, R.layout.dialog_list);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "圈子置顶" : "帖子置顶");
        List<String> items = new ArrayList<>();
        for (TopCostBean bean : list) {
            // items keeps the order of list, so a row position maps straight back to the matching
            // TopCostBean.
            items.add(bean.getCost() + "优币");
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopCostBean bean = list.get(position);
                CostDialog costDialog = new CostDialog(context, bean.getCost(), bean.getId());
                // The cast happens at tap time rather than in the constructor, so a wrong context
                // only fails once an option is picked.
                costDialog.setTopCostListener((CostDialog.TopCostListener) context);
                costDialog.show();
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
}
