/*
 * Runnable that QuestionLoadCallback posts with a delay. When it runs, it ends the refresh on the
 * owning LocalQuestionListFragment, turns off pull-to-refresh and appends the loaded list to that
 * fragment's adapter.
 */
package com.dorlenor.fragment;

import java.util.List;

class DelayedRefreshTask implements Runnable {
    final QuestionLoadCallback owner;
    final List data;

    DelayedRefreshTask(QuestionLoadCallback owner, List data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // owner.owner is the LocalQuestionListFragment held by the callback.
        owner.owner.finishRefresh();
        owner.owner.refreshView.setPullRefreshEnabled(false);
        owner.owner.adapter.addAll(data);
    }
}
