/*
 * One-shot layout hook that finishes the number tab strip's setup once widths are known. On the
 * first global layout it unregisters itself and, when paddingMiddle is set, centres the first tab
 * with equal side padding. It then fills a default scrollOffset, syncs currentPosition with the
 * pager, and scrolls to and animates the indicator at that tab.
 */
package com.dorlenor.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class NumTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NumPagerSlidingTabStrip pagerSlidingTabStrip;

    NumTabLayoutListener(NumPagerSlidingTabStrip pagerSlidingTabStrip) {
        this.pagerSlidingTabStrip = pagerSlidingTabStrip;
    }

    @Override
    public void onGlobalLayout() {
        View tabView = pagerSlidingTabStrip.tabsContainer.getChildAt(0);
        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older releases use the
        // older method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            removeLegacyLayoutListener();
        } else {
            removeLayoutListener();
        }
        if (pagerSlidingTabStrip.paddingMiddle) {
            // Requires at least one tab child. Example: strip width 1080 and first tab width 200
            // give a half width of 100, so each side gets 540 - 100 = 440.
            int tabHalfWidth = tabView.getWidth() / 2;
            pagerSlidingTabStrip.paddingLeft = pagerSlidingTabStrip.paddingRight = pagerSlidingTabStrip.getWidth() / 2 - tabHalfWidth;
        }

        pagerSlidingTabStrip.setPadding(pagerSlidingTabStrip.paddingLeft, pagerSlidingTabStrip.getPaddingTop(), pagerSlidingTabStrip.paddingRight, pagerSlidingTabStrip.getPaddingBottom());

        // Zero means unset; with the numbers above, the default becomes 540 - 440 = 100.
        if (pagerSlidingTabStrip.scrollOffset == 0) {
            pagerSlidingTabStrip.scrollOffset = pagerSlidingTabStrip.getWidth() / 2 - pagerSlidingTabStrip.paddingLeft;
        }

        pagerSlidingTabStrip.currentPosition = pagerSlidingTabStrip.pager.getCurrentItem();
        // The offset is reset to 0 so nothing from an earlier partial scroll carries into the
        // initial placement.
        pagerSlidingTabStrip.currentPositionOffset = 0f;
        pagerSlidingTabStrip.scrollToChild(pagerSlidingTabStrip.currentPosition, 0);
        pagerSlidingTabStrip.animateIndicatorToPosition(pagerSlidingTabStrip.currentPosition);
    }

    private void removeLegacyLayoutListener() {
        pagerSlidingTabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void removeLayoutListener() {
        pagerSlidingTabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
