/*
 * Binds the views of MyResumeActivity's layout into the activity's fields, attaches click handlers
 * that call its methods, and clears those fields on reset. inject looks up each resource ID in
 * source through the finder and casts it to the field's widget type. For views that also have a
 * handler, it installs a debounced listener that forwards to the target. reset undoes only the
 * field assignments, and the listeners stay on the views. inject must run before the activity
 * reads any bound field, because the fields stay null until then.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

/**
 * Generic over T so the same injector serves MyResumeActivity and any subclass of it. Every field
 * and method it touches must stay non-private on the activity, because this class writes and calls
 * them directly.
 */
public class MyResumeActivity$$ViewInjector<T extends MyResumeActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these IDs makes inject fail
     * with an error built from the quoted description instead of leaving a null field. castView
     * likewise reports a widget of the wrong type using that text.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its lookup
        // and before view is reassigned, so the order of these statements matters.
        View view;
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (LinearLayout) finder.castView(view, R.id.container, "field 'container'");
        // One view serves both a field and a handler. The field is assigned first, then the same
        // view gets the listener that opens the date picker.
        view = (View) finder.findRequiredView(source, R.id.time_pick, "field 'time' and method 'time_pick'");
        target.time = (EditText) finder.castView(view, R.id.time_pick, "field 'time'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops a click that arrives while an earlier
                    // debounced click is still being handled, so a burst of taps landing together
                    // runs the handler once.
                    @Override
                    public void doClick(
                            View p0) {
                        target.time_pick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.name, "field 'name_Et'");
        target.name_Et = (EditText) finder.castView(view, R.id.name, "field 'name_Et'");
        view = (View) finder.findRequiredView(source, R.id.hometown, "field 'hometownTv' and method 'homeClick'");
        target.hometownTv = (TextView) finder.castView(view, R.id.hometown, "field 'hometownTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.homeClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.xueli, "field 'xueliTv' and method 'xueliClick'");
        target.xueliTv = (TextView) finder.castView(view, R.id.xueli, "field 'xueliTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.xueliClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.constact, "field 'constactTv'");
        target.constactTv = (TextView) finder.castView(view, R.id.constact, "field 'constactTv'");
        view = (View) finder.findRequiredView(source, R.id.weixin, "field 'weixin_Et'");
        target.weixin_Et = (EditText) finder.castView(view, R.id.weixin, "field 'weixin_Et'");
        view = (View) finder.findRequiredView(source, R.id.say, "field 'say_Et'");
        target.say_Et = (EditText) finder.castView(view, R.id.say, "field 'say_Et'");
        view = (View) finder.findRequiredView(source, R.id.sfzh, "field 'sfzhEt'");
        target.sfzhEt = (EditText) finder.castView(view, R.id.sfzh, "field 'sfzhEt'");
        view = (View) finder.findRequiredView(source, R.id.xb, "field 'xbTv' and method 'xb'");
        target.xbTv = (TextView) finder.castView(view, R.id.xb, "field 'xbTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.xb();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.qq, "field 'qqEt'");
        target.qqEt = (EditText) finder.castView(view, R.id.qq, "field 'qqEt'");
        // The field and the handler share the name qzzt, so the activity has both a TextView field
        // and a method called qzzt, and the listener calls the method.
        view = (View) finder.findRequiredView(source, R.id.qzzt, "field 'qzzt' and method 'qzzt'");
        target.qzzt = (TextView) finder.castView(view, R.id.qzzt, "field 'qzzt'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.qzzt();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.szgc, "field 'szgcTv' and method 'szgcClick'");
        target.szgcTv = (TextView) finder.castView(view, R.id.szgc, "field 'szgcTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.szgcClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.xjd, "field 'xjdTv' and method 'xjdClick'");
        target.xjdTv = (TextView) finder.castView(view, R.id.xjd, "field 'xjdTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.xjdClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.qwgzd, "field 'qwTv' and method 'qwClick'");
        target.qwTv = (TextView) finder.castView(view, R.id.qwgzd, "field 'qwTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.qwClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_workname, "field 'workTv'");
        target.workTv = (TextView) finder.castView(view, R.id.tv_workname, "field 'workTv'");
        view = (View) finder.findRequiredView(source, R.id.nick_name, "field 'nickNameEt'");
        target.nickNameEt = (EditText) finder.castView(view, R.id.nick_name, "field 'nickNameEt'");
        // btn_ok and lin_my_label are bound only for their handlers and have no field, which is
        // why reset has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.btn_ok, "method 'okClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.okClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.lin_my_label, "method 'labelClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.labelClick();
                    }
                });
    }

    /**
     * Sets each of the seventeen bound fields back to null. The views' click listeners are not
     * removed, and a later inject assigns the fields again.
     */
    @Override
    public void reset(T target) {
        target.container = null;
        target.time = null;
        target.name_Et = null;
        target.hometownTv = null;
        target.xueliTv = null;
        target.constactTv = null;
        target.weixin_Et = null;
        target.say_Et = null;
        target.sfzhEt = null;
        target.xbTv = null;
        target.qqEt = null;
        target.qzzt = null;
        target.szgcTv = null;
        target.xjdTv = null;
        target.qwTv = null;
        target.workTv = null;
        target.nickNameEt = null;
    }
}
