/*
 * Binds the views of a ThreeDataActivity layout into its fields and wires its two click handlers,
 * then clears those fields again on reset. inject takes a finder and a source, looks up each id in
 * turn and casts it to the field's type. reset undoes only the field assignments, so it belongs
 * after inject, and the click listeners stay attached to their views.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;
import com.welmera.ejob.emoji.EmojiLinearLayout;

public class ThreeDataActivity$$ViewInjector<T extends com.welmera.ejob.activity.ThreeDataActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, which in ButterKnife throws if the id is absent from
     * source. The quoted text names the field or method, so that error points at the binding that
     * failed. A failure partway through leaves the earlier fields already assigned.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.head_img, "field 'img'");
        target.img = finder.castView(view, R.id.head_img, "field 'img'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.tv_zd, "field 'zdTv'");
        target.zdTv = finder.castView(view, R.id.tv_zd, "field 'zdTv'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.tv_time, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.tv_content, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.tv_zan, "field 'zanTv'");
        target.zanTv = finder.castView(view, R.id.tv_zan, "field 'zanTv'");
        view = finder.findRequiredView(source, R.id.tv_pl, "field 'plTv'");
        target.plTv = finder.castView(view, R.id.tv_pl, "field 'plTv'");
        view = finder.findRequiredView(source, R.id.tv_fx, "field 'fxTv'");
        target.fxTv = finder.castView(view, R.id.tv_fx, "field 'fxTv'");
        view = finder.findRequiredView(source, R.id.lin_zan, "field 'zanRela'");
        target.zanRela = finder.castView(view, R.id.lin_zan, "field 'zanRela'");
        view = finder.findRequiredView(source, R.id.lin_pl, "field 'plRela'");
        target.plRela = finder.castView(view, R.id.lin_pl, "field 'plRela'");
        view = finder.findRequiredView(source, R.id.lin_fx, "field 'fxRela'");
        target.fxRela = finder.castView(view, R.id.lin_fx, "field 'fxRela'");
        view = finder.findRequiredView(source, R.id.tv_qz, "field 'qzTv'");
        target.qzTv = finder.castView(view, R.id.tv_qz, "field 'qzTv'");
        view = finder.findRequiredView(source, R.id.add_comment, "field 'comment_Et'");
        target.comment_Et = finder.castView(view, R.id.add_comment, "field 'comment_Et'");
        // face_button is the one id bound both ways. Its view fills mFaceView and also gets a
        // click listener, which is why the description names both the field and the method.
        view = finder.findRequiredView(source, R.id.face_button, "field 'mFaceView' and method 'faceOnClick'");
        target.mFaceView = finder.castView(view, R.id.face_button, "field 'mFaceView'");
        // DebouncingOnClickListener lets through one click and ignores any that arrive before that
        // click has been handled, so rapid repeated taps do not each run faceOnClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.faceOnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.emoji_lin, "field 'emojiLin'");
        target.emojiLin = finder.castView(view, R.id.emoji_lin, "field 'emojiLin'");
        // comment_btn has no field. Only its click is bound, and it forwards to add.
        view = finder.findRequiredView(source, R.id.comment_btn, "method 'add'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.add();
                    }
                });
    }

    /**
     * Sets every field bound in inject back to null. comment_btn has no field, so nothing is
     * cleared for it, and the listeners set in inject are not removed.
     */
    @Override public void reset(T target) {
        target.gridView = null;
        target.listView = null;
        target.img = null;
        target.nameTv = null;
        target.zdTv = null;
        target.timeTv = null;
        target.contentTv = null;
        target.zanTv = null;
        target.plTv = null;
        target.fxTv = null;
        target.zanRela = null;
        target.plRela = null;
        target.fxRela = null;
        target.qzTv = null;
        target.comment_Et = null;
        target.mFaceView = null;
        target.emojiLin = null;
    }
}
