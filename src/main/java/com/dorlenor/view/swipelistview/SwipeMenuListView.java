/*
 * Lets a row of the list be dragged sideways to reveal its menu when that row is a SwipeMenuLayout
 * with a menu, while vertical drags and taps still go to ListView. onDown records the down point,
 * finds the row under it, closes any other open row and calls startSwipe on the new one.
 * onInterceptTouchEvent and onTouchEvent then compare the finger's offset with touchSlop to choose
 * state X (row swipe) or Y (list scroll). In X each move calls touchView.swipe, and up or cancel
 * calls finishSwipe and keeps the row in openView if it stayed open.
 */
package com.dorlenor.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的列表：行向左滑动露出菜单按钮
 */
public class SwipeMenuListView extends ListView {

    /**
     * touchState starts at NONE and leaves it once the offset passes touchSlop. X means the
     * gesture is a row swipe and Y means a list scroll. Only onDown, up and cancel set it back to
     * NONE.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Distance in pixels, scaled for the screen by ViewConfiguration, that a finger may move
     * before the move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_STATE_NONE;
    /**
     * touchView is the SwipeMenuLayout row under the last down, or null when the down was off the
     * rows or on a view of another type. openView is the row left open after the last swipe.
     */
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter will return the SwipeMenuAdapter, not the adapter passed in. A null adapter
        // is passed on unwrapped so the list can be cleared.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // openView is cleared before the callback, so the next down does not call closeMenu on
        // this row.
        openView = null;
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal drag that starts on a child view is taken over by the list.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_NONE
                && touchView != null && touchView.hasMenu()
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            // Returning true sends the rest of the gesture to onTouchEvent, where the same
            // thresholds set state X. With touchSlop 8, dx 12 and dy 3 are taken over, but dx 12
            // and dy 9 are not.
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A child that consumes the down keeps it from the list's onTouchEvent, so the down
            // point and touchView are recorded here as well.
            onDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_STATE_NONE;
        // Off the rows, pointToPosition gives -1, getChildAt then gets a negative index and
        // returns null, and touchView ends null. Subtracting the first visible position turns an
        // adapter position into a child index: position 12 with first visible 10 is child 2.
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // At most one menu stays open. A down on the open row itself leaves it open so it can be
        // swiped closed.
        if (openView != null && openView != touchView) {
            openView.closeMenu();
            openView = null;
        }
        if (touchView != null) {
            touchView.startSwipe();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both offsets are measured from the down point, not from the last move, so swipe
                // gets the total drag.
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // touchView cannot be null here, because state X is set only when touchView is
                // non-null and onDown resets both together.
                if (touchState == TOUCH_STATE_X) {
                    touchView.swipe((int) dx);
                    return true;
                }
                if (touchState == TOUCH_STATE_NONE) {
                    // Vertical is tested first. With slop 8, dx 20 and dy 10 give Y, and Y lasts
                    // until up, so later sideways motion just scrolls the list.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > touchSlop && touchView != null && touchView.hasMenu()) {
                        touchState = TOUCH_STATE_X;
                        // the row's press and click are given up for the swipe
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        // Only the copy from obtain is recycled. ev belongs to the caller.
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_X) {
                    // Returning true keeps the up from reaching ListView, so a finished swipe does
                    // not also click the row.
                    touchView.finishSwipe();
                    openView = touchView.isOpen() ? touchView : null;
                    touchState = TOUCH_STATE_NONE;
                    return true;
                }
                // An undecided or vertical gesture goes on to ListView, so taps and scrolling
                // behave as usual.
                touchState = TOUCH_STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position row of the list
         * @param menu     the row's menu
         * @param index    button of the menu, from 0 on the left
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
