package com.dorlenor.view.swipelistview;

/**
 * Fills the swipe menu of a list row; called once for each row view the list makes.
 */
public interface SwipeMenuCreator {

    /**
     * The menu arrives empty; items added here appear from left to right.
     */
    void create(SwipeMenu menu);
}
