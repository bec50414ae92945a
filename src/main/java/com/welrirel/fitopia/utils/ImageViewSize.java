/*
 * Picks a target width and height for decoding an image into a view: the view's measured size when
 * known, otherwise the screen size in pixels.
 */
package com.welrirel.fitopia.utils;

import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageViewSize {
    public int width;
    public int height;
    
    /**
     * 获取ImageView的尺寸
     * @param imageView
     */
    public ImageViewSize(ImageView imageView) {
        
        // A null view gives 0 by 0.
        if(imageView == null){
            width = 0;
            height = 0;
            return;
        }
        
        if (width <= 0)
            width = imageView.getMeasuredWidth();// 获取ImageView的实际宽度  
          
        if (height <= 0)
            height = imageView.getMeasuredHeight();// 获取ImageView的实际高度  
          
        // A view not yet laid out measures 0, so the screen size stands in.
        if(width <= 0 || height <= 0){
            DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
    }
}
