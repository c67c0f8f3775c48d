/*
 * Detects vertical fling gestures on a view and reports their direction. attach installs this
 * object as the view's touch listener, which feeds every event to a GestureDetector. The detector
 * calls onFling, which calls onSwipe(true) for an upward fling and onSwipe(false) for a downward
 * one. Every other gesture callback does nothing and returns false.
 */
package com.dorlenor.tools;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener {

    public interface OnSwipeListener {
        /**
         * True for an upward swipe and false for a downward one.
         */
        void onSwipe(boolean vadi);
    }

    private int touchSlop = 0;
    private int minFlingVelocity = 20;
    private OnSwipeListener listener;
    private GestureDetector gestureDetector;
    private ViewConfiguration viewConfiguration;

    public SwipeGestureListener(Context context){
        gestureDetector = new GestureDetector(context,this);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Used by onFling as the minimum vertical travel, in pixels, for a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The listener must be set here before any fling occurs, because onFling calls it without a
     * null check.
     */
    public void attach(View view, OnSwipeListener listener) {
        this.listener = listener;
        view.setOnTouchListener(this);
        // Because onDown returns false, a long-clickable view consumes ACTION_DOWN itself, so
        // later move and up events still reach this touch listener.
        view.setLongClickable(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Lets a caller feed events from elsewhere, such as a parent's dispatch; the detector's result
     * is discarded.
     */
    public void handleTouchEvent(MotionEvent event){
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event can be null when the detector did not see the down event.
        if(e1 ==null || e2==null){
            return false;
        }
        float deltaX = Math.abs(e1.getX() - e2.getX());
        float deltaY = Math.abs(e1.getY() - e2.getY());

        // Down at y=500, up at y=200 with velocityY -1500 and little sideways movement gives
        // onSwipe(true); velocity alone sets the direction.
        if(deltaY>deltaX  && deltaY>touchSlop && velocityY < 0 ){

            listener.onSwipe(true);

        }else if(deltaY>deltaX  && deltaY>touchSlop && velocityY > 0 ){

            listener.onSwipe(false);
        }
        // Always false, so the fling is never reported as consumed.
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
