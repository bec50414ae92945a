/*
 * Draws a seven-column weight line chart with a dashed target-weight line. setData takes the
 * view's current size and padding as the plot rectangle, stores the list and target, rewrites each
 * entry's date label, and then invalidates. onDraw scales each weight against getDataMax and draws
 * the grid lines, date and weight labels, connecting segments and dots. Until setData has run,
 * rect is null and nothing is drawn, so setData must be called after layout, when getWidth and
 * getHeight are non-zero.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.WeightHistoryBean;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class MyWeightHistoryView extends View {

    /**
     * Plot area inside the padding; only setData assigns it, and onDraw treats null as "no data
     * yet".
     */
    private Rect rect;
    private Paint bglinePaint, linePaint, fontPaint, fontPaint2, targetPaint;
    private Context context;
    private int height;
    private int width;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private List<WeightHistoryBean> dataList;
    /**
     * Target truncated to whole units by setData, so 55.8 becomes 55; zero or less hides the
     * target line.
     */
    private int targetWeight;

    public MyWeightHistoryView(Context context) {
        super(context);
        init(context);
    }

    public MyWeightHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWeightHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setWillNotDraw(false);
        bglinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bglinePaint.setColor(context.getResources().getColor(R.color.color_n2));
        bglinePaint.setStrokeWidth(2);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.color_n4));
        linePaint.setStrokeWidth(1);
        fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(context.getResources().getColor(R.color.font_l2));
        fontPaint.setTextSize(Utility.dip2px(context, 12));
        fontPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint2.setColor(context.getResources().getColor(R.color.font_l2));
        fontPaint2.setTextSize(Utility.dip2px(context, 12));
        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setColor(context.getResources().getColor(R.color.grey_n3));
        // Dashes 10 px long with 10 px gaps, starting 10 px into the pattern.
        PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 10);
        targetPaint.setPathEffect(pathEffect);
        targetPaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect != null) {
            // Six gaps separate seven columns, so column i sits at rect.left + perWidth * i; a 600
            // px wide rect gives perWidth 100 and columns at offsets 0 to 600.
            int perWidth = (rect.right - rect.left) / 6;
            int rectHeight = rect.bottom - rect.top;
            int radius = Utility.dip2px(context, 4);
            int bottomTextHeight = Utility.dip2px(context, 14);
            double maxWeight = getDataMax();
            // Reads exactly the first seven entries, so dataList must hold at least seven.
            for (int i = 0; i < 7; i++) {
                WeightHistoryBean bean = dataList.get(i);
                canvas.drawLine(rect.left + perWidth * i, rect.bottom, rect.left + perWidth * i, rect.top, bglinePaint);
                // Subtracting half the label width centers the date under its column; fontPaint
                // and fontPaint2 share size, so measuring with one matches drawing with the other.
                int textWidth = (int) (fontPaint.measureText(bean.getDate()) / 2);
                canvas.drawText(bean.getDate(), rect.left + perWidth * i - textWidth, rect.bottom + bottomTextHeight + 10, fontPaint2);
                // The weight label is skipped for zero weights, but the dot is still drawn and
                // lands on the bottom edge.
                if (Float.parseFloat(bean.getWeight()) > 0) {
                    int textWidth2 = (int) (fontPaint.measureText(bean.getWeight()) / 2);
                    canvas.drawText(bean.getWeight(), rect.left + perWidth * i - textWidth2, rect.top - bottomTextHeight + 10, fontPaint);
                }
                if (i > 0) {
                    // Each y is weight / maxWeight of the rect height, measured up from the
                    // bottom; with maxWeight 74.4 a weight of 62 sits about 83% of the way up. The
                    // segment joins the previous column's point to this one.
                    double lastlineHeight = Float.parseFloat(dataList.get(i - 1).getWeight()) / maxWeight * (rect.bottom - rect.top);
                    double lineHeight = Float.parseFloat(bean.getWeight()) / maxWeight * (rect.bottom - rect.top);
                    canvas.drawLine(rect.left + (i - 1) * perWidth, (float) (rect.bottom - lastlineHeight), rect.left + perWidth * i, (float) (rect.bottom - lineHeight), linePaint);
                    canvas.drawCircle(rect.left + perWidth * i, (float) (rect.bottom - lineHeight), radius, linePaint);
                } else {
                    double lineHeight = Float.parseFloat(bean.getWeight()) / maxWeight * (rect.bottom - rect.top);
                    canvas.drawCircle(rect.left + perWidth * i, (float) (rect.bottom - lineHeight), radius, linePaint);
                }
            }

            if (targetWeight > 0) {
                double weightHeight = targetWeight / maxWeight * (rect.bottom - rect.top);
                // Runs from x 0 to rect.right + paddingRight, which equals the full view width, so
                // the target line also crosses both paddings.
                canvas.drawLine(0, (float) (rect.bottom - weightHeight), rect.right + paddingRight, (float) (rect.bottom - weightHeight), targetPaint);
            }
        }
    }

    /**
     * Gets the chart's top value from the largest weight. Under 5, as with all-zero data, it
     * becomes 100; it is raised to the target if the target is higher, then multiplied by 1.2 for
     * headroom. Weights up to 62 with target 55 give 74.4; all zeros give 120.
     */
    private double getDataMax() {
        Double max = 0.0;
        for (WeightHistoryBean bean : dataList) {
            if (Float.parseFloat(bean.getWeight()) > max) {
                max = Double.valueOf(Float.parseFloat(bean.getWeight()));
            }
        }
        if (max < 5) {
            max = 100.0;
        }
        if (max < targetWeight) {
            max = Double.valueOf(targetWeight);
        }

        return max * 1.2f;
    }

    /**
     * Fills a downward-pointing triangle 18 px wide and 16 px tall, with its tip at point.
     */
    public void drawTriangle(Canvas canvas, Paint paint, Point point) {
        Path path = new Path();
        path.moveTo(point.x - 9, point.y - 16);
        path.lineTo(point.x + 9, point.y - 16);
        path.lineTo(point.x, point.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setData(List<WeightHistoryBean> chartData, float targetWeight) {
        height = getHeight();
        width = getWidth();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        dataList = chartData;
        this.targetWeight = (int) targetWeight;
        // Uses the size at call time; later layout changes take effect only when setData is called
        // again.
        rect = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);

        // Changes the caller's bean objects in place: every date goes through
        // DateUtils.transformDate2 except the last entry, which gets a fixed label.
        for (int i = dataList.size()-1;i>=0;i--){
            WeightHistoryBean bean = dataList.get(i);
            String date = bean.getDate();
            date = DateUtils.transformDate2(date);
            if(i == dataList.size()-1){
                bean.setDate("今天");
            }else{
                bean.setDate(date);
            }
        }
        invalidate();
    }
}
