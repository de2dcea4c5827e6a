/*
 * Static helpers for views. One sizes a ListView to the full height of its rows, so it can sit
 * inside another scrolling container. Two others hide the soft keyboard. The last three give
 * pull-to-refresh list, grid and scroll views the same two-way mode and labels.
 */
package com.welmera.ejob.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welmera.ejob.R;

public class ViewUtils {

	/**
	 * 设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		// With no adapter, the layout params are left untouched. The cast also means the adapter
		// must be a BaseAdapter.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with a null convertView. measure(0, 0) passes UNSPECIFIED
			// for width and height, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights plus one divider between each pair of rows. For example, 3 rows of 100 px
		// with a 2 px divider give 300 + 2 × 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 隐藏软件盘
	 */
	public static void hideSoftInputView(Activity context) {
		InputMethodManager manager = ((InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE));

		// Acts only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN. It also
		// needs a focused view, because the window token comes from that view; with no focus,
		// nothing happens.
		if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			// HIDE_NOT_ALWAYS leaves the keyboard up if the user showed it explicitly.
			if (context.getCurrentFocus() != null)

				manager.hideSoftInputFromWindow(context.getCurrentFocus()
						.getWindowToken(),

						InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public static void hideKeyBoard(EditText v, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given EditText's window token with flags 0, so it does not depend on which view
		// currently has focus.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 上下拉ListView 普通模式
	 * 
	 * @param listview
	 * @param context
	 */
	public static void initPullToRefreshListView(PullToRefreshListView listview, Context context) {
		// Mode.BOTH enables both pulling down to refresh and pulling up to load more.
		// getLoadingLayoutProxy(true, false) addresses the top layout, and (false, true) the
		// bottom one.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		listview.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				context.getString(R.string.hint_normal));
		listview.getLoadingLayoutProxy(true, false).setReleaseLabel(
				context.getString(R.string.hint_ready));

		// The bottom layout gets blank last-updated and pull labels, so only the refreshing and
		// release texts show.
		listview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		listview.getLoadingLayoutProxy(false, true).setPullLabel("");
		listview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				context.getString(R.string.hint_loading));
		listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				context.getString(R.string.hint_ready_more));

	}

	/**
	 * 上下拉GridView 普通模式
	 * 
	 * @param gridView
	 * @param context
	 */
	public static void initPullToRefreshGridView(PullToRefreshGridView gridView, Context context) {
		// Same label setup as initPullToRefreshListView, applied to a grid.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				context.getString(R.string.hint_normal));
		gridView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				context.getString(R.string.hint_ready));

		gridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("");
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				context.getString(R.string.hint_loading));
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				context.getString(R.string.hint_ready_more));

	}

	/**
	 * 上下拉ScrollView 普通模式
	 * 
	 * @param scrollView
	 * @param context
	 */
	public static void initPullToRefreshScrollView(PullToRefreshScrollView scrollView, Context context) {
		// Same label setup again, applied to a scroll view.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				context.getString(R.string.hint_normal));
		scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				context.getString(R.string.hint_ready));

		scrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				context.getString(R.string.hint_loading));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				context.getString(R.string.hint_ready_more));

	}

}
