/*
 * One list row, made of the adapter's content view and a horizontal strip of menu buttons placed
 * just past its right edge. The swipe offset shifts both to the left together during layout, so an
 * offset of -menuWidth shows the whole menu. The list drives a swipe: startSwipe on down, swipe
 * with the finger's total dx on each move, and finishSwipe on release. A button click closes the
 * row and reports the position and the button index to the list.
 */
package com.dorlenor.view.swipelistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A list row: the adapter's own view, with the row's menu buttons lying to its right until the row
 * is swiped to the left.
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {

    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    /**
     * Sum of the item widths; 0 means there is no menu. Swipe offsets are clamped to it.
     */
    private int menuWidth;
    /**
     * The adapter position this row currently shows, set by the adapter on each getView.
     */
    private int position;

    /**
     * Between -menuWidth (menu fully shown) and 0 (closed).
     */
    private int swipeOffset;
    /**
     * The offset when the current swipe began, so swipe works from the gesture's total dx rather
     * than step by step.
     */
    private int offsetAtDown;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setImageResource(item.iconRes);
            button.setBackgroundColor(getResources().getColor(item.backgroundColorRes));
            // The button's id is its index in the menu, which onClick reports back.
            button.setId(i);
            button.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            menuView.addView(button, params);
            // For example, two items of 120 px and 180 px give a 300 px menu.
            menuWidth += item.width;
        }
        addView(menuView);
        setContentView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // When recycling returns the same view, there is nothing to swap.
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 puts the content before the menu strip in child order; onLayout places them side
        // by side.
        addView(view, 0);
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    boolean isOpen() {
        return swipeOffset != 0;
    }

    void startSwipe() {
        offsetAtDown = swipeOffset;
    }

    /**
     * Moves the row by dx pixels from where it lay when the swipe started.
     */
    void swipe(int dx) {
        int offset = offsetAtDown + dx;
        // With menuWidth 300, a row opened at -300 and dragged dx +100 goes to -200. A drag of dx
        // -50 from closed gives -50, and dx +40 from closed is held at 0.
        if (offset > 0) {
            offset = 0;
        } else if (offset < -menuWidth) {
            offset = -menuWidth;
        }
        setSwipeOffset(offset);
    }

    /**
     * At the end of a swipe the menu snaps open when more than half of it shows, else shut.
     */
    void finishSwipe() {
        // With a 300 px menu, -menuWidth / 2 is -150: an offset of -151 snaps open to -300, while
        // -150 closes to 0.
        if (swipeOffset < -menuWidth / 2) {
            setSwipeOffset(-menuWidth);
        } else {
            setSwipeOffset(0);
        }
    }

    void closeMenu() {
        setSwipeOffset(0);
    }

    private void setSwipeOffset(int offset) {
        // Skips the relayout when the offset is unchanged, which happens often while swipe holds
        // the offset at a clamp.
        if (swipeOffset != offset) {
            swipeOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        // The row is shut before the list handles the click.
        closeMenu();
        listView.onMenuItemClick(position, menu, index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = contentView.getLayoutParams();
        int childHeightSpec;
        // A fixed positive height from the content's layout params is used exactly. MATCH_PARENT,
        // WRAP_CONTENT (both negative constants) and 0 let the content choose its own height.
        if (lp != null && lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = contentView.getMeasuredHeight();
        // The menu strip is forced to the content's height, so the buttons fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = contentView.getMeasuredHeight();
        // The content shifts left by the offset and the menu starts where the content ends. For
        // example, width 1080 and offset -300 put the content at -300..780 and the menu at
        // 780..1080.
        contentView.layout(swipeOffset, 0, swipeOffset + width, height);
        menuView.layout(width + swipeOffset, 0, width + swipeOffset + menuWidth, height);
    }
}
