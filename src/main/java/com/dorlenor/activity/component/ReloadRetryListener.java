/*
 * Retries the page in WapDetailActivity by calling loadPage when the reload view is tapped.
 */
package com.dorlenor.activity.component;

import com.dorlenor.view.UIReLoadView;

class ReloadRetryListener implements UIReLoadView.OnClickLoadListener {

	final WapDetailActivity activity;

	ReloadRetryListener(WapDetailActivity args) {
		activity = args;
	}

	@Override
	public void onClickLoad() {
		activity.loadPage();
	}
}
