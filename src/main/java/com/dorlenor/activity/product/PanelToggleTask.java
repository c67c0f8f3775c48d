/*
 * Runnable that flips the product detail activity's type selection panel between shown and hidden,
 * using the panel's current visibility as its only state.
 */
package com.dorlenor.activity.product;

import android.view.View;

/**
 * 切换
 */
class PanelToggleTask implements Runnable {

     final ProductDetailActivity productDetailActivity;

        PanelToggleTask(ProductDetailActivity activity) {
            productDetailActivity = activity;
        }

        @Override
        public void run() {
            if(productDetailActivity.typeSelectContainer.getVisibility() == View.VISIBLE) {
                // When hiding, the out animation starts before the panel is set to GONE, and
                // choiceFinalBtn is hidden with it.
                productDetailActivity.typeSelectContainer.startAnimation(productDetailActivity.bottomOutAnim);
                productDetailActivity.typeSelectContainer.setVisibility(View.GONE);
                productDetailActivity.choiceFinalBtn.setVisibility(View.GONE);
            } else {
                // When showing, the panel is made VISIBLE first so the in animation plays on a
                // visible view.
                productDetailActivity.typeSelectContainer.setVisibility(View.VISIBLE);
                productDetailActivity.typeSelectContainer.startAnimation(productDetailActivity.bottomInAnim);
                productDetailActivity.choiceFinalBtn.setVisibility(View.VISIBLE);
            }
        }
    }
