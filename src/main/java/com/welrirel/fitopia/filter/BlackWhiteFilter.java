/*
 * Turns a bitmap grey by reading all pixels into an int array, replacing each with its weighted
 * luminance while keeping alpha, and writing them into a new ARGB_8888 bitmap; the input is only
 * read.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片黑白滤镜效果实现类
 * greyscale: each pixel becomes its luminance (0.299 R + 0.587 G + 0.114 B)
 */
public class BlackWhiteFilter implements IImageFilter
{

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
            // Integer weights in thousandths, so pure red gives 255 * 299 / 1000 = 76.
            int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            pixels[i] = Color.argb(Color.alpha(c), gray, gray, gray);
        }

        Bitmap imageOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return imageOut;
    }

}
