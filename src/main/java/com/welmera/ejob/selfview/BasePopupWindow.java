/*
 * Wraps a PopupWindow built from an inflated layout and adds two hooks: an optional extra view
 * that is shown with the popup and hidden when it closes, and callbacks for dismissal and item
 * choice. Subclasses fill popView, call showPop to open it, and report picks through
 * chooseListener with chooseType. Every close, whether from dismiss() or an outside touch, reaches
 * onDismissListener, which hides the extra view and passes Type to the OnPopDismissListener.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class BasePopupWindow {

	public Activity activity;
	public View popView;
	/**
	 * Set only by the two-argument constructor; it stays null when the width constructor is used.
	 */
	public Resources res;
	private PopupWindow popupWindow;
	public OnChooseJobsListener chooseListener;
	public int chooseType;
	private OnPopDismissListener listener;
	/**
	 * Calling dismiss() here hides ahpeView; the popup is no longer showing, so the isShowing
	 * check stops a second dismiss.
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			dismiss();
			if (listener != null)
				listener.popDismiss(Type);
		}
	};
	private View ahpeView;
	/**
	 * Stays -1 until setOnPopDismissListener supplies a value; it is only passed back to the
	 * listener.
	 */
	private int Type = -1;

	public BasePopupWindow(Activity activity, int layoutId) {
		this.activity = activity;
		res = activity.getResources();
		popView = LayoutInflater.from(activity).inflate(layoutId, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and Back close the focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public BasePopupWindow(Activity activity, int layoutId, int widht) {
		this.activity = activity;
		popView = LayoutInflater.from(activity).inflate(layoutId, null);
		popupWindow = new PopupWindow(popView, widht,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public void showPop(View view, int x, int y, View ahpeView) {
		popupWindow.showAsDropDown(view, x, y);
		// Kept so that a later dismiss can hide this view again.
		this.ahpeView = ahpeView;
		if (ahpeView != null)
			if (ahpeView.getVisibility() == View.GONE)
				ahpeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Type is only handed back in popDismiss, so one listener can tell several popups apart.
	 */
	public void setOnPopDismissListener(OnPopDismissListener listener, int Type) {
		this.listener = listener;
		this.Type = Type;
	}

	public void dismiss() {
		if (ahpeView != null)
			if (ahpeView.getVisibility() == View.VISIBLE)
				ahpeView.setVisibility(View.GONE);
		if (popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * 选择条目监听
	 *
	 */
	public interface OnChooseJobsListener {
		public void chooseJobsListener(String text, int type);
	}

	public void setOnChooseJobsListener(OnChooseJobsListener listener, int type) {
		chooseListener = listener;
		chooseType = type;
	}

	public interface OnPopDismissListener {
		public void popDismiss(int Type);
	}

}
