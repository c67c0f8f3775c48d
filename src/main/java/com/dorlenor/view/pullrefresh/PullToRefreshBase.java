/*
 * A vertical LinearLayout that wraps one scrolling child between a header indicator and a footer
 * indicator, both zero height until a pull. Touch handling runs through a small state machine.
 * onInterceptTouchEvent records the down position and takes over a move once it passes the touch
 * slop in a direction the subclass reports as ready. onTouchEvent then grows the indicator by half
 * the finger distance, and a release past the threshold starts a refresh or a load. While work
 * runs, touches go to the child until the matching complete call resets the state.
 */
package com.dorlenor.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;

/**
 * A vertical layout around one scrolling view (its child in the layout file): pulling down at the
 * top refreshes, pulling up at the bottom loads more. The listener is told when a pull is released
 * past the threshold; the owner ends it with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Gesture and work states kept in state; only REFRESHING and LOADING outlast a finished
     * gesture.
     */
    private static final int NONE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    /**
     * Pull distance, 60dp in pixels, that a release must reach to start work; it is also the
     * indicator height while work runs. For example, density 2.0 gives 120 px.
     */
    private final int threshold;
    private TextView headerView;
    private TextView footerView;
    private T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private int state = NONE;
    /**
     * Y of the ACTION_DOWN that began the current gesture, in this view's coordinates.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** The scrolling view among the children of the layout file. */
    protected abstract T findRefreshableView();

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found before the indicators are added, so the subclass sees only the inflated children.
        refreshableView = findRefreshableView();
        headerView = newIndicator();
        footerView = newIndicator();
        // The header goes first and the footer last, around the scrolling child; a height of zero
        // hides them.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView newIndicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** Shows the refreshing header (if showHeader) and, after delayMillis, starts a refresh. */
    public void doPullRefreshing(final boolean showHeader, long delayMillis) {
        // Always posted, so even with a delay of 0 the refresh starts on a later pass of the UI
        // thread's message queue, not inside this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showHeader) {
                    setIndicator(headerView, threshold, R.string.pull_refreshing);
                }
                // REFRESHING makes onInterceptTouchEvent pass touches through until
                // onPullDownRefreshComplete is called.
                state = REFRESHING;
                if (listener != null) {
                    listener.onPullDownRefresh(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Only a running refresh is ended here, so a LOADING state is left alone; the header
        // collapses in every case.
        if (state == REFRESHING) {
            state = NONE;
        }
        setIndicator(headerView, 0, R.string.pull_down_to_refresh);
    }

    public void onPullUpRefreshComplete() {
        if (state == LOADING) {
            state = NONE;
        }
        setIndicator(footerView, 0, R.string.pull_up_to_load);
    }

    public boolean isRefreshing() {
        return state == REFRESHING || state == LOADING;
    }

    /**
     * Changing the height through the layout params triggers a new layout, which is how the
     * indicator grows and shrinks.
     */
    private void setIndicator(TextView indicator, int height, int textRes) {
        indicator.setText(textRes);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While work runs, every touch goes to the scrolling child.
        if (isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Each new gesture starts from NONE; the pulling states last only until the next
                // down.
                state = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // dy is positive for a downward drag. The pull-down test runs first, so a drag
                // that qualifies both ways becomes a pull down.
                if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
                    state = PULLING_DOWN;
                } else if (-dy > touchSlop && pullLoadEnabled && isReadyForPullUp()) {
                    state = PULLING_UP;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return state == PULLING_DOWN || state == PULLING_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a pull, the ordinary LinearLayout handling applies.
        if (state != PULLING_DOWN && state != PULLING_UP) {
            return super.onTouchEvent(event);
        }
        // Halved so the indicator moves at half the finger's speed. For example, a drag of 301.7
        // px is cast to 301 and halved to 150, which passes a 120 px threshold.
        int distance = (int) Math.abs(event.getY() - downY) / 2;
        boolean past = distance >= threshold;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (state == PULLING_DOWN) {
                    setIndicator(headerView, distance, past ? R.string.pull_release_to_refresh : R.string.pull_down_to_refresh);
                } else {
                    setIndicator(footerView, distance, past ? R.string.pull_release_to_load : R.string.pull_up_to_load);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN) {
                    if (past && listener != null) {
                        // Reuses the posted path, so the listener hears of the refresh on a later
                        // UI pass rather than inside this touch event.
                        doPullRefreshing(true, 0);
                    } else {
                        onPullDownRefreshComplete();
                    }
                } else if (past && listener != null) {
                    // The load starts synchronously here, unlike the pull-down path.
                    setIndicator(footerView, threshold, R.string.pull_loading);
                    state = LOADING;
                    listener.onPullUpRefresh(this);
                } else {
                    onPullUpRefreshComplete();
                }
                // After a pull down the state is still PULLING_DOWN at this point, because the
                // posted task has not run yet. It is set to NONE here, and the task later sets
                // REFRESHING.
                if (!isRefreshing()) {
                    state = NONE;
                }
                return true;
            default:
                return true;
        }
    }
}
