/*
 * Lays out TabItem views in one horizontal LinearLayout that fills this layout, each with width 0
 * and weight 1 so they share the width equally. newTab builds a tab, and addTab gives it the next
 * position and appends its view. setSelectedNavigationItem then highlights one tab and clears all
 * the others.
 */
package com.dorlenor.view.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：等宽排列的标签，当前标签文字高亮并显示指示条
 */
public class MaterialTabHost extends RelativeLayout {

    /**
     * Index i holds the tab whose position is i and whose view is child i of tabsLayout. Nothing
     * here removes tabs.
     */
    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private LinearLayout tabsLayout;

    public MaterialTabHost(Context context) {
        super(context);
        init(context);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TabItem newTab() {
        return new TabItem(getContext());
    }

    /**
     * Tabs take their position from the order they are added in.
     */
    public void addTab(TabItem tab) {
        // The size is read before the add, so the first tab gets 0 and the third gets 2.
        tab.setPosition(tabs.size());
        tabs.add(tab);
        // Width 0 with weight 1 splits the width evenly: three tabs in 360 px get 120 px each.
        tabsLayout.addView(tab.getView(), new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
    }

    /**
     * Marks the tab at position active; the tabs' listeners are not told of the selection itself.
     */
    public void setSelectedNavigationItem(int position) {
        // With no tabs, every position throws.
        if (position < 0 || position >= tabs.size()) {
            throw new IllegalArgumentException("Index passed is out of bounds");
        }
        // Only the tab that was active fires onTabUnselected, since deactivate checks active.
        // Selecting the tab that is already active fires no callback.
        for (int i = 0; i < tabs.size(); i++) {
            if (i != position) {
                tabs.get(i).deactivate();
            }
        }
        tabs.get(position).activate();
    }
}
