/*
 * Draws a circular progress indicator: a filled inner circle, a gray outer ring, and a white arc
 * that sweeps clockwise from the top by the progress percentage, with the number in the center.
 * onMeasure caches the size. setData refreshes that size from getWidth and getHeight, stores the
 * progress and redraws.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.FontUtils;
import com.welrirel.fitopia.utils.Utility;

/**
 * 训练计划的自定义圆弧
 */
public class PlanProgressView extends View {
    private Context mContext;
    private int width;
    private int height;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint arcPaint;
    private TextPaint txtPaint;
    //进度
    private int progress;
    //字体大小
    private int numSize;

    public PlanProgressView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public PlanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PlanProgressView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.WHITE);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setStyle(Paint.Style.STROKE);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        numSize = Utility.dip2px(mContext, 15);
        txtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(mContext.getResources().getColor(R.color.orange_line));
        txtPaint.setTextSize(numSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes the circles from the shorter side and centers them at (outRadius, outRadius); a
        // 200×200 view gives outRadius 100, inner radius 75 and a ring stroke of 10.
        int min = Math.min(width, height);
        int outRadius = min / 2;
        int inRadius = outRadius * 3 / 4;
        canvas.drawCircle((outRadius), (outRadius), inRadius, innerPaint);
        outerPaint.setStrokeWidth((outRadius) / 10);
        arcPaint.setStrokeWidth((outRadius) / 10);
        canvas.drawCircle((outRadius), (outRadius), (outRadius), outerPaint);
        // The arc's oval is the full view bounds, so it lines up with the outer ring when the view
        // is square.
        RectF oval = new RectF(0, 0, width, height);
        // The sweep uses integer math: progress 25 gives 90 degrees, and 33 gives 118 (11880 / 100
        // truncated).
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
        // Half the measured text width and height are subtracted from the center so the label sits
        // around the middle.
        int font_h = FontUtils.calcTextHeight(txtPaint, progress + "%") / 2;
        int font_w = FontUtils.calcTextWidth(txtPaint, progress + "%") / 2;
        int addRadius = Utility.dip2px(mContext, 2);
        canvas.drawText(String.valueOf(progress), (outRadius) - font_w, (outRadius) - font_h, txtPaint);
    }

    public void setData(int data) {
        progress = data;
        width = getWidth();
        height = getHeight();
        invalidate();
    }
}
