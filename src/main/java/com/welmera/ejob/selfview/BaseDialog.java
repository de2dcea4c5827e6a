/*
 * Dialog base for the app's dialogs: it applies the MyDialog style, inflates the given layout,
 * closes on outside touches and sets the window width to GlobalConsts.width minus 40. The
 * animation setters act on dialogWindow, which the constructor fills, so subclasses may call them
 * at any time after super().
 */
package com.welmera.ejob.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welmera.ejob.R;
import com.welmera.ejob.util.GlobalConsts;

public class BaseDialog extends Dialog {

	public Window dialogWindow;
	public Context context;

	public BaseDialog(Context context, int layoutId) {
		super(context, R.style.MyDialog);
		this.context = context;
		// Subclasses may change this after super(), as ComplaintDialog does.
		setCanceledOnTouchOutside(true);
		setContentView(layoutId);

		dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GlobalConsts.width - 40;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Also pins the dialog to the bottom edge; the other two setters keep the default gravity.
	 */
	public void setWindowAnimBottom() {
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
	}

	public void setWindowAnimTop() {
		dialogWindow.setWindowAnimations(R.style.AnimTop);
	}

	public void setWindowAnimScale() {
		dialogWindow.setWindowAnimations(R.style.AnimScale);
	}

}
