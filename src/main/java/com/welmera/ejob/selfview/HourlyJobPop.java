/*
 * Popup listing seven settlement choices for hourly jobs, each drawn with a normal or a selected
 * icon taken from parallel arrays indexed by row. The adapter highlights row 0 on the first bind.
 * A tap restores the previously selected row's saved views, highlights the tapped row, reports the
 * row label and the inherited chooseType to the inherited chooseListener, and then dismisses the
 * popup. The adapter is created once in the constructor, so the selection lasts between shows of
 * the same popup instance.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmera.ejob.R;

/**
 * 计时兼职模块结算方式pop
 */
public class HourlyJobPop extends BasePopupWindow {

	/**
	 * texts, resIdNo and resIdYes must keep the same length and order, because getView and the
	 * click handler index all three by the same position.
	 */
	private String[] texts = new String[] { "全部结算", "日结", "周结", "十五天", "二十天",
			"月结", "完工结" };
	private Integer[] resIdNo = new Integer[] { R.drawable.iconfont_quanbu,
			R.drawable.iconfont_rijie, R.drawable.iconfont_zhoujie, R.drawable.sw,
			R.drawable.es, R.drawable.iconfont_yuejie,
			R.drawable.iconfont_wangongjiesuan };
	private Integer[] resIdYes = new Integer[] { R.drawable.iconfont_quanbu_xz,
			R.drawable.iconfont_rijiexz, R.drawable.iconfont_zhoujiexz, R.drawable.swxz,
			R.drawable.esxz, R.drawable.iconfont_yuejiexz, R.drawable.iconfont_wangongjiesuanxz };

	private ListView listView;

	public HourlyJobPop(Activity activity) {
		super(activity, R.layout.recent_pop);
		listView = (ListView) popView.findViewById(R.id.list_view);
		listView.setAdapter(new MyAdapter());
	}

	public void showPop(View anchor, View ahpeView) {
		// Shows the popup at x 0 and one pixel below the anchor's top within its parent, passing
		// ahpeView through to the inherited showPop.
		super.showPop(anchor, 0, anchor.getTop() + 1, ahpeView);
	}

	private class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * The current selection is tracked by these view references, and lastPosition is its
		 * option's index (row 0 until a row is tapped).
		 */
		ImageView lastLeftImg, lastRightImg;
		TextView lastTv;
		int lastPosition;

		public MyAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {

			return texts.length;
		}

		@Override
		public Object getItem(int position) {

			// The adapter only supplies views; the click handler reads the label from the row, not
			// through item or id lookups.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHoder viewHoder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.recent_pop_item, null);
				viewHoder = new ViewHoder();
				viewHoder.tv = (TextView) convertView.findViewById(R.id.tv_title);
				viewHoder.leftImg = (ImageView) convertView
						.findViewById(R.id.img_left);
				viewHoder.rightImg = (ImageView) convertView
						.findViewById(R.id.img_right);
				viewHoder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			viewHoder.tv.setText(texts[position]);
			viewHoder.leftImg.setImageResource(resIdNo[position]);
			// Once a selection exists, every bind paints the saved selected view with its selected
			// icon again, because the line above may have reset it to the normal icon when that
			// view was rebound.
			if (lastLeftImg != null) {
				lastLeftImg.setImageResource(resIdYes[lastPosition]);

			} else if (position == 0) {
				lastLeftImg = viewHoder.leftImg;
				viewHoder.leftImg.setImageResource(resIdYes[position]);
				viewHoder.tv.setTextColor(res.getColor(R.color.blue));
				lastTv = viewHoder.tv;

			}
			if (lastRightImg != null) {
				lastRightImg.setImageResource(R.drawable.iconfont_xuanzhong);
			} else if (position == 0) {
				lastRightImg = viewHoder.rightImg;
				viewHoder.rightImg.setImageResource(R.drawable.iconfont_xuanzhong);
			}

			viewHoder.lin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (lastTv != null) {
						lastTv.setTextColor(res.getColor(R.color.font));
					}
					if (lastLeftImg != null) {
						lastLeftImg.setImageResource(resIdNo[lastPosition]);
					}
					if (lastRightImg != null) {
						lastRightImg.setImageBitmap(null);
					}
					// The final holder captured here belongs to the views bound when getView ran,
					// so the click highlights exactly those views.
					viewHoder.leftImg.setImageResource(resIdYes[position]);
					viewHoder.rightImg.setImageResource(R.drawable.iconfont_xuanzhong);
					lastLeftImg = viewHoder.leftImg;
					lastRightImg = viewHoder.rightImg;
					lastPosition = position;
					viewHoder.tv.setTextColor(res.getColor(R.color.blue));
					lastTv = viewHoder.tv;
					if (chooseListener != null) {
						chooseListener.chooseJobsListener(viewHoder.tv.getText()
								.toString(), chooseType);
					}
					dismiss();

				}
			});

			return convertView;
		}

		private class ViewHoder {
			TextView tv;
			ImageView leftImg, rightImg;
			LinearLayout lin;

		}

	}
}
