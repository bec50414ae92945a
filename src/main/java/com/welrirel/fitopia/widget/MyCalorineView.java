/*
 * Plots seven days of calorie values from CalorieDayBean as dots joined by lines, with a dashed
 * horizontal line for a target. All paints are built once in init. setData builds the plot
 * rectangle from the view's laid-out size and padding, then keeps at most the last seven beans,
 * rewriting each bean's date in place to a display form. onDraw draws only when seven beans are
 * held. setTarget changes only the target and redraws, reusing the stored beans and rectangle.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.CalorieDayBean;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyCalorineView extends View {

    private int width;
    private int height;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private Context context;

    private Rect rect;

    private float targetCalorie;

    private List<CalorieDayBean> dataList = new ArrayList<CalorieDayBean>();

    private Paint bglinePaint;
    private Paint linePaint;
    private Paint outerDotPaint;
    private Paint dotPaint;
    private Paint topTextPaint;
    private Paint bottomTextPaint;
    private Paint targetPaint;

    public MyCalorineView(Context context) {
        super(context);
        this.init(context);
    }

    public MyCalorineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MyCalorineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {

        this.context = context;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        // 背景的线条
        bglinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bglinePaint.setColor(context.getResources().getColor(R.color.color_n2));
        bglinePaint.setStrokeWidth(1);

        // 数据上的线条
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both gradient stops are the same colour, so the data line draws in one solid colour.
        Shader shader = new LinearGradient(0, 0, 0, height, Color.parseColor("#ff6600"),
                Color.parseColor("#ff6600"), Shader.TileMode.REPEAT);
        linePaint.setShader(shader);
        linePaint.setStrokeWidth(1);

        // 上面的文本
        topTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topTextPaint.setColor(context.getResources().getColor(R.color.font_l2));
        topTextPaint.setTextSize(Utility.dip2px(context, 12));

        // 下面的文本
        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(context.getResources().getColor(R.color.font_l1));
        bottomTextPaint.setTextSize(Utility.dip2px(context, 12));

        // 数据点
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(context.getResources().getColor(R.color.color_n4));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

        // 数据点外圈
        outerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerDotPaint.setColor(Color.WHITE);
        outerDotPaint.setStyle(Paint.Style.FILL);
        outerDotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setColor(context.getResources().getColor(R.color.grey_n3));
        // Dashes and gaps are both 10px long.
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 10);
        targetPaint.setPathEffect(effect);// 设置画笔的路径效果 虚线
        targetPaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setData recomputes width and height from getWidth()/getHeight(), so the plot rectangle
        // does not depend on these values.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect == null) {
            return;
        }

        if (dataList != null) {
            // setData keeps at most seven beans, so drawing happens only with exactly seven.
            if (dataList.size() >= 7) {

                // Six gaps between seven points; a 600px-wide rect gives 100px.
                int perWidth = (rect.right - rect.left) / (dataList.size() - 1);// 每个数据点所占的宽幅
                int radius = Utility.dip2px(context, 4);// 数据点半径
                int bottomTextHeight = Utility.dip2px(context, 12);

                float maxWeight = getDataMax();

                // 画目标线
                if (targetCalorie > 0) {
                    // Target height uses the same scale as the data. For example, target 2000 with
                    // a scale of 4000 sits at half the plot height.
                    double a = (targetCalorie / maxWeight) * (rect.bottom - rect.top);
                    // Runs from the view's left edge through the right padding, across the full
                    // width.
                    canvas.drawLine(0, (float) (rect.bottom - a), rect.right + paddingRight, (float) (rect.bottom - a), targetPaint);
                }

                for (int i = 0; i < dataList.size(); i++) {
                    CalorieDayBean bean = dataList.get(i);
                    // 垂直线
                    canvas.drawLine(rect.left + perWidth * i, rect.bottom, rect.left + perWidth * i, rect.top, bglinePaint);

                    // Each value is centred over its gridline above the plot, and each date is
                    // centred below it.
                    int text_widthd = (int) (topTextPaint.measureText(bean.getNum()) / 2);
                    canvas.drawText(bean.getNum(), rect.left + perWidth * i - text_widthd, rect.top - bottomTextHeight + 10, topTextPaint);

                    text_widthd = (int) (bottomTextPaint.measureText(bean.getDate()) / 2);
                    canvas.drawText(bean.getDate(), rect.left + perWidth * i - text_widthd, rect.bottom + bottomTextHeight + 10, bottomTextPaint);

                    // getNum must hold a float string, or parseFloat throws.
                    float lineHeight = (Float.parseFloat(bean.getNum()) / maxWeight) * (rect.bottom - rect.top);

                    if (i > 0) {
                        // The previous point's height is recomputed from its bean rather than
                        // stored.
                        float lastlineHeight = (Float.parseFloat(dataList.get(i - 1).getNum()) / maxWeight) * (rect.bottom - rect.top);
                        canvas.drawLine(rect.left + (i - 1) * perWidth, rect.bottom - lastlineHeight, rect.left + perWidth * i, rect.bottom - lineHeight, linePaint);
                    }

                    canvas.drawCircle(rect.left + perWidth * i, rect.bottom - lineHeight, radius, dotPaint);

                }
            }
        }
    }


    /**
     * Returns twice the target when the largest value is below that, otherwise 1.2 times the
     * largest value. For example, with target 2000, a largest value of 3000 gives 4000 and 5000
     * gives 6000. The 0.1 floor keeps the divisor non-zero when all values and the target are 0.
     */
    private float getDataMax() {

        float maxCalorine = 0;
        for (int i = 0; i < dataList.size(); i++) {

            float cal = Float.parseFloat(dataList.get(i).getNum());
            if (maxCalorine < cal) {
                maxCalorine = cal;
            }
        }

        if (maxCalorine < targetCalorie * 2) {
            maxCalorine = targetCalorie * 2;
        } else {
            maxCalorine = maxCalorine * 1.2f;// 留一定的 y间距
        }

        if (maxCalorine < 0.1f) {
            maxCalorine = 0.1f;
        }

        return maxCalorine;
    }

    /**
     * Builds a downward triangle 18px wide and 16px tall with its tip at point.
     */
    public void drawTriangle(Canvas canvas, Paint paint, Point point) {
        Path path = new Path();
        path.moveTo(point.x - 9, point.y - 16);
        path.lineTo(point.x + 9, point.y - 16);
        path.lineTo(point.x, point.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Must run after layout because it reads the view's current size. The passed beans are changed
     * in place by setDate.
     */
    public void setData(List<CalorieDayBean> chartData, float targetCalorie) {
        height = this.getHeight();
        width = this.getWidth();

        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();

        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();

        rect = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);

        this.targetCalorie = targetCalorie;

        dataList.clear();
        // At most seven iterations; with more than seven beans the last seven are kept, so ten
        // beans give indices 3 to 9.
        for (int i = 0; i < (chartData.size() < 7 ? chartData.size() : 7); i++) {
            CalorieDayBean bean;

            if (chartData.size() > 7) {
                bean = chartData.get(chartData.size() - 7 + i);
            } else {
                bean = chartData.get(i);
            }

            String date = bean.getDate();
            date = DateUtils.transformDate2(date);


            // The seventh kept bean (i == 6) is labelled 今天 instead of its date.
            if (i == dataList.size() - 1 || i == 6) {
                bean.setDate("今天");
            } else {
                bean.setDate(date);
            }

            dataList.add(bean);

        }

        invalidate();
    }

    /**
     * Has no visible effect until setData has set the rectangle and seven beans.
     */
    public void setTarget(float targetCalorie) {
        this.targetCalorie = targetCalorie;

        MyLog.print("targetCalorie","targetCalorie="+targetCalorie);
        invalidate();
    }

}
