package com.welrirel.fitopia.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 下载网络图片到ImageView上,先从内存缓存和磁盘缓存中获取，没有则从网上获取并保存到磁盘缓存中
 * 
 */
public class ImageViewUtil {
    // 内存中的图片缓存，key为图片地址
    public final static HashMap<String, WeakReference<Bitmap>> mImageCache = new HashMap<String, WeakReference<Bitmap>>();
    // 保存需要获取图片的ImageView和从服务端获取的对应的图片地址
    static final HashMap<ImageView, String> imageViewMap = new HashMap<ImageView, String>();

    /**
     * Taken from the application the first time a network load runs.
     */
    private static RequestQueue requestQueue = null;
    private static int delayMillis = 200;
    private static int MSG_WHAT = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     * Delayed loads run on that thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT) {
                ImageView imageView = (ImageView) msg.obj;
                // The URL is read when the message fires, so the latest URL requested for the view
                // wins. If the view was served from a cache, it has no entry and loadBitmap
                // returns early.
                String url = imageViewMap.get(imageView);
                loadBitmap(imageView, url);
            }
            super.handleMessage(msg);
        }
    };

    public static void display(ImageView imageView, String url, Drawable defaultDrawable) {
        display(imageView, url, defaultDrawable, delayMillis);
    }


    /**
     * 将imageView设置成defaultDrawable 获取图片，先取内存缓存mImageCache，再取磁盘缓存，
     * 最后取网络上的图片。
     * 
     * @param imageView
     *            需要获取图片的ImageView
     * @param url
     *            图片地址
     * @param defaultDrawable
     *            默认取到图片之前显示的图片
     * @param delay
     *            大于0时按delayMillis延迟加载，否则立刻加载
     */
    public static void display(ImageView imageView, String url, Drawable defaultDrawable, int delay) {
        if (imageView == null)
            return;

        if (TextUtils.isEmpty(url) && defaultDrawable == null) {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.default_head_bg));
            return;
        } else if (TextUtils.isEmpty(url) && defaultDrawable != null) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }

        url = UserUtils.fixImageUrl(url);
        // Records the newest URL for this view. A response is applied only while its URL still
        // matches, so a reused view never shows an older image.
        imageViewMap.put(imageView, url);
        imageView.setImageDrawable(defaultDrawable == null
            ? imageView.getContext().getResources().getDrawable(R.drawable.default_head_bg)
            : defaultDrawable);

        // 使用内存缓存加速
        if (mImageCache.get(url) != null) {
            Bitmap bitmap = mImageCache.get(url).get();
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
                // Removing the entry marks the view as satisfied. A pending delayed load or a late
                // response then leaves it alone.
                imageViewMap.remove(imageView);
                return;
            }
            else {
                // Drops entries whose bitmap was collected or recycled, so the disk cache is tried
                // next.
                mImageCache.remove(url);
            }
        }

        // 取cache
        Bitmap bitmap = ImgCacheUtil.getCacheFromDisk(imageView.getContext(), url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Promotes the disk hit to the memory cache. The view's imageViewMap entry is removed.
            mImageCache.put(url, new WeakReference<Bitmap>(bitmap));
            imageViewMap.remove(imageView);
            return;
        }

        // 使用网络图片
        if (url != null) {
            if (delay <= 0) {
                loadBitmap(imageView, url);
            }
            else {
                Message msg = new Message();
                msg.what = MSG_WHAT;
                msg.obj = imageView;
                // The wait is delayMillis, not the delay argument. delay only decides whether to
                // wait.
                handler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }

    public static void setDelayMillis(int millis) {
        delayMillis = millis;
    }

    /**
     * 通过url下载图片，缓存在mImageCache中
     * 
     * @param imageView
     * @param url
     */
    private static void loadBitmap(final ImageView imageView, final String url) {
        if (imageView == null || TextUtils.isEmpty(url))
            return;

        ImageViewSize size = new ImageViewSize(imageView);

        // The view's size bounds the decoded bitmap. On error the default drawable stays and the
        // view's entry is dropped.
        ImageRequest imgRequest = new ImageRequest(url, new BitmapResponseListener(url, imageView), size.width,
            size.height, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    if (url.equals(imageViewMap.get(imageView))) {
                        imageViewMap.remove(imageView);
                    }
                }
            });
        if (requestQueue == null) {
        	requestQueue = FitopiaApplication.getApp().getRequestQueue();
        }
        requestQueue.add(imgRequest);

    }
}
