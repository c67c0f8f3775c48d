package com.dorlenor.view.swipelistview;

import android.content.Context;

/**
 * 侧滑菜单中的一个按钮：图标、背景色和宽度
 */
public class SwipeMenuItem {

    final Context context;
    final int iconRes;
    /**
     * Read with getResources().getColor, so this must be a colour resource id, not a colour value.
     */
    final int backgroundColorRes;
    /**
     * The widths of all items add up to the width the row can be swiped open.
     */
    final int width;

    /**
     * @param iconRes            drawable shown in the middle of the button
     * @param backgroundColorRes color resource of the button's background
     * @param width              button width in pixels
     */
    public SwipeMenuItem(Context context, int iconRes, int backgroundColorRes, int width) {
        this.context = context;
        this.iconRes = iconRes;
        this.backgroundColorRes = backgroundColorRes;
        this.width = width;
    }
}
