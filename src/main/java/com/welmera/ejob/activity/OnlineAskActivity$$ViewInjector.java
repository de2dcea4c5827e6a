/*
 * Binds OnlineAskActivity's views when inject runs. It finds back_btn and et_info by id and stores
 * them in the target's fields. It also attaches debouncing click listeners that call die for the
 * back button and onlineask for the submit view. reset nulls the two stored fields so the
 * activity's view references can be released.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class OnlineAskActivity$$ViewInjector<T extends OnlineAskActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'die'");
        target.back_btn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.die();
                    }
                });
        view = finder.findRequiredView(source, R.id.et_info, "field 'etInfo'");
        // castView turns the found view into the field's EditText type. The submit view only gets
        // a listener and is never stored, so reset has nothing to clear for it.
        target.etInfo = finder.castView(view, R.id.et_info, "field 'etInfo'");
        view = finder.findRequiredView(source, R.id.online_submit, "method 'onlineask'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onlineask();
                    }
                });
    }

    @Override public void reset(T target) {
        target.back_btn = null;
        target.etInfo = null;
    }
}
