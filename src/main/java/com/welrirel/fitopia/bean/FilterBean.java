/*
 * Pairs a bitmap and a label with an IImageFilter. Only the bitmap can be replaced after
 * construction; text and filter stay as the constructor set them.
 */
package com.welrirel.fitopia.bean;

import android.graphics.Bitmap;
import com.welrirel.fitopia.filter.IImageFilter;

/**
 * 滤镜
 */
public class FilterBean {

	private Bitmap bitmap;

	private String text;

	private IImageFilter filter;

	public FilterBean(Bitmap bitmap, String text, IImageFilter filter) {
		this.bitmap = bitmap;
		this.text = text;
		this.filter = filter;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * This only swaps the reference; nothing here recycles the previous Bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}

	public IImageFilter getFilter() {
		return filter;
	}

}
