/*
 * An ImageView that keeps itself square and paints its image from a cached square bitmap,
 * optionally adding an orange stroked circle. onDraw captures the first non-zero width, sets the
 * layout height to that width, then lazily builds squareBitmap from the current drawable. Every
 * setImage call and detaching from the window recycle that cache, so the next draw rebuilds it
 * from whatever image is current.
 */
package com.welrirel.fitopia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirel.fitopia.utils.BitmapUtils;
import com.welrirel.fitopia.utils.Utility;

public class CalanderGridView extends ImageView {
	/**
	 * When true, onDraw adds the stroked circle; setData sets it and redraws, setHasBg only stores
	 * it.
	 */
	private boolean hasBg;
	private Paint paint;
	// 默认宽、高
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	// 正方形图片的句柄
	private Bitmap squareBitmap = null;
	private Context mContext;
	public CalanderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

	}

	public CalanderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public CalanderGridView(Context context) {
		super(context);
		mContext = context;
	}

	public boolean isHasBg() {
		return hasBg;
	}

	public void setHasBg(boolean hasBg) {
		this.hasBg = hasBg;
	}

	private void setCustomAttributes(AttributeSet attrs) {
	}

	@Override
	public void setImageResource(int resId) {
		// The cached square still holds the old image, so it is released before the new one is set
		// and onDraw rebuilds it.
		recycleSquareBitmap();
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		recycleSquareBitmap();
		super.setImageURI(uri);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		recycleSquareBitmap();
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		recycleSquareBitmap();
		super.setImageBitmap(bm);
	}

	@Override
	protected void onDetachedFromWindow() {
		recycleSquareBitmap();
		super.onDetachedFromWindow();
	}

	/**
	 * 释放图片资源
	 */
	private void recycleSquareBitmap() {
		if (squareBitmap != null)
			squareBitmap.recycle();
		// Nulling after recycle is what makes onDraw's null check build a new square.
		squareBitmap = null;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// A fresh orange 2px stroke paint is made on each draw; it is used only for the circle.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ff6600"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// Returning on a zero size also keeps 0 from being captured as the default dimensions.
		if (this.getWidth() == 0 || this.getHeight() == 0) {
			return; // nothing to do!
		}
		measure(0, 0);
		// Captured only once, e.g. a first draw at 200x300 stores 200 and 300, and the block below
		// then sets the height to 200.
		if (defaultWidth == 0) {
			defaultWidth = getWidth();
		}
		if (defaultHeight == 0) {
			defaultHeight = getHeight();
		}

		// 保持控件为正方形
		if (defaultWidth != 0 && defaultHeight != defaultWidth) {
			// Height is set to the captured width, and defaultHeight is updated to match, so this
			// runs only once.
			android.view.ViewGroup.LayoutParams params = getLayoutParams();
			params.height = defaultWidth;
			setLayoutParams(params);
			defaultHeight = defaultWidth;
		}

		// The bitmap is rebuilt only when it is absent or has been recycled; otherwise the cached
		// one is reused.
		if (squareBitmap == null || squareBitmap.isRecycled()) {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				// Nine-patch drawables and a missing drawable both end the draw with nothing
				// painted.
				if (drawable instanceof NinePatchDrawable) {
					return;
				}
				Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
				// BitmapUtils.getSquareBitmap gets defaultWidth as its size argument, so the
				// square follows the captured width rather than the current one.
				squareBitmap = BitmapUtils.getSquareBitmap(bitmap, defaultWidth,
						true);
			} else {
				return;
			}
		}

		if (!squareBitmap.isRecycled()) {
			canvas.drawBitmap(squareBitmap, 0, 0, null);
		}
		if(hasBg){
			
			// The radius is half the width minus 10dp converted by Utility.dip2px, e.g. a 200px
			// view where 10dp gives 20px uses 100 - 20 = 80px.
			canvas.drawCircle(defaultWidth/2, defaultHeight, defaultWidth/2-Utility.dip2px(mContext, 10), paint);
		}

	}

	/**
	 * Unlike setHasBg, this invalidates so the circle appears or disappears right away.
	 */
	public void setData(boolean hasBg) {
		this.hasBg = hasBg;
		this.invalidate();
	}

}
