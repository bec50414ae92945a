/*
 * Draws a filled six-axis radar chart with a single data series, using the XCL chart library
 * through ChartView. Construction fills the six category labels and a six-value series that starts
 * at 1 on every axis. chartRender then hands both to the RadarChart and sets fonts, colours, the
 * axis and the label formatters. The big flag, taken from the layout attribute or from setBigView,
 * switches to larger text, another label colour and wider padding. setData replaces the six values
 * and redraws, and onSizeChanged keeps the chart range equal to the view size.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

public class RadarView extends ChartView {

	private RadarChart chart = new RadarChart();
	
	private List<String> labels = new LinkedList<String>();
	private List<RadarData> chartData = new LinkedList<RadarData>();

	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Read from attribute index 0 of the radarView styleable; it is false by default.
	 */
	private boolean isBig=false;
	
    private RadarData lineData1;
	/**
	 * Backing list of exactly six values, shared with lineData1; setData writes into it by index.
	 */
	private List<Double> dataSeriesA;
	private Context mContext;
		
	public RadarView(Context context) {
		super(context);
		this.mContext = context;
		initView();		
	}

	public RadarView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.radarView);
		isBig=ta.getBoolean(0, false);
		ta.recycle();
		initView();
	}
	
	public RadarView (Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.radarView);
		isBig=ta.getBoolean(0, false);
		ta.recycle();
		initView();
	}
	
	/**
	 * Order matters here: the labels and the data list must exist before chartRender passes them
	 * to the chart.
	 */
	private void initView()
	{
		chartLabels();		
		chartDataSet();
		
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//图所占范围大小
		chart.setChartRange(w,h);
	}
	
	
	private void chartRender() {
		try {

			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int [] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
			

			// Label text size is 9dp normally and 15dp in big mode, converted to pixels.
			int pixelSize = Utility.dip2px(mContext, 9f);
			if (isBig) {
				pixelSize = Utility.dip2px(mContext, 15f);
			}
			
			//设置标签
			chart.setCategories(labels);
			//数据源
			chart.setDataSource(chartData);
			
			Paint axisPaint = chart.getLabelPaint();
			axisPaint.setTextSize(pixelSize);
			axisPaint.setColor(mContext.getResources().getColor(R.color.orange_line));
			if (isBig) {
				axisPaint.setColor(mContext.getResources().getColor(R.color.font_l3));
				
			}
			
			chart.setChartType(XEnum.RadarChartType.RADAR);
			
			// The value axis tops out at 15 with a step of 3; its tick labels are hidden below, so
			// the rings are drawn without numbers.
			chart.getDataAxis().setAxisMax(15);
			chart.getDataAxis().setAxisSteps(3);
			chart.getDataAxis().setTickLabelMargin(50);
			
			chart.getDataAxis().hideAxisLabels();
			
			Paint linePaint = chart.getLinePaint();
			linePaint.setColor(mContext.getResources().getColor(R.color.grey_n2));
			linePaint.setStrokeWidth(1.f);
			

			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){

				@Override
				public String textFormatter(String value) {
					// Rounds a tick value to a whole number with the pattern "#0", so "6.0"
					// becomes "6".
					Double tmp = Double.parseDouble(value);
					
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(tmp).toString();
			
					return (label);
				}

			});
			
		

			chart.setDotLabelFormatter(new IFormatterDoubleCallBack(){

				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					// Dot labels show the rounded value in brackets, so 7.6 becomes "[8]".
					String label = "[" + df.format(value).toString() + "]";
			
					return (label);
				}

			});
			
			
		} catch (Exception e) {
			// A styling failure is only logged, and the chart keeps whatever settings were applied
			// before the exception.
			e.printStackTrace();
		}
	}

	
	/**
	 * 设置视图显示大小
	 * @param isBig
	 */
	public void setBigView(boolean isBig){
		this.isBig = isBig;
		chartRender();
	}
	
	public void setData(double myXf, double myMj, double myXt, double myPh, double myRr, double myLl)
	{
		// Values of zero or below are raised to 1, so each axis keeps a visible point; for
		// example, setData(5, 0, -2, 3, 4, 6) plots 5, 1, 1, 3, 4, 6.
		if (myXf <= 0) {
			myXf = 1;
		}
		if (myMj <= 0) {
			myMj = 1;
		}
		if (myXt <= 0) {
			myXt = 1;
		}
		if (myPh <= 0) {
			myPh = 1;
		}
		if (myRr <= 0) {
			myRr = 1;
		}
		if (myLl <= 0) {
			myLl = 1;
		}		
			
		// Positions follow the order of the labels list, and set relies on chartDataSet having
		// created six entries.
		dataSeriesA.set(0, myXf);
		dataSeriesA.set(1, myMj);
		dataSeriesA.set(2, myXt);
		dataSeriesA.set(3, myPh);
		dataSeriesA.set(4, myRr);
		dataSeriesA.set(5, myLl);
		
		
		lineData1.setDataSet(dataSeriesA);
		
		//刷新图表
		invalidate();
	}
	
	private void chartDataSet()
	{
		dataSeriesA = new ArrayList<Double>();
		
		dataSeriesA.add(1d);
		dataSeriesA.add(1d);
		dataSeriesA.add(1d);
		dataSeriesA.add(1d);
		dataSeriesA.add(1d);
		dataSeriesA.add(1d);
		lineData1 = new RadarData("", dataSeriesA,mContext.getResources().getColor(R.color.orange_line),
				XEnum.DataAreaStyle.FILL);

		lineData1.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);

		chartData.add(lineData1);
	}
	
	private void chartLabels()
	{
		labels.add("心肺");
		labels.add("敏捷");
		labels.add("协调");
		labels.add("平衡");
		labels.add("柔韧");
		labels.add("力量");
	}
	
	@Override
	public void render(Canvas canvas) {
		try{
			chart.render(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public List<XChart> bindChart() {
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event is consumed and ignored, so no click handling reaches the chart.
		event.getAction();
		return true;
	}
	
	private void triggerClick(float x,float y)
	{
		PointPosition record = chart.getPositionRecord(x,y);
		// A missing record means the touch hit no point; series ids beyond chartData are ignored
		// as well.
		if(null == record )return;
				
		if(record.getDataID() >= chartData.size() ) return;
		RadarData lData = chartData.get(record.getDataID());
		
		Double lValue = lData.getLinePoint().get(record.getDataChildID());
		
		
		float r = record.getRadius();
		//半径样式设定
		chart.showFocusPointF(record.getPosition(),r+0.5f * r); 
		chart.getFocusPaint().setStyle(Paint.Style.STROKE);
		chart.getFocusPaint().setStrokeWidth(3);
		chart.getFocusPaint().setColor(Color.YELLOW);
		
		mPaintTooltips.setColor(Color.RED);	
		chart.getToolTip().setCurrentXY(x,y);
		chart.getToolTip().addToolTip(" 点击",mPaintTooltips);
		chart.getToolTip().addToolTip(" Current Value:" + Double.toString(lValue),mPaintTooltips);
		
		invalidate();
	}
	//Pie默认的边距
	protected int[] getPieDefaultSpadding()
	{
		// Padding in pixels as left, top, right and bottom: 1, 25, 1 and 14 dp, or a top of 35 and
		// a bottom of 25 dp in big mode.
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 1);  //left
		ltrb[1] = DensityUtil.dip2px(getContext(), 25); //top
		
		ltrb[2] = DensityUtil.dip2px(getContext(), 1);
		ltrb[3] = DensityUtil.dip2px(getContext(), 14);  //bottom
		
		if (isBig) {
			ltrb[1] = DensityUtil.dip2px(getContext(), 35);  //top		
			ltrb[3] = DensityUtil.dip2px(getContext(), 25);  //bottom		
		}
		
		return ltrb;
	}
}
