/*
 * Draws a calorie line chart for up to seven days over an orange gradient background. setData
 * builds the plot rectangle from the view's current size and padding, copies each bean's calorie
 * into dataSeries1 and a display date into the parallel labels list, computes the scale max, and
 * requests a redraw. onDraw draws nothing until setData has run. It draws the axes, a gridline,
 * label, value text and marker for each point, fills the area under the line with a fading white
 * gradient, and then draws the dots on top of the fill. setData reads getWidth()/getHeight(), so
 * it must run after layout or the rectangle has zero size.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.user.bean.DayCalorieBean;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LineChartView2 extends View {

	/**
	 * Filled by setData in the same order as labels, so the value and label for a day share one
	 * index.
	 */
	private List<Double> dataSeries1 = new ArrayList<Double>();
	private List<String> labels = new ArrayList<String>();

	private int width;
	private int height;

	private float firstdegree;
	private float seconddegree;
	private float thirddegree;

	/**
	 * Integer top of the Y scale, taken from getDataMax. With a largest value of 500 it is 600, so
	 * a value of 300 plots at half the plot height.
	 */
	private int max;

	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	private int radius;

	private Rect rect;

	/**
	 * End of the previously drawn data point. The line segment for each point after the first
	 * starts here.
	 */
	private Point lastPoint;

	private int degree;

	private Context context;

	private int maxHeight;
	/**
	 * Any message sent to this handler only triggers a redraw.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			invalidate();

		}
	};
	public LineChartView2(Context context) {
		super(context);
		this.init(context);
	}

	public LineChartView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public LineChartView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context) {

		this.context = context;

		// Switches this view to software rendering; the dot, fill and outer-dot paints in onDraw
		// use PorterDuff transfer modes.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// rect is only set by setData, so nothing is drawn before data arrives.
		if (rect == null) {
			return;
		}

		// onDraw draws at most 7 entries from dataSeries1 and labels (indices 0 to 6), so there
		// are 6 gaps. For example, a 600px-wide rect gives perWidth 100.
		int perWidth = (rect.right - rect.left) / 6;

		// Plot height in pixels; a value v is drawn height1 * v / max above rect.bottom.
		int height1 = rect.bottom - rect.top;

		int radius = Utility.dip2px(context, 4);

		int bottomTextHeight = Utility.dip2px(context, 14);

		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(2);

		Paint dataLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dataLinePaint.setColor(Color.WHITE);
		dataLinePaint.setStrokeWidth(4);

		Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fontPaint.setColor(Color.WHITE);
		fontPaint.setTextSize(Utility.dip2px(context, 9));

		Paint bFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bFontPaint.setColor(Color.GRAY);
		bFontPaint.setTextSize(Utility.dip2px(context, 10));

		Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.parseColor("#ffb030"));
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

		Paint outerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerDotPaint.setColor(Color.WHITE);
		outerDotPaint.setStyle(Paint.Style.FILL);
		outerDotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		// 折线下方的渐变填充
		int maxHeight = (int) (height1 / 1.2f);
		Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
		Shader shader = new LinearGradient(0, rect.bottom - maxHeight, 0, rect.bottom, Color.parseColor("#cdffffff"),
				Color.parseColor("#00ffffff"), Shader.TileMode.REPEAT);
		shade.setShader(shader);
		shade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		Paint groundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


		// Spans the whole view height stored by setData, and drawPaint fills the entire canvas
		// with it.
		Shader groundShader = new LinearGradient(0, 0, 0, height, Color.parseColor("#fa9114"), Color.parseColor("#feb42f"),
				Shader.TileMode.REPEAT);
		groundPaint.setShader(groundShader);
		canvas.drawPaint(groundPaint);

		Path path = new Path();
		// The fill path starts at the bottom-left corner so the closed shape runs down to the
		// baseline.
		path.moveTo(rect.left, rect.bottom);
		canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePaint);
		canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, linePaint);
		for (int i = 0; i < 7 && i < dataSeries1.size(); i++) {
			canvas.drawLine(rect.left + perWidth * i, rect.bottom, rect.left + perWidth * i, rect.top, linePaint);
			// Cast truncates to whole pixels. For example, height1 600, max 600 and a value of 250
			// give 250.
			int dotHeight1 = (int) ((height1 * 1f / max) * dataSeries1.get(i));
			// The first point has no predecessor; later points join to lastPoint from the previous
			// pass of the loop.
			if (i > 0) {
				canvas.drawLine(lastPoint.x, lastPoint.y, rect.left + perWidth * i, rect.bottom - dotHeight1,
						dataLinePaint);
			}
			int text_widthd = (int) (bFontPaint.measureText(labels.get(i)) / 2);
			// The label is centred using bFontPaint's width, the paint it is drawn with.
			canvas.drawText(labels.get(i), rect.left + perWidth * i - text_widthd, rect.bottom + bottomTextHeight, bFontPaint);
			// Only positive values get a number and a triangle marker; zero days still get a label
			// and a dot.
			if (dataSeries1.get(i) > 0) {
				String text = String.valueOf(dataSeries1.get(i).intValue());

				text = new StringBuilder(text).toString();
				int textwidth = (int) (fontPaint.measureText(text) / 2);
				// The number sits 30px above the plot top, and the triangle tip is 10px above it
				// (rect.top - 30 + 20).
				canvas.drawText(text, rect.left + perWidth * i - textwidth, rect.top - 30, fontPaint);

				drawTriangle(canvas, outerDotPaint, new Point(rect.left + perWidth * i, rect.top - 30 + 20));
			}
			lastPoint = new Point(rect.left + perWidth * i, rect.bottom - dotHeight1);

			path.lineTo(rect.left + perWidth * i, rect.bottom - dotHeight1);

		}

		// The fill closes through the bottom-right corner. With fewer than seven points, that edge
		// runs diagonally from the last point.
		path.lineTo(rect.right, rect.bottom);

		path.close();
		canvas.drawPath(path, shade);// 填充路径

		// Dots are drawn in a second pass so they cover the fill and the line ends.
		for (int i = 0; i < 7 && i < dataSeries1.size(); i++) {

			int dotHeight1 = (int) ((height1 * 1f / max) * dataSeries1.get(i));
			canvas.drawCircle(rect.left + perWidth * i, rect.bottom - dotHeight1, radius, outerDotPaint);
			// The coloured centre has half the radius of the white outer dot.
			canvas.drawCircle(rect.left + perWidth * i, rect.bottom - dotHeight1, radius / 2, dotPaint);
		}

		// The unit caption sits 37dp above the plot top, to the right of a white dot.
		int arial_radius = Utility.dip2px(context, 37);

		// 单位
		canvas.drawCircle(rect.left - 10, rect.top - arial_radius, radius, outerDotPaint);
		canvas.drawText("卡路里(千卡)", rect.left + 10, rect.top - arial_radius + radius / 2, fontPaint);
	}

	/**
	 * Fills a downward triangle 18px wide and 13px tall whose tip is at point.
	 */
	public void drawTriangle(Canvas canvas, Paint paint, Point point) {
		Path path = new Path();
		path.moveTo(point.x - 9, point.y - 13);
		path.lineTo(point.x + 9, point.y - 13);
		path.lineTo(point.x, point.y);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Keeps every bean, but onDraw shows only the first seven. The last bean is labelled 今天, so
	 * with more than seven beans that label is never drawn.
	 */
	public void setData(List<DayCalorieBean> chartData) {

		width = this.getWidth();
		height = this.getHeight();

		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();

		paddingTop = this.getPaddingTop();
		paddingBottom = this.getPaddingBottom();

		rect = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);

		dataSeries1.clear();
		labels.clear();
		for (int i = 0; i < chartData.size(); i++) {
			DayCalorieBean bean = chartData.get(i);
			bean.getDayCalorie();
			dataSeries1.add(Double.valueOf(bean.getDayCalorie()));
			String date = bean.getBegin();
			date = DateUtils.transformDate(date);

			if (i == chartData.size() - 1) {
				labels.add("今天");
			} else {
				labels.add(date);
			}
		}
		// Truncated to int; for empty data or a largest value under 5, this is 120.
		max = (int) getDataMax();

		invalidate();
	}

	/**
	 * Returns 1.2 times the largest value, treating a largest value under 5 as 100. For example,
	 * 500 gives 600 and 3 gives 120.
	 */
	private double getDataMax() {
		Double max = 0.0;
		for (Double data : dataSeries1) {
			if (data > max) {
				max = data;
			}

		}
		if (max < 5) {
			max = 100.0;
		}

		return max * 1.2f;
	}

}
