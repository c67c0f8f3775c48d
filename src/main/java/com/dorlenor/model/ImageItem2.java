/*
 * Plain mutable holder for one image entry: a title, an optional subtitle, a thumbnail bitmap and
 * a count, each set and read through its own accessor pair with no checks.
 */
package com.dorlenor.model;

import android.graphics.Bitmap;

public class ImageItem2 {
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    private String title;
    private Bitmap thumbnail;
    /**
     * Starts at 0 until setCount is called; the setter accepts any int, negatives included.
     */
    private int count;
    private String subtitle;

    public ImageItem2() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
