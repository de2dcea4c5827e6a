/*
 * Popup with a grid of tag words, where the constructor's type picks the list: 3 uses type3Tags, 2
 * uses type2Tags and anything else uses defaultTags. Tapping a tag colours it blue, restores the
 * previous pick to the normal font colour, passes the text and chooseType to the chooser listener,
 * and closes the popup. The adapter reads the same type in getCount and getView, so both index the
 * same array.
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

public class BusinessPop extends BasePopupWindow {

	private GridView gridView;
	private int type;
	private TextView lastTv;

	/**
	 * All three lists start with the same entry; they hold 24, 16 and 17 entries.
	 */
	private String[] defaultTags = {"全部", "补助", "包吃住", "空调", "有奖推荐", "坐班", "车接送", "加班稳定", "穿无尘服", "18-35", "18-40", "16-35", "16-40", "福利好", "工作轻松", "附近热闹", "长白班", "有发展", "外企", "工资高", "妹子多", "纹身可进", "无磁可进", "环境优美"};

	private String[] type3Tags = {"全部", "包吃", "包住", "年终奖", "工作服", "薪资高", "有发展", "工作轻松", "坐班", "空调", "五险", "一金", "补助", "提成", "旅游", "十三薪"};

	private String[] type2Tags = {"全部", "日结", "七天结", "十五天结", "二十天结", "月结", "完工结", "包吃", "包住", "车接送", "可预支", "工作服", "无尘衣", "静电衣", "坐班", "空调", "补助"};

	public BusinessPop(int type, Activity activity) {
		super(activity, R.layout.business_list_pop);
		this.type = type;
		initView();
	}

	public void showPop(View view, View ahpeView) {
		// Shifts the drop-down down by the anchor's top plus one pixel, with no horizontal shift.
		showPop(view, 0, view.getTop() + 1, ahpeView);
	}

	public void initView() {
		gridView = (GridView) popView.findViewById(R.id.grid_view);
		gridView.setAdapter(new MyAdapter());
		// Type 3 also hides the tv_hot view in the layout.
		if (type == 3) {
			popView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
		}
	}

	/**
	 * lastTv holds the previous pick so only one tag shows blue at a time; it starts null, so the
	 * first tap only colours the new tag.
	 */
	public void initTextColorDismss(TextView tv) {
		if (lastTv != null)
			lastTv.setTextColor(res.getColor(R.color.font));
		tv.setTextColor(res.getColor(R.color.blue));
		lastTv = tv;
		if (chooseListener != null) {
			chooseListener.chooseJobsListener(tv.getText().toString(), chooseType);
		}
		// The base dismiss also hides ahpeView.
		dismiss();
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return type == 3 ? type3Tags.length : type == 2 ? type2Tags.length : defaultTags.length;
		}

		@Override
		public Object getItem(int position) {
			// getView looks entries up by position, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = inflater.inflate(R.layout.jobs_list_pop_item, null);
				hoder.tv = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			if (type == 3) {
				hoder.tv.setText(type3Tags[position]);
			} else if (type == 2) {
				hoder.tv.setText(type2Tags[position]);
			} else {
				hoder.tv.setText(defaultTags[position]);
			}

			// A new listener is set on each bind, so a recycled cell reports the tag it now shows.
			hoder.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initTextColorDismss(hoder.tv);
				}
			});

			return convertView;
		}

	}

	public class ViewHoder {
		TextView tv;
	}

}
