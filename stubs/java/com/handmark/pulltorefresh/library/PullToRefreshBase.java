// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical LinearLayout
// holding a header label, the refreshable view and a footer label. Pulling down at the top (or, in Mode.BOTH, up at
// the end) past a threshold and letting go shows that label as "refreshing" and calls the listener;
// isHeaderShown() tells which end was pulled, and onRefreshComplete() hides the label again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2, LAST_UPDATED = 3;

    private final T refreshableView;
    private final Labels header;
    private final Labels footer;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    private Labels pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = new Labels(context, "下拉刷新");
        footer = new Labels(context, "上拉加载更多");
        // The inner view takes the XML attributes (divider, numColumns, ...) but not the id or visibility.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // When shown, a label takes room in the layout and shrinks the inner view. It does not
        // follow the finger, and no arrow or progress spinner is drawn. The library's header
        // instead slides in with the content as the finger moves.
        super.addView(header.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children declared inside this widget in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Labels of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                set(LAST_UPDATED, label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                set(PULL, pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                set(REFRESHING, refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                set(RELEASE, releaseLabel);
            }

            private void set(int which, CharSequence text) {
                if (includeStart) header.set(which, text);
                if (includeEnd) footer.set(which, text);
            }
        };
    }

    /** True while the header (a pull down) is shown, false for the footer. */
    public boolean isHeaderShown() {
        return header.view.getVisibility() == VISIBLE;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.view.setVisibility(GONE);
        footer.view.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            startPull(ev.getY() - downY);
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    startPull(dy);
                }
                if (pulling != null) {
                    pulling.show(pulled(dy) ? RELEASE : PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != null) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(dy);
                    Labels side = pulling;
                    pulling = null;
                    if (release) {
                        refresh(side);
                    } else {
                        side.view.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void startPull(float dy) {
        // While refreshing, no new pull starts, but the inner view can still scroll. By default
        // the library swallows touches until onRefreshComplete.
        if (refreshing) {
            return;
        }
        if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulling = header;
        } else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
            pulling = footer;
        }
    }

    /**
     * A fixed 60dp of raw finger travel counts as far enough to refresh. The library instead
     * compares half the travel against the height of its header or footer.
     */
    private boolean pulled(float dy) {
        return (pulling == header ? dy : -dy) >= pullDistance;
    }

    private void refresh(Labels side) {
        refreshing = true;
        side.show(REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && side == header) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** The header or footer: one TextView and its pull, release, refreshing and last-updated texts. */
    private static class Labels {
        final TextView view;
        final CharSequence[] texts;
        int shown = PULL;

        Labels(Context context, CharSequence pullLabel) {
            texts = new CharSequence[]{pullLabel, "松开刷新", "正在刷新…", ""};
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            view.setVisibility(GONE);
        }

        void set(int which, CharSequence text) {
            texts[which] = text;
            if (view.getVisibility() == VISIBLE) {
                show(shown);
            }
        }

        void show(int which) {
            shown = which;
            CharSequence last = texts[LAST_UPDATED];
            view.setText(TextUtils.isEmpty(last) ? texts[which] : texts[which] + "\n" + last);
            view.setVisibility(VISIBLE);
        }
    }
}
