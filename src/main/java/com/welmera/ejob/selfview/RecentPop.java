/*
 * Popup with a single option list: type 1 lists time periods, and any other type lists sort
 * orders. Each row has a right-side check icon and a label. Tapping a row clears the previous
 * row's icon and blue text, marks the tapped row, reports its label with chooseType to
 * chooseListener if one is set, and dismisses. The adapter tracks the marked row in lastImg and
 * lastTv and marks row 0 as the default on the first bind.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * 排序筛选pop
 */
public class RecentPop extends BasePopupWindow {

    private ListView listView;
    /**
     * type 1 lists timeTexts; any other type lists sortTexts.
     */
    private String[] sortTexts = {"时间排序", "距离最近", "薪资最高", "福利最好"};
    private String[] timeTexts = {"全部", "白天", "晚上", "周末", "国假日"};
    private int type;

    public RecentPop(Activity activity, int type) {
        super(activity, R.layout.recent_pop);
        this.type = type;
        listView = (ListView) popView.findViewById(R.id.list_view);
        // The adapter is created after type is assigned, since getCount and getView read it.
        listView.setAdapter(new MyAdapter());
    }

    public void showPop(View view, View ahpeView) {
        // Opens at x offset 0, one pixel below the anchor view's top.
        super.showPop(view, 0, view.getTop() + 1, ahpeView);
    }

    private class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * Icon and label of the marked row; they are shared by every row, so only one row is
         * marked at a time.
         */
        ImageView lastImg;
        TextView lastTv;

        public MyAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return type == 1 ? timeTexts.length : sortTexts.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recent_pop_item, null);
                viewHoder = new ViewHoder();
                viewHoder.tv = (TextView) convertView.findViewById(R.id.tv_title);
                viewHoder.leftImg = (ImageView) convertView.findViewById(R.id.img_left);
                viewHoder.rightImg = (ImageView) convertView.findViewById(R.id.img_right);
                viewHoder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            // The left icon is always hidden; only the right icon shows the selection.
            viewHoder.leftImg.setVisibility(View.GONE);
            // Until a row is marked, binding row 0 marks it with the check icon and blue text;
            // once a mark exists, this branch only re-applies the icon to the marked image.
            if (lastImg != null) {
                lastImg.setImageResource(R.drawable.iconfont_xuanzhong);
            } else if (position == 0) {
                lastImg = viewHoder.rightImg;
                viewHoder.rightImg.setImageResource(R.drawable.iconfont_xuanzhong);
                viewHoder.tv.setTextColor(res.getColor(R.color.blue));
                lastTv = viewHoder.tv;
            }

            // The label comes from the same type rule as getCount, so position always stays within
            // the chosen array.
            if (type == 1) {
                viewHoder.tv.setText(timeTexts[position]);
            } else {
                viewHoder.tv.setText(sortTexts[position]);
            }

            final ViewHoder hoder = viewHoder;
            viewHoder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous mark is cleared before the new one is set; tapping the marked
                    // row again clears it and then marks it again.
                    if (lastTv != null) {
                        lastTv.setTextColor(res.getColor(R.color.font));
                    }

                    if (lastImg != null) {
                        // A null bitmap removes the check icon from the previously marked row.
                        lastImg.setImageBitmap(null);
                    }

                    hoder.rightImg.setImageResource(R.drawable.iconfont_xuanzhong);
                    lastImg = hoder.rightImg;

                    hoder.tv.setTextColor(res.getColor(R.color.blue));
                    lastTv = hoder.tv;

                    if(chooseListener!=null){
                        chooseListener.chooseJobsListener(hoder.tv.getText().toString(), chooseType);
                    }
                    dismiss();
                }
            });

            return convertView;
        }

        private class ViewHoder {
            LinearLayout lin;
            ImageView leftImg,rightImg;
            TextView tv;
        }
    }
}
