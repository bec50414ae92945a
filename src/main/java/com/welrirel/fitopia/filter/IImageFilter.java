package com.welrirel.fitopia.filter;

import android.graphics.Bitmap;

/**
 * 图片滤镜接口
 */
public interface IImageFilter
{

    /**
     * 处理图片
     * @param imageIn 原图, 可以是不可变的; 滤镜返回新图而不改动它 (SrcFilter 返回原图本身)
     * @return 处理后的图片
     */
    Bitmap process(Bitmap imageIn);

}
