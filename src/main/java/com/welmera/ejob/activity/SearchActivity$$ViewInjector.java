/*
 * Binds SearchActivity's views and clicks: inject looks up the search field, the pull-to-refresh
 * list and the hot-tag container by id and stores them in the activity's fields, then wires the
 * back button to die() and the search label to search(); reset clears those three fields again.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class SearchActivity$$ViewInjector<T extends com.welmera.ejob.activity.SearchActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.search, "field 'search_et'");
        target.search_et = finder.castView(view, R.id.search, "field 'search_et'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.lin_grid, "field 'linGrid'");
        target.linGrid = finder.castView(view, R.id.lin_grid, "field 'linGrid'");
        view = finder.findRequiredView(source, R.id.back_btn, "method 'die'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so one tap runs die() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.die();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_soso, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the view fields are cleared; the click listeners set in inject stay on their views.
        target.search_et = null;
        target.listview = null;
        target.linGrid = null;
    }
}
