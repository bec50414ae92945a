/*
 * Draws a circular progress indicator made of four parts: a white ring, a label string bent along
 * the ring's right half, an orange arc from twelve o'clock whose sweep is proportional to progress
 * out of max, and the progress number built from per-digit bitmaps followed by a '%' sign.
 * onMeasure caches the measured size. setData stores the value and the current padding, then
 * requests a redraw. onDraw recomputes all geometry from those fields on every pass. setData must
 * run at least once for padding to be honoured, because the padding fields stay zero until then.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.FontUtils;
import com.welrirel.fitopia.utils.Utility;

public class ProgressView extends View {
    private Paint paint;
    private int roundColor;   // 圆环颜色
    private int roundProgressColor;  // 圆环进度颜色
    private float roundWidth;  // 圆环宽度
    private float roundProgressWidth;  // 进度条宽度
    private int max;  // 圆环最大值
    private int progress;  // 当前进度
    private float textSize;  // 字体大小
    private int numSize;
    /**
     * Measured size recorded by onMeasure; onDraw reads these rather than calling
     * getWidth/getHeight, so they hold whatever the last measure pass produced.
     */
    private int width;
    private int height;
    private int circleWidth;
    private int circleHeight;
    private int diameter;
    private Path path;
    private String sPlanText;  // 当前计划字符串
    private String sProgress;  // 进度的数字字符串
    /**
     * Radius of the orange arc, recomputed on each onDraw from the white ring's radius.
     */
    private int progressRadius;  // 进度条半径

    /**
     * Copies of the view padding taken in setData; they stay 0 until setData runs, so a view drawn
     * before that ignores its padding entirely.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private Context mContext;
    private TextPaint txtPaint;

    public ProgressView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ProgressView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        init();
    }

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }

    /**
     * The two ring widths are raw pixel values, while both text sizes go through Utility.dip2px.
     * max is fixed at 100 here and nothing in this class reassigns it, so the sweep division in
     * onDraw never divides by zero.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundColor = Color.WHITE;
        roundWidth = 20;
        roundProgressWidth = 12;
        roundProgressColor = Color.parseColor("#ff6600");
        max = 100;
        textSize = Utility.dip2px(mContext, 11);
        numSize = Utility.dip2px(mContext, 15);
        sPlanText = mContext.getResources().getString(R.string.current_plan);
        txtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.WHITE);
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


        // The smaller of the padded width and height becomes the diameter, and the circle is
        // anchored to the top-left padding corner rather than centred in any extra space. Example:
        // 300x200 content with zero padding gives diameter 200, centre 100 and ring radius 100 -
        // 10 = 90, so the outer edge of the 20-pixel stroke touches the area's edge at 100.
        circleWidth = width - paddingLeft - paddingRight;
        circleHeight = height - paddingTop - paddingBottom;
        diameter = Math.min(circleWidth, circleHeight);
        int centre = diameter / 2;
        int radius = (int) (centre - roundWidth / 2);  // 白色圆环的半径

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(paddingLeft + centre, paddingTop + centre, radius, paint);   // 画出圆环的绘制圆圈

        // The arc path starts at the top (-90 degrees) and sweeps 180 degrees clockwise, so the
        // label follows the right half of the ring from top to bottom.
        path = new Path();
        RectF rectF = new RectF(paddingLeft + centre - radius, paddingTop + centre - radius, paddingLeft + centre + radius, paddingTop + centre + radius);
        path.addArc(rectF, -90, 180);
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextScaleX(0.8f);      // 缩放画出来的字体

        // The negative vertical offset, half the ring width plus 5 pixels, lifts the text to the
        // left of the path's direction, which on this clockwise arc is outside the ring, just past
        // its outer edge. The 0.8 horizontal text scale set above stays on the shared paint for
        // the later drawing calls.
        canvas.drawTextOnPath(sPlanText, path, 0, -roundWidth / 2 - 5, paint);

        // 进度条半径


        progressRadius = (int) (radius + (roundWidth - roundProgressWidth)/8);
        paint.setStrokeWidth(roundProgressWidth); // 设置进度条宽度
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(paddingLeft + centre - progressRadius, paddingTop + centre - progressRadius, paddingLeft + centre + progressRadius, paddingTop + centre + progressRadius);// 用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // The sweep is computed in integer arithmetic, so it is truncated to whole degrees:
        // progress 37 gives 37 * 360 / 100 = 133 degrees, not 133.2, and progress 100 gives a full
        // 360.
        canvas.drawArc(oval, -90, progress*360/max, false, paint);  // 根据传入的进度参数 画出进度条


        // The decimal string's length picks the branch below: one character, two characters, or
        // anything longer, which always renders the fixed digits 1, 0, 0. Its characters feed
        // getNumberBitmap, so a leading '-' from a negative value gets the zero image.
        sProgress = new Integer(progress).toString();
        // Right edge of the digit row and the digits' height offset, both as fractions of the
        // diameter: with diameter 200 and zero padding, x = 120 and y = 140.
        int fontWidth = paddingLeft + (diameter * 6 / 10);
        int fontHeight = paddingTop  + (diameter * 7 / 10);

        int fontHeight1 = Utility.dip2px(mContext, 4);
        int fontTop = paddingTop;
        int textHeight = FontUtils.calcTextHeight(txtPaint, "%");  // 计算字体的高度
        int textWidth = FontUtils.calcTextWidth(txtPaint, "%");		// 计算"%"宽度
        // Each digit occupies a cell centre + padding wide, laid right to left so that the last
        // digit ends at fontWidth and the '%' sign starts there; the cell width scales with the
        // ring.
        int padding = Utility.dip2px(mContext, 2);        // 间距
        // A single digit moves the row's right edge to four tenths of the diameter (80 for
        // diameter 200) instead of six tenths.
        if (sProgress.length() == 1) {  // '9' 以内的数
            fontWidth = paddingLeft + (diameter * 4 / 10);
            // 获得数字的最小单位图片
            Bitmap numBitmap = getNumberBitmap(sProgress.charAt(0));
            // 绘制数字图片
            Rect src = new Rect(0 , 0 , numBitmap.getWidth() , numBitmap.getHeight());
            // The box runs from the top padding down to fontHeight + fontTop, so its bottom edge
            // adds paddingTop a second time on top of fontHeight. The bitmap is stretched to fill
            // this box whatever its own size.
            Rect dst = new Rect(fontWidth - centre - padding, fontTop, fontWidth, fontHeight + fontTop);
            canvas.drawBitmap(numBitmap, src, dst, paint);
            // The '%' is drawn with txtPaint at the row's right edge, with its baseline raised by
            // the measured height of '%' above the digits' bottom edge.
            canvas.drawText("%", fontWidth, fontHeight + fontTop - textHeight, txtPaint);  // 画%
        } else if (sProgress.length() == 2) {  // 介于10-99 之间的数
            // 获得数字的最小单位图片
            Bitmap numBitmap1 = getNumberBitmap(sProgress.charAt(0));
            Bitmap numBitmap2 = getNumberBitmap(sProgress.charAt(1));
            // The source rectangle is taken from the first digit's bitmap and reused for the
            // second, so the digit images are expected to share one size.
            Rect src = new Rect(0 , 0 , numBitmap1.getWidth() , numBitmap1.getHeight());
            Rect dst1 = new Rect(fontWidth - (centre + padding) * 2, fontTop, fontWidth - (centre + padding), fontHeight + fontTop);
            Rect dst2 = new Rect(fontWidth - (centre + padding), fontTop, fontWidth, fontHeight + fontTop);
            canvas.drawBitmap(numBitmap1, src, dst1, paint);
            canvas.drawBitmap(numBitmap2, src, dst2, paint);
            canvas.drawText("%", fontWidth, fontHeight + fontTop - textHeight, txtPaint);
        } else {  // 进度值为100，画三个数字 停留在1    0    0
            // 获得数字的最小单位图片
            Bitmap numBitmap1 = getNumberBitmap('1');
            Bitmap numBitmap2 = getNumberBitmap('0');
            Rect src = new Rect(0 , 0 , numBitmap1.getWidth() , numBitmap1.getHeight());
            Rect dst1 = new Rect(fontWidth - (centre + padding) * 3, fontTop, fontWidth - (centre + padding) * 2, fontHeight + fontTop);
            Rect dst2 = new Rect(fontWidth - (centre + padding) * 2, fontTop, fontWidth - (centre + padding), fontHeight + fontTop);
            Rect dst3 = new Rect(fontWidth - (centre + padding), fontTop, fontWidth, fontHeight + fontTop);
            canvas.drawBitmap(numBitmap1, src, dst1, paint);
            canvas.drawBitmap(numBitmap2, src, dst2, paint);
            canvas.drawBitmap(numBitmap2, src, dst3, paint);
            canvas.drawText("%", fontWidth, fontHeight + fontTop - textHeight, txtPaint);
        }
    }

    /**
     * Spreads out characters by inserting a no-break space between each adjacent pair and scaling
     * that space horizontally by k with a ScaleXSpan. The loop runs from the end so that each
     * insertion leaves the earlier indices unchanged. For "abc" it inserts at 2 and then at 1,
     * giving a, space, b, space, c with spans on indices 1 and 3. A SpannableStringBuilder
     * argument is modified and returned as is, null returns null, and input shorter than two
     * characters gets no spacing.
     */
    public Spannable applyKerning(CharSequence src , float k) {
        if (src == null)
            return null;

        Spannable res;
        if (src.length() >= 2) {
            if (src instanceof SpannableStringBuilder)
                res = (SpannableStringBuilder) src;
            else
                res = new SpannableStringBuilder(src);
            for (int i = src.length()-1; i >= 1; i--) {
                ((SpannableStringBuilder) res).insert(i, "\u00A0");
                ((SpannableStringBuilder) res).setSpan(new ScaleXSpan(k), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else {
            if (src instanceof Spannable)
                res = (Spannable)src;
            else
                res = new SpannableString(src);
        }
        return res;
    }

    /**
     * 获得数字的最小单位图片
     * @param c
     * @return 返回bitmap
     */
    private Bitmap getNumberBitmap(char c) {
        Bitmap b;
        switch (c) {
            case '0': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_0); break;
            case '1': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_1); break;
            case '2': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_2); break;
            case '3': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_3); break;
            case '4': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_4); break;
            case '5': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_5); break;
            case '6': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_6); break;
            case '7': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_7); break;
            case '8': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_8); break;
            case '9': b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_9); break;
            default: b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_training_0); break;

        }

        return b;
    }

    /**
     * 设置进度的当前值
     * @param progress
     */
    public void setData(int progress) {
        this.progress = progress;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        invalidate();   // 刷新界面
    }
}
