/*
 * An ImageView that draws its drawable as a square bitmap sized to its width, forces its height to
 * match, and can add a circular ring. onDraw builds the square bitmap when needed and caches it.
 * Every image setter, and detaching from the window, recycles the cache so the next draw rebuilds
 * it from the current drawable. onDraw never calls super, so ImageView's own drawing is replaced.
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

public class PlanGridView extends ImageView {
    private Context mContext;
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    /**
     * Cached square rendering of the drawable; null or recycled means onDraw must rebuild it.
     */
    private Bitmap squareBitmap = null;
    private Paint paint;
    private boolean hasBg;

    public PlanGridView(Context context) {
        super(context);
        this.mContext = context;
    }

    public PlanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PlanGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    private void setCustomAttributes(AttributeSet attrs) {
    }

    @Override
    public void setImageResource(int resId) {
        this.recycleSquareBitmap();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.recycleSquareBitmap();
        super.setImageURI(uri);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.recycleSquareBitmap();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.recycleSquareBitmap();
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.recycleSquareBitmap();
        super.onDetachedFromWindow();
    }

    private void recycleSquareBitmap() {
        if (squareBitmap != null) {
            squareBitmap.recycle();
        }

        squareBitmap = null;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff6600"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // Draws nothing, not even the ring, until the view has a size.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            return;
        }
        this.measure(0, 0);

        // Both sizes are captured from the first sized draw and then kept, even if the view is
        // resized later.
        if (this.defaultWidth == 0) {
            this.defaultWidth = this.getWidth();
        }
        if (this.defaultHeight == 0) {
            this.defaultHeight = this.getHeight();
        }
        int radius = defaultWidth / 2;

        // Sets the layout height to the width, so 200×150 becomes 200×200; updating defaultHeight
        // keeps this from repeating.
        if (this.defaultWidth != 0 && this.defaultHeight != this.defaultWidth) {
            // 保证View的宽高一致
            android.view.ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.height = this.defaultWidth;
            this.setLayoutParams(layoutParams);
            this.defaultHeight = this.defaultWidth;
        }

        if (squareBitmap == null || squareBitmap.isRecycled()) {

            Drawable drawable = this.getDrawable();
            // Null and nine-patch drawables produce no drawing, and this return also skips the
            // ring.
            if (drawable == null || (drawable instanceof NinePatchDrawable)) {
                return;
            }
            Bitmap tBitmap = BitmapUtils.drawableToBitmap(drawable);

            // The square bitmap's side is defaultWidth.
            squareBitmap = BitmapUtils.getSquareBitmap(tBitmap, this.defaultWidth, true);
        }

        if (!squareBitmap.isRecycled()) {
            canvas.drawBitmap(squareBitmap, 0, 0, null);
        }
        // Ring centered at (radius, radius) and inset 20 px; a width of 200 gives center (100,
        // 100) and ring radius 80.
        if (hasBg) {
            canvas.drawCircle(radius, radius, radius - 20, paint);
        }
    }

    /**
     * Turns the ring on or off and redraws.
     */
    public void setData(boolean hasBg) {
        this.hasBg = hasBg;
        invalidate();
    }
}
