/*
 * Tints a bitmap in cold tones computed from its luminance, writing the result to a new ARGB_8888
 * bitmap with each pixel's alpha kept.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片冰冻滤镜效果实现类
 * frozen: the picture's luminance in cold, light blue tones (blue raised, red lowered)
 */
public class IceFilter implements IImageFilter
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
            int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            // Luminance 200 gives (140, 210, 255), with blue capped from 260; black becomes (0,
            // 30, 60), and red needs no cap since it is at most 178.
            int r = gray * 7 / 10;
            int g = Math.min(255, gray * 9 / 10 + 30);
            int b = Math.min(255, gray + 60);
            pixels[i] = Color.argb(Color.alpha(c), r, g, b);
        }

        Bitmap imageOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return imageOut;
    }

}
