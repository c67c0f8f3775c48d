/*
 * Inserts one ImageItem into an ImageGridAdapter's list off the UI thread while holding the
 * adapter's monitor. It then posts a NotifyUiRunnable to the adapter's activity so the refresh
 * happens on the UI thread. A placeholder item (media type 2) is kept as the last entry.
 */
package com.dorlenor.adapter;

import com.dorlenor.bean.ImageItem;

import java.util.concurrent.CopyOnWriteArrayList;

class ImageAddThread extends Thread {

    final ImageGridAdapter adapter;
    final ImageItem item;

    ImageAddThread(ImageGridAdapter adapter, ImageItem imageItem) {
        this.adapter = adapter;
        this.item = imageItem;
    }

    @Override
    public void run() {
        synchronized (adapter) {
            if (adapter.items == null) {
                // Created lazily on the first add; the copy-on-write list lets iteration elsewhere
                // continue over a snapshot while this thread edits it.
                adapter.items = new CopyOnWriteArrayList<ImageItem>();
            }

            int count = adapter.items.size();
            int mediaType = item.getMediaType();

            if (count > 0) {
                // media type 2: the "+" placeholder
                if (mediaType == 2) {
                    // 正在添加 + 图片
                    ImageItem lastItem = adapter.items.get(count - 1);
                    // 尚未包含 + 图片时才添加
                    if (lastItem.getMediaType() != 2) {
                        adapter.items.add(count, item);
                    }
                }else {
                    // 正在添加非 + 图片
                    ImageItem lastItem = adapter.items.get(count - 1);
                    int mediaTypeTmp = lastItem.getMediaType();
                    // 已经包含 + 图片，且图片数量达到4张时直接替换掉 + 图片，否则直接添加
                    if (mediaTypeTmp == 2) {
                        // With [a, b, c, +], a new image d replaces the placeholder and gives [a,
                        // b, c, d]. With [a, +], d goes before the placeholder and gives [a, d,
                        // +].
                        if (count == 4) {
                            adapter.items.remove(count - 1);
                            adapter.items.add(count - 1, item);
                        }else {
                            adapter.items.add(count - 1, item);
                        }
                    }else {
                        // 不包含 + 图片，则替换掉最后一张图片
                        adapter.items.remove(count - 1);
                        adapter.items.add(count - 1, item);
                    }
                }
            }else {
                // An empty list takes the item as is, whether it is a placeholder or an image.
                adapter.items.add(item);
            }
        }
        adapter.activity.runOnUiThread(new NotifyUiRunnable(ImageAddThread.this));
    }
}
