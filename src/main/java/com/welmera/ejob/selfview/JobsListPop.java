/*
 * Shows a job-type picker: two grids of fixed job names plus a separate tv_one text view, all
 * found in popView, which the base class builds from the jobs_list_pop layout. Every tap, whether
 * on a grid cell or on tv_one, goes through initTextColorDismss. It moves the blue highlight to
 * the tapped text, reports that text with chooseType to chooseListener if one is set, and
 * dismisses the popup. initView runs after the base constructor because it reads popView.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * 岗位筛选pop
 */
public class JobsListPop extends BasePopupWindow {

    /**
     * The one text view currently painted blue; it is the only view reset to the normal font color
     * on the next choice, so at most one item stays highlighted.
     */
    private TextView lastTv;
    private GridView gridView, gridView2;

    /**
     * Entries of the first grid, shown by MyAdapter(1); the text itself, not an index, is what
     * gets reported as the choice.
     */
    private String[] str1 = {"司机", "保安", "厨师", "快递员", "服务员", "保洁", "营业员", "导购", "客服", "月嫂", "钟点工"};
    private String[] str2 = {"保姆", "家政", "洗车工", "电工", "搬运工", "送餐员", "收银员", "前台", "文员", "网管", "美容师", "发型师", "理货", "助理"};

    public JobsListPop(Activity activity) {
        super(activity, R.layout.jobs_list_pop);
        initView();
    }

    public void showPop(View view, View ahpeView) {
        // Opens the popup at x offset 0 and one pixel below the anchor view's top.
        super.showPop(view, 0, view.getTop() + 1, ahpeView);
    }

    public void initView() {
        gridView = (GridView) popView.findViewById(R.id.grid_view);
        gridView.setAdapter(new MyAdapter(1));
        gridView2 = (GridView) popView.findViewById(R.id.grid_view2);
        gridView2.setAdapter(new MyAdapter(2));
        popView.findViewById(R.id.tv_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTextColorDismss((TextView)v);
            }
        });
    }

    /**
     * The old color is restored before the new one is painted, so tapping the same item twice
     * still leaves it blue.
     */
    public void initTextColorDismss(TextView tv) {
        if (lastTv != null) {
            lastTv.setTextColor(res.getColor(R.color.font));
        }

        tv.setTextColor(res.getColor(R.color.blue));
        lastTv = tv;

        if(chooseListener!=null){
            chooseListener.chooseJobsListener(tv.getText().toString(),chooseType);
        }

        dismiss();
    }

    public class ViewHoder {
        TextView tv;
    }

    public class MyAdapter extends BaseAdapter {
        private int type;
        private LayoutInflater inflater;

        public MyAdapter(int type) {
            this.type = type;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // type 1 gives the 11 entries of str1; any other type gives the 14 entries of str2.
            return type == 1 ? str1.length : str2.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; getView reads the label straight from the arrays.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // A fresh cell is inflated only when none is offered for reuse; its holder is stored
            // as the tag so recycled cells skip findViewById.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.jobs_list_pop_item, null);
                viewHoder.tv = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            if (type == 1) {
                viewHoder.tv.setText(str1[position]);
            } else if (type == 2) {
                viewHoder.tv.setText(str2[position]);
            }

            // A final copy lets the listener capture this cell's holder; the listener is replaced
            // on every bind, so a recycled cell reports the label it currently shows.
            final ViewHoder hoder = viewHoder;
            viewHoder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTextColorDismss(hoder.tv);
                }
            });

            return convertView;
        }
    }
}
