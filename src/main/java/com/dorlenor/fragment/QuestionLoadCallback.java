/*
 * Callback given to LocalQuestionListFragment's load task. On delivery it schedules a
 * DelayedRefreshTask on the refresh view.
 */
package com.dorlenor.fragment;

import java.util.List;

class QuestionLoadCallback extends com.ab.i.c_2 {
    final LocalQuestionListFragment owner;

    QuestionLoadCallback(LocalQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(List<?> data) {
        // The adapter update runs 2000 ms later on the view's message queue.
        owner.refreshView.postDelayed(new DelayedRefreshTask(this,data),2000);
    }

    @Override
    public List<?> a() {
        // Returns null.
        return null;
    }
}
