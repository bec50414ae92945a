package com.welrirel.fitopia.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

/**
 * Caches every downloaded bitmap. It sets the bitmap on the view only if the view still wants this
 * URL.
 */
class BitmapResponseListener implements Response.Listener<Bitmap> {
    private final String url;
    private final ImageView imageView;

    BitmapResponseListener(String s, ImageView view) {
        this.url = s;
        this.imageView = view;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response != null) {
            ImageViewUtil.mImageCache.put(this.url, new WeakReference<Bitmap>(response));
            

            // TODO 最好使用线程池
            new Thread(new BitmapCacheSaveTask(this, this.imageView, this.url, response)).start();

            if (this.url.equals(ImageViewUtil.imageViewMap.get(this.imageView)))
                imageView.setImageBitmap(response);
        }
        // The entry is removed only while the view still wants this URL, so a newer request for
        // the same view keeps its entry.
        if (this.url.equals(ImageViewUtil.imageViewMap.get(this.imageView)))
            ImageViewUtil.imageViewMap.remove(this.imageView);
    }
}
