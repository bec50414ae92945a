/*
 * Runnable holding one downloaded bitmap and its URL; when run on a worker thread it writes the
 * bitmap to the disk cache, using the image view only for its context.
 */
package com.welrirel.fitopia.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapCacheSaveTask implements Runnable {
    private final Bitmap bitmap;
    final BitmapResponseListener outer;
    private final ImageView imageView;
    private final String url;

    BitmapCacheSaveTask(BitmapResponseListener o, ImageView imageView, String s, Bitmap bitmap) {
        this.outer = o;
        this.imageView = imageView;
        this.url = s;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImgCacheUtil.saveCacheToDisk(this.imageView.getContext(), this.url, this.bitmap);
    }
}
