/*
 * A PopupWindow that applies shared defaults through initStyle: focusable, a transparent
 * background, the PopupAnimation style and outside touches enabled.
 */
package com.dorlenor.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.dorlenor.R;

public class PopupWindowView extends PopupWindow {


    public PopupWindowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle();
    }

    public PopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public PopupWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    public PopupWindowView(Context context) {
        // Unlike every other constructor, this one does not call initStyle, so a popup built this
        // way keeps PopupWindow's own defaults.
        super(context);
    }

    public PopupWindowView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initStyle();
    }

    /**
     * Runs after the superclass constructor, so these settings override whatever the style
     * attributes had set.
     */
    private void initStyle(){
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimation);
        setOutsideTouchable(true);
    }
}
