/*
 * Inserts one ImageItem into an ImageUploadAdapter's list off the UI thread. It holds the
 * adapter's monitor so that concurrent adds cannot interleave their size check and insert.
 * Afterwards it posts an ImageRefreshRunnable so the list is redrawn on the UI thread.
 */
package com.dorlenor.adapter;

import com.dorlenor.bean.ImageItem;

class ImageUploadAddThread extends Thread {
    final ImageUploadAdapter adapter;

    final ImageItem image;

    ImageUploadAddThread(ImageUploadAdapter adapter, ImageItem image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void run() {
        synchronized (adapter) {
            int l = adapter.images.size();
            int mediaType = image.getMediaType();

            if (l > 0) {
                // A placeholder is appended only when the last entry is not already one, so the
                // list never ends with two in a row.
                if (mediaType == 2) {
                    // 末尾还没有"添加图片"占位项时才追加
                    if (adapter.images.get(l - 1).getMediaType() != 2) {
                        adapter.images.add(l, image);
                    }
                } else {
                    // The placeholder is last: with [a, b, c, +], the new image d replaces it and
                    // gives [a, b, c, d], while with [a, +] it goes in front and gives [a, d, +].
                    if (adapter.images.get(l - 1).getMediaType() == 2) {
                        // 共4项时新图片替换占位项, 否则插在占位项之前
                        if (l == 4) {
                            adapter.images.remove(l - 1);
                            adapter.images.add(l - 1, image);
                        } else {
                            adapter.images.add(l - 1, image);
                        }
                    } else {
                        // The last entry is an image, for example [a, b, c, d]: the new image e
                        // overwrites it and gives [a, b, c, e].
                        adapter.images.remove(l - 1);
                        adapter.images.add(l - 1, image);
                    }
                }
            } else {
                // An empty list simply takes the item as its only entry, whether it is an image or
                // a placeholder.
                adapter.images.add(image);
            }
        }
        // Posted after the lock is released, and the redraw reads the list on the UI thread.
        adapter.activity.runOnUiThread(new ImageRefreshRunnable(this));
    }
}
