/*
 * Forwards a tap to clickLoadListener only while one is set and loadEnabled is true; otherwise the
 * tap is ignored.
 */
package com.dorlenor.view;

import android.view.View;

//加载点击事件
class ReLoadClickListener implements View.OnClickListener {
    final UIReLoadView loadView;

    ReLoadClickListener(UIReLoadView loadView) {
        this.loadView = loadView;
    }
    @Override
    public void onClick(View v) {
        if (loadView.clickLoadListener != null && loadView.loadEnabled) {
            loadView.clickLoadListener.onClickLoad();
        }
    }
}
