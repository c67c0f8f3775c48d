package com.dorlenor.view.tabhost;

/**
 * 标签点击回调
 */
public interface TabListener {

    /**
     * A tap on a tab that was not the active one.
     */
    void onTabSelected(TabItem tab);

    /**
     * A tap on the tab that is already active.
     */
    void onTabReselected(TabItem tab);

    /**
     * Called for the tab that was active when another tab is selected.
     */
    void onTabUnselected(TabItem tab);
}
