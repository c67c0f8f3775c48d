/*
 * Refreshes the adapter of the given ImageAddThread; ImageAddThread posts it to the UI thread.
 */
package com.dorlenor.adapter;

class NotifyUiRunnable implements Runnable {

    final ImageAddThread task;

    NotifyUiRunnable(ImageAddThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
