/*
 * Shows one tab per ViewPager page and draws a faint underline plus an indicator bar beneath the
 * tabs. setViewPager binds the pager: it registers a page listener and an adapter observer, then
 * builds the tabs. While pages scroll, PageListener keeps currentPosition and
 * currentPositionOffset up to date. onDraw uses them to slide the indicator between tabs, and
 * scrollToChild keeps the active tab in view. Selection colors change on onPageSelected. An
 * adapter that implements TabCallbacks provides its own tab views and is told when each one is
 * selected or unselected.
 */
package com.dorlenor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;

/**
 * 与ViewPager联动的标签栏：每页一个标签，下方指示条随翻页移动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by a pager adapter that builds its own tab views; the strip puts the page title
     * into the first TextView it finds in each one.
     */
    public interface TabCallbacks {
        View createTabView(ViewGroup parent, int position);

        void onTabSelected(View tab);

        void onTabUnselected(View tab);
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The tab views live in this single child of the scroll view, in page order, so child index
     * equals page position.
     */
    LinearLayout tabsContainer;
    ViewPager pager;
    OnTabReselectedListener tabReselectedListener;

    /**
     * Page index and fraction (0 to 1) toward the next page, written by PageListener and read by
     * onDraw.
     */
    int currentPosition = 0;
    float currentPositionOffset = 0f;

    boolean paddingMiddle = false;
    int paddingLeft = 0;
    int paddingRight = 0;
    /**
     * Subtracted from the scroll target in scrollToChild. It starts at 0 and stays 0 unless code
     * in this package changes it.
     */
    int scrollOffset;

    /**
     * Last value passed to scrollTo, so that repeated scroll events for the same position do not
     * scroll again.
     */
    private int lastScrollX = 0;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int textSize = 15;
    private int selectedTextColor;
    private int textColor;

    private final Paint rectPaint;
    private final PageListener pageListener = new PageListener();
    private final AdapterObserver adapterObserver = new AdapterObserver();
    /**
     * Kept so the observer can be unregistered from the old adapter when another pager is bound.
     */
    private PagerAdapter observedAdapter;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the weighted tabs stretch across the full width when they are
        // narrower than the strip. setWillNotDraw(false) is needed, or onDraw would never run for
        // this view group.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        scrollOffset = 0;
        selectedTextColor = getResources().getColor(R.color.blue);
        textColor = getResources().getColor(R.color.light_black);

        // Padding is captured once here and later added to the drawn rectangles in onDraw.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Requires a pager that already has an adapter. The pager field is set before the check, so a
     * failed call still leaves it pointing at the rejected pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing the listener first means that binding the same pager twice does not register it
        // twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = pager.getAdapter();
        // Tabs follow later changes of the adapter (pages added after the pager was bound).
        observedAdapter.registerDataSetObserver(adapterObserver);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the current adapter. It depends on pager being set, so it must not
     * run before setViewPager.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView;
            // Adapters that implement TabCallbacks build their own tab views. Any other adapter
            // gets a centered single-line TextView.
            if (adapter instanceof TabCallbacks) {
                tabView = ((TabCallbacks) adapter).createTabView(tabsContainer, i);
            } else {
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setSingleLine();
                tabView = title;
            }
            addTab(i, adapter.getPageTitle(i), tabView);
        }
        // A layout listener is added only when there are tabs, and each rebuild adds a fresh one.
        if (tabCount > 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener());
        }
        invalidate();
    }

    /**
     * Subclasses override these hooks to swap in their own layout and click listeners.
     */
    ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
        return new TabLayoutListener(this);
    }

    View.OnClickListener createTabClickListener(int position) {
        return new TabClickListener(this, position);
    }

    private void addTab(int position, CharSequence title, View tabView) {
        TextView titleView = findTitleView(tabView);
        // The title and text size are applied only when both a TextView and a page title exist. A
        // null page title leaves whatever text the tab view already had.
        if (titleView != null && title != null) {
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        tabView.setFocusable(true);
        // Only the horizontal padding is replaced; the tab view keeps its own top and bottom
        // padding.
        tabView.setPadding(tabPadding, tabView.getPaddingTop(), tabPadding, tabView.getPaddingBottom());
        tabView.setOnClickListener(createTabClickListener(position));
        // Zero width with weight 1 makes all tabs share the strip width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        tabsContainer.addView(tabView, position, params);
        // Each new tab starts unselected; selection comes later from animateIndicatorToPosition.
        setTextColorChange(tabView);
    }

    /**
     * Searches depth-first and returns the first TextView it meets, or the view itself if it is a
     * TextView. It returns null when the tree has none.
     */
    static TextView findTitleView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitleView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 标签置为未选中状态
     */
    void setTextColorChange(View tab) {
        if (tab == null) {
            return;
        }
        TextView title = findTitleView(tab);
        if (title != null) {
            title.setTextColor(textColor);
        }
        tab.setSelected(false);
        // This reads pager, so it may only be called once a pager is bound.
        if (pager.getAdapter() instanceof TabCallbacks) {
            ((TabCallbacks) pager.getAdapter()).onTabUnselected(tab);
        }
    }

    private void selectTab(View tab) {
        TextView title = findTitleView(tab);
        if (title != null) {
            title.setTextColor(selectedTextColor);
        }
        tab.setSelected(true);
        if (pager.getAdapter() instanceof TabCallbacks) {
            ((TabCallbacks) pager.getAdapter()).onTabSelected(tab);
        }
    }

    /**
     * Marks the tab at position selected and all the others unselected.
     */
    void animateIndicatorToPosition(int position) {
        // Each call walks every tab, so exactly one tab ends up selected. An index outside the
        // tabs leaves them all unselected.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (i == position) {
                selectTab(tab);
            } else {
                setTextColorChange(tab);
            }
        }
        invalidate();
    }

    /**
     * Scrolls so the tab at position, moved by offset pixels, sits at the target spot. A missing
     * child is ignored.
     */
    void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        // The first tab with no offset scrolls to its left edge, which is 0 for the first child.
        // Any other case aims at the tab's centre. For example, a tab at left 200 with width 100
        // and offset 0 gives 200 + 50 = 250.
        if (position > 0 || offset > 0) {
            // keeps the tab near the middle of the strip
            newScrollX -= scrollOffset;
            newScrollX += (child.getRight() - child.getLeft()) / 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();

        // Masking the alpha byte turns an opaque text color into a faint tint while keeping its
        // RGB.
        rectPaint.setColor(textColor & 0x1AFFFFFF);
        canvas.drawRect(paddingLeft, height - underlineHeight, tabsContainer.getWidth() + paddingRight, height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While swiping toward the next tab, both edges are interpolated linearly. For example, a
        // tab spanning 0 to 100, a next tab spanning 100 to 200 and an offset of 0.25 give an
        // indicator from 25 to 125.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(selectedTextColor);
        canvas.drawRect(lineLeft + paddingLeft, height - indicatorHeight, lineRight + paddingLeft, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Called repeatedly during a swipe. The horizontal scroll follows the same fraction of the
         * current tab's width, and invalidate redraws the indicator.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            int offset = child == null ? 0 : (int) (positionOffset * child.getWidth());
            scrollToChild(position, offset);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps back to the pager's current tab with no
            // fractional offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            animateIndicatorToPosition(position);
        }
    }

    /**
     * Registered in setViewPager, so any adapter notifyDataSetChanged rebuilds the tabs.
     */
    private class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    }
}
