/*
 * Fluent wrapper around a Dialog. builder() must come first, because it inflates the layout, finds
 * the views and creates the Dialog that every other method uses. Title, message, edit field and
 * buttons keep their layout state until a setter makes them visible, and each setter returns this
 * for chaining. The panel width is 85% of GlobalConsts.width.
 */
package com.welmera.ejob.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.util.GlobalConsts;

/**
 * iOS-style alert, built like MessageDialog: new AlertDialog(ctx).builder().setMsg(..)
 * .setPositiveButton(..).show(). Buttons given a text run their listener and then dismiss; the
 * text-less setPositiveButton(listener) leaves dismissing to the listener.
 */
public class AlertDialog {

    private Context context;
    /**
     * Created in builder(); until then it is null, and setCancelable, show, dismiss and the button
     * listeners all depend on it.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private EditText editText;
    private TextView btnNeg;
    private TextView btnPos;
    private View imgLine;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        editText = (EditText) view.findViewById(R.id.edit);
        btnNeg = (TextView) view.findViewById(R.id.btn_neg);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        imgLine = view.findViewById(R.id.img_line);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Only the width is fixed and the height follows the content; for example, a width of 1080
        // gives (int)(1080 * 0.85) = 918 px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (GlobalConsts.width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setVisibility(View.VISIBLE);
        txtMsg.setText(msg);
        return this;
    }

    /**
     * Only reveals the field; button listeners read what was typed through getEditText().
     */
    public AlertDialog setEditTextVisible() {
        editText.setVisibility(View.VISIBLE);
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read getEditText() and other
                // views while the dialog is showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * "确定" button that does not dismiss: the listener decides when to call dismiss().
     */
    public AlertDialog setPositiveButton(View.OnClickListener listener) {
        // The given listener replaces any closing behaviour, so the dialog stays open unless that
        // listener calls dismiss() on this object.
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setText("确定");
        btnPos.setOnClickListener(listener);
        return this;
    }

    /**
     * Callers always pair it with a positive button, so the divider between them shows too.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setVisibility(View.VISIBLE);
        // The divider between the two buttons is shown only together with the negative button.
        imgLine.setVisibility(View.VISIBLE);
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and then the dialog closes.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
