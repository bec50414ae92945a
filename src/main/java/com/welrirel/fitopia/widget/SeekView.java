/*
 * Draws a flat progress bar: the whole view is filled with a background colour, then a lighter
 * rectangle is drawn from the left edge out to the width last passed to setProgress, which asks
 * for a redraw.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SeekView extends View {
    private int width, height;
    private float rWidth, lWidth ;
    private float playWidth = 0;//已播放，进度条

    public SeekView(Context context) {
        super(context);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Size is read on every draw, so the bar follows layout changes without a size callback.
        width = getWidth();
        height = getHeight();
        //设置画布的背景
        canvas.drawColor(Color.parseColor("#4b4b4f"));

        //---------------绘制已播放状态----------------
        Paint lp = new Paint(Paint.ANTI_ALIAS_FLAG);
        lp .setColor(Color.parseColor("#88888888"));
        // playWidth is in pixels, not a fraction: on a 300-pixel-wide view, setProgress(150) fills
        // half and setProgress(300) fills it all.
        RectF lr = new RectF(0, 0, playWidth, height);
        canvas.drawRect(lr, lp);
        super.onDraw(canvas);

    }
    /**
     * Callers convert their progress to pixels against the view's width; invalidate schedules
     * onDraw, which uses the new value.
     */
    public void setProgress(float seek){
        playWidth = seek;
        invalidate();

    }
}
