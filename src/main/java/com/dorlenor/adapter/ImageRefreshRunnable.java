/*
 * ImageUploadAddThread posts this to the UI thread so the adapter redraws after the thread has
 * changed its image list.
 */
package com.dorlenor.adapter;

class ImageRefreshRunnable implements Runnable {

    final ImageUploadAddThread thread;

    ImageRefreshRunnable(ImageUploadAddThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.adapter.notifyDataSetChanged();
    }
}
