/*
 * Applies a sepia mix to every pixel of a bitmap and writes the result to a new ARGB_8888 bitmap,
 * keeping alpha.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片怀旧滤镜效果实现类
 * old photo: the warm brown (sepia) tone, each channel a mix of R, G and B, capped at 255
 */
public class InstantFilter implements IImageFilter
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
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            // Casting truncates, and all weights are positive, so only the upper cap is needed:
            // white gives 344, 306 and 238, shown as (255, 255, 238).
            int newR = (int) (0.393 * r + 0.769 * g + 0.189 * b);
            int newG = (int) (0.349 * r + 0.686 * g + 0.168 * b);
            int newB = (int) (0.272 * r + 0.534 * g + 0.131 * b);
            pixels[i] = Color.argb(Color.alpha(c), Math.min(255, newR), Math.min(255, newG), Math.min(255, newB));
        }

        Bitmap imageOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return imageOut;
    }

}
