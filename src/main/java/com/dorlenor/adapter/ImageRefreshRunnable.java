package com.dorlenor.adapter;

/**
 * Runs on the UI thread through runOnUiThread, so the adapter refresh happens on the thread that
 * draws the views.
 */
class ImageRefreshRunnable implements Runnable {

    final ImageAddThread2 thread;

    ImageRefreshRunnable(ImageAddThread2 thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.adapter.notifyDataSetChanged();
    }
}
