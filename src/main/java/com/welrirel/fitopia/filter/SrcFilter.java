/*
 * Pass-through filter: process returns the very Bitmap it was given, unchanged and uncopied, for
 * the original-image option.
 */
package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;

/**
 * 图片原图滤镜效果实现类
 * no effect
 */
public class SrcFilter implements IImageFilter
{

    /* (non-Javadoc)
     * @see com.welrirel.fitopia.filter.IImageFilter#process(android.graphics.Bitmap)
     */
    @Override
    public Bitmap process(Bitmap imageIn)
    {
        return imageIn;
    }


}
