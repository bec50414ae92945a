/*
 * Reduces a bitmap to black and white: its pixels are read into an array, thresholded on weighted
 * luminance with alpha kept, and written to a new ARGB_8888 bitmap.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片版画滤镜效果实现类
 * block print: each pixel becomes black or white, by whether its luminance reaches the middle (128)
 */
public class BlockFilter implements IImageFilter
{

    /** 黑白分界的亮度 */
    private static final int THRESHOLD = 128;

    @Override
    public Bitmap process(Bitmap imageIn)
    {
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        int[] pixels = new int[width * height];
        imageIn.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++)
        {
            int c = pixels[i];
            int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            // The boundary goes to white: luminance 128 gives 255 and 127 gives 0, so mid grey
            // (128, 128, 128) turns white.
            int v = gray >= THRESHOLD ? 255 : 0;
            pixels[i] = Color.argb(Color.alpha(c), v, v, v);
        }

        Bitmap imageOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return imageOut;
    }

}
