/*
 * Gives a bitmap a soft glow: its pixels are box-blurred with a radius scaled to the image size,
 * then soft blends each channel from the original and blurred values into a new ARGB_8888 bitmap
 * that keeps the original alpha. blur runs boxLine over every row and then every column.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片柔化滤镜效果实现类
 * soft glow: the picture is blurred (box blur, radius 1/150 of its longer side, at least 1 px), and
 * each channel becomes the mean of the blurred value and the screen blend of original and blurred
 */
public class SoftFilter implements IImageFilter
{

    @Override
    public Bitmap process(Bitmap imageIn)
    {
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        int[] pixels = new int[width * height];
        imageIn.getPixels(pixels, 0, width, 0, 0, width, height);

        // A 1200 x 800 image gives radius 8, while a 100 x 100 image gives 0, raised to 1.
        int radius = Math.max(1, Math.max(width, height) / 150);
        int[] blurred = blur(pixels, width, height, radius);

        for (int i = 0; i < pixels.length; i++)
        {
            int c = pixels[i];
            int s = blurred[i];
            pixels[i] = Color.argb(Color.alpha(c),
                    soft(Color.red(c), Color.red(s)),
                    soft(Color.green(c), Color.green(s)),
                    soft(Color.blue(c), Color.blue(s)));
        }

        Bitmap imageOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return imageOut;
    }

    /** 模糊值与 (原值 screen 模糊值) 的平均 */
    private static int soft(int value, int blurred)
    {
        // With value 100 and blurred 200: 255 - 155 * 55 / 255 = 222, and (200 + 222) / 2 = 211,
        // brighter than either.
        int screen = 255 - (255 - value) * (255 - blurred) / 255;
        return (blurred + screen) / 2;
    }

    /** 盒式模糊: 先横向后纵向, 各取 2 * radius + 1 个像素的平均 (边缘取边缘像素) */
    private static int[] blur(int[] pixels, int width, int height, int radius)
    {
        int[] horizontal = new int[pixels.length];
        for (int y = 0; y < height; y++)
        {
            // Rows start at y * width with step 1; the column pass starts at x with step width and
            // reads these row results, so each pass writes to its own array.
            boxLine(pixels, horizontal, y * width, 1, width, radius);
        }
        int[] result = new int[pixels.length];
        for (int x = 0; x < width; x++)
        {
            boxLine(horizontal, result, x, width, height, radius);
        }
        return result;
    }

    /** 对从 start 起、间隔 step 的 length 个像素做滑动平均 */
    private static void boxLine(int[] in, int[] out, int start, int step, int length, int radius)
    {
        int size = 2 * radius + 1;
        int r = 0;
        int g = 0;
        int b = 0;
        // Primes the window around position 0, where clamp repeats the first pixel for the
        // positions before it.
        for (int k = -radius; k <= radius; k++)
        {
            int c = in[start + clamp(k, length) * step];
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        for (int i = 0; i < length; i++)
        {
            out[start + i * step] = Color.rgb(r / size, g / size, b / size);
            // After writing i the window slides one step: the pixel at i - radius leaves and the
            // one at i + radius + 1 enters, both clamped at the ends, so each output costs
            // constant time.
            int leaving = in[start + clamp(i - radius, length) * step];
            int entering = in[start + clamp(i + radius + 1, length) * step];
            r += Color.red(entering) - Color.red(leaving);
            g += Color.green(entering) - Color.green(leaving);
            b += Color.blue(entering) - Color.blue(leaving);
        }
    }

    private static int clamp(int i, int length)
    {
        return Math.max(0, Math.min(length - 1, i));
    }

}
