/*
 * Builds one image loader configuration and installs it on the library's shared instance.
 */
package com.dorlenor.config;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Sets up Universal Image Loader with memory and disk caching, the disk cache in cacheDir.
 */
public class ImageLoaderInitializer {

    public static void initImageLoader(Context context, File cacheDir) {
        // These options become the defaults for every display call that passes none of its own,
        // keeping loaded images both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // UnlimitedDiskCache never evicts, so cacheDir only grows.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .build();
        // Must run before any image is loaded through ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }
}
