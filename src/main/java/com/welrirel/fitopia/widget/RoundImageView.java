/*
 * Renders the drawable as a center-cropped circle with up to two concentric border rings. onDraw
 * turns the drawable into a Bitmap, scales it through a BitmapShader so it covers the circle, then
 * strokes the inside ring and the outside ring, each only when its color is non-zero. super.onDraw
 * is not called, so the normal ImageView image never appears.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrirel.fitopia.R;

/**
 * 圆形头像：图片裁成圆形(居中铺满)，可带内外两圈边框。
 * 属性 roundedimageview：border_thickness 边框宽度，border_inside_color 内圈颜色，border_outside_color 外圈颜色
 * (颜色为 0 时不画该圈)。
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness = 0;
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;

	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public RoundImageView(Context context) {
		// This constructor reads no attributes, so thickness stays 0 and no border is drawn.
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float outer = Math.min(width, height) / 2f;
		// Each enabled ring takes one thickness off the radius. Example: 100x80 view, thickness 4,
		// both colors set: outer 40, radius 32.
		int borders = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		float radius = outer - borders * mBorderThickness;

		// 图片按比例放大到覆盖整个圆，居中
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);

		if (mBorderThickness > 0) {
			mBorderPaint.setStrokeWidth(mBorderThickness);
			// A stroke is centered on its path, so half a thickness outward puts the inner ring at
			// 32..36 in the example and the outer ring at 36..40, touching the view edge. When
			// only the outer color is set, it takes the inner position.
			float r = radius + mBorderThickness / 2f;
			if (mBorderInsideColor != 0) {
				mBorderPaint.setColor(mBorderInsideColor);
				canvas.drawCircle(cx, cy, r, mBorderPaint);
				r += mBorderThickness;
			}
			if (mBorderOutsideColor != 0) {
				mBorderPaint.setColor(mBorderOutsideColor);
				canvas.drawCircle(cx, cy, r, mBorderPaint);
			}
		}
	}

	/**
	 * BitmapDrawables give their bitmap directly; any other drawable is rendered into a new ARGB
	 * bitmap at its intrinsic size, using the view size for a dimension it does not report.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
