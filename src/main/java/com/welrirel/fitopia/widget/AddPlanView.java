/*
 * Draws a plan calendar as a grid: an orange header with seven weekday names, a left column of
 * week labels, one row of seven day cells per week, and, in edit mode, an extra bottom row holding
 * an add-week button. planList keeps one DayOfPlanBean per cell at index (week-1)*7+(day-1), and
 * weekNum, planList, onMeasure and the draw code must agree on the row count. Edit mode shows add
 * or training icons, while showing mode prints day-of-month numbers counted from nowCal at cell
 * firstDay and, when joined, status icons. A touch whose down and up land on the same cell or on
 * the add button selects that cell or appends a week, and the listener is told.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.DayOfPlanBean;
import com.welrirel.fitopia.g.p;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * AddPlanView.java
 * 创建add plan计划的日历View
 */
public class AddPlanView extends View {
	private p log = new p(getClass());
	/**
	 * Cell geometry, all set in onSizeChanged: the width is split into nine units, two for the
	 * week label column and one per day. For a width of 900 this gives dayWidth 100 and
	 * weekTextWidth 200, and if dayHeight is 105 then iconWidth is min(100, 105)*0.5 = 50.
	 */
	private float dayWidth;
	private float iconWidth;
	private float weekTextWidth;
	/**
	 * 选中显示的item索引,如果大于等于0,打开一个item的选中view,-1:关闭所有item view,-2:打开新增按钮
	 */
	private int clickIndex = -1;
	/**
	 * Click down index
	 */
	private int downIndex;
	/**
	 * Click up index
	 */
	private int upIndex;
	/**
	 * Last size passed to onSizeChanged; the grid lines and both hit tests measure against it.
	 */
	private int width;
	private int height;
	/**
	 * Height of the weekday header row
	 */
	private int weekHeight = Handler_System.dip2px(25); 
	/**
	 * Height of one week row
	 */
	private int dayHeight = Handler_System.dip2px(35); 
	
	/**
	 * Number of week rows shown. It starts at 5, resetView puts it back to 5, and each add-week
	 * step raises it by one. The touch path refuses to go past 8, but addWeekPlan applies no limit
	 * of its own.
	 */
	private int weekNum = 5; 
	/**
	 * 一周每一天的文本
	 */
	private String[] dayTexts = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	/**
	 * 周标记文本
	 */
	private String[] weekNumText = {"第一周", "第二周", "第三周", "第四周", "第五周", "第六周", "第七周", "第八周", "第九周", "第十周"};
	
	private Paint dayPaint;
	private Paint todayTextPaint;
	private Paint dayTextPaint;
	private Paint linePaint;
	/**
	 * Shared by the header fill, the selection and today fills, and every bitmap draw. Its color
	 * is changed during drawing, so each fill sets the color it needs first.
	 */
	private Paint picPaint;
	/**
	 * 带颜色的text画笔
	 */
	private Paint weekPaint;
	
	/**
	 * Stroke width of the grid lines: half the display density, but never below 1. A density of
	 * 1.5 gives 0.75, which is raised to 1; a density of 3 gives 1.5.
	 */
	private float boardWidth;

	/**
	 * All five icons are decoded once in init and reused on every draw.
	 */
	private Bitmap finishBitmap;
	private Bitmap currentBitmap;
	private Bitmap addBitmap;
	private Bitmap laterBitmap;
	private Bitmap missBitmap;
	
	/**
	 * Holds weekNum*7 entries, built in index order so that entry i has week i/7+1 and day i%7+1.
	 * Hit-test indices are used directly as positions in this list.
	 */
	private List<DayOfPlanBean> planList;
	private OnCalendarItemClickListener onItemClickListener;
	/**
	 * DayOfPlanBean for each day display
	 */
	private DayOfPlanBean dayTemp;
	private Context context;
	
	/**
	 * True selects showing mode, with no add row and date numbers in the cells; false selects edit
	 * mode. setAddEnable stores the inverse of its argument.
	 */
	private boolean isShow = false;
	/**
	 * Only read in showing mode: when true, a training day's icon follows its over value; when
	 * false, every training day gets the later icon.
	 */
	private boolean isJoin = false;
	
	/**
	 * Date that belongs to the cell at index firstDay; each later cell is that date plus its
	 * distance in cells.
	 */
	public Calendar nowCal = Calendar.getInstance();
	/**
	 * Captured when the view is built and compared with each cell's date to pick which cell is
	 * drawn as today.
	 */
	private Calendar todayCal = Calendar.getInstance();
	/**
	 * Index of the first cell that gets a date; cells before it show no number in showing mode.
	 */
	public int firstDay = 0;
	
	public AddPlanView(Context context) {
		// context is stored before init, because initPaint reads colors through it.
		super(context);
		this.context = context;
		init();
	}
	
	public AddPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * Must run after context is set. It decodes the icons, builds the paints and fills planList
	 * with the initial 5*7 = 35 cells.
	 */
	private void init() {
		finishBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_finish);
		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_current);
		addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_add);
		laterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_later);
		missBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_miss);
		
		initPaint();
		
		/**
		 * default bg color
		 */
		this.setBackgroundColor(Color.parseColor("#e5e5e5"));
		planList = new ArrayList<DayOfPlanBean>();
		for(int i=0; i<weekNum*7; i++) {
			planList.add(new DayOfPlanBean(getYByIndex(i), getXByIndex(i)));
		}
	}

	/**
	 * getColor(int) is the deprecated single-argument form, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private void initPaint() {
		float density = getResources().getDisplayMetrics().density;

		dayPaint = new Paint();
		dayPaint.setColor(Color.WHITE);
		dayPaint.setAntiAlias(true);
		// Text sizes scale with row heights: 0.3 of the header height here, 0.4 for day numbers
		// and 0.3 of dayHeight for week labels.
		dayPaint.setTextSize(weekHeight*0.3f);
		
		dayTextPaint = new Paint();
		dayTextPaint.setColor(context.getResources().getColor(R.color.orange_line));
		dayTextPaint.setAntiAlias(true);
		dayTextPaint.setTextSize(weekHeight*0.4f);
		
		todayTextPaint = new Paint();
		todayTextPaint.setColor(Color.WHITE);
		todayTextPaint.setAntiAlias(true);
		todayTextPaint.setTextSize(weekHeight*0.4f);

		linePaint = new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		float density2 = (float) (0.5*density);
		boardWidth = (density2<1.0f? 1.0f: density2);
		linePaint.setStrokeWidth(boardWidth);

		weekPaint = new Paint();
		weekPaint.setColor(Color.parseColor("#6c6c6c"));
		weekPaint.setAntiAlias(true);
		weekPaint.setTextSize(dayHeight*0.3f);
		weekPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		picPaint = new Paint();
		picPaint.setAntiAlias(true);
		picPaint.setStyle(Paint.Style.FILL);
		picPaint.setColor(context.getResources().getColor(R.color.orange_line));
	}
	
	/**
	 * 设置添加或隐藏模式
	 * @param addEnable
	 */
	public void setAddEnable(boolean addEnable) {
		isShow = !addEnable;
	}
	
	public void setJoin(boolean join) {
		isJoin = join;
	}
	
	/**
	 * Goes back to five empty weeks with no selection. planList is replaced with a new list, so a
	 * list fetched earlier through getPlanList no longer reflects the view. A layout is requested
	 * because the measured height depends on weekNum.
	 */
	public void resetView(){
		weekNum = 5;
		clickIndex = -1;
		planList = new ArrayList<DayOfPlanBean>();
		for(int i=0; i<weekNum*7; i++) {
			planList.add(new DayOfPlanBean(getYByIndex(i), getXByIndex(i)));
		}
		requestLayout();
	}


	/**
	 * Height is computed rather than taken from the spec: the header plus one row per week, plus
	 * one more row for the add button in edit mode. With 5 weeks in edit mode that is weekHeight +
	 * 6*dayHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 log.b("onMeasure----------------");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(isShow) {
			setMeasuredDimension(measureWidth(widthMeasureSpec), weekHeight + weekNum*dayHeight);
		} else {
			setMeasuredDimension(measureWidth(widthMeasureSpec), weekHeight + (weekNum+1)*dayHeight);
		} 
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		 log.b("[onLayout] changed:"+(changed? "new size" : "not change")+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
		 log.b("onLayout----------------");
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		
		// Nine width units: two for the week label column and one for each of the seven days.
		dayWidth = w/9f;
		weekTextWidth = dayWidth*2;
		// The icon is a square of half the smaller cell side, so it fits inside a cell whichever
		// side is shorter.
		iconWidth = Math.min(dayWidth, dayHeight) * 0.5f;
		super.onSizeChanged(w, h, oldw, oldh);
		 log.b("onSizeChanged----------------");
	}

	/**
	 * Paint order: header fill, weekday names, cells, add button, then grid lines last, so that no
	 * cell fill covers a line.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		 log.b("onDraw-------------------");
		// Reset here because the selection and today fills from the previous pass leave picPaint
		// holding another color.
		picPaint.setColor(Color.parseColor("#ff7733"));
		//星期背景
		canvas.drawRect(0, 0, width, weekHeight, picPaint);
		drawWeekLine(canvas);
		
		if(planList!=null) {
			for(int i=0; i<planList.size(); i++) {
				drawDayOfWeek(canvas, i);
			}
		}
		drawLastLine(canvas);
		drawBoard(canvas);
		super.onDraw(canvas);
	}
	
	/**
	 * Draws weekNum+1 horizontal lines, from the header's bottom edge to the bottom of the last
	 * week, and 7 vertical lines at the left edges of the day columns. The vertical lines run the
	 * full view height, through the header and the add row.
	 */
	private void drawBoard(Canvas canvas) {
		// horizontal line
		for(int i=0; i<=weekNum; i++) {
			canvas.drawLine(0, weekHeight+i*dayHeight, width, weekHeight+i*dayHeight, linePaint);
		}
		
		// vertical line
		for(int i=0; i<7; i++) {
			canvas.drawLine(weekTextWidth+i*dayWidth, 0, weekTextWidth+i*dayWidth, height, linePaint);
		}
	}
	
	private void drawWeekLine(Canvas canvas) {
		// text
		float tempX;
		// Baseline at 0.35 + 0.3 = 0.65 of the header height. Each name is centered in its day
		// column by half the leftover width.
		float tempY = weekHeight*0.7f/2 + weekHeight*0.3f;
		for(int i=0; i<7; i++) {
			tempX = (dayWidth-dayPaint.measureText(dayTexts[i]))/2 +weekTextWidth+i*dayWidth;
			canvas.drawText(dayTexts[i], tempX, tempY, dayPaint);
		}
	}
	
	private void drawOneWeek(Canvas canvas, int weekIndex) {
		// text
		float tempX = (weekTextWidth-weekPaint.measureText(weekNumText[weekIndex]))/2;
		float tempY = dayHeight*0.7f/2 + dayHeight*0.3f;
		canvas.drawText(weekNumText[weekIndex], tempX, tempY+(weekHeight+weekIndex*dayHeight), weekPaint);
		
		float tempLeft;
		float tempTop;
		for(int i=0; i<7; i++) {
			tempLeft = (dayWidth-iconWidth)/2+ weekTextWidth + i*dayWidth;
			tempTop = (dayHeight-iconWidth)/2 +weekHeight + weekIndex*dayHeight;
			drawIcon(canvas, tempLeft, tempTop, addBitmap);
		}
	}
	
	/**
	 * Draws one cell from its bean's week and day, not from its list position. Cells whose week is
	 * above 10 are skipped, since weekNumText has ten labels.
	 */
	private void drawDayOfWeek(Canvas canvas, int index) {
		dayTemp = planList.get(index);
		if(dayTemp.week-1 > 9) {
			return;
		}
		float tempX;
		float tempY;
		//week text
		if(dayTemp.day==1) {
			tempX = (weekTextWidth-weekPaint.measureText(weekNumText[dayTemp.week-1]))/2;
			tempY = dayHeight*0.7f/2 + dayHeight*0.3f;
			canvas.drawText(weekNumText[dayTemp.week-1], tempX, tempY+(weekHeight+(dayTemp.week-1)*dayHeight), weekPaint);
		}
		
		//add click selected bg rect
		if(clickIndex==index) {
			picPaint.setColor(Color.parseColor("#ff6600"));
			canvas.drawRect(weekTextWidth+(dayTemp.day-1)*dayWidth, weekHeight+(dayTemp.week-1)*dayHeight,
					weekTextWidth+(dayTemp.day)*dayWidth, weekHeight+(dayTemp.week)*dayHeight, picPaint);
		}
		if(!isShow) {
			// A cell without a trainingId is treated as outside the plan and shows a centered add
			// icon.
			if(dayTemp.trainingId==null) {// not belong to this plan, draw add icon
				// draw add icon
				float tempLeft;
				float tempTop;
				tempLeft = weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/2;
				tempTop = weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/2;
				
				drawIcon(canvas, tempLeft, tempTop, addBitmap);
			} else {// draw training icon
				if(clickIndex==index) {
					// Training icons in edit mode sit at 0.4 of the cell's width and height, not
					// centered. With iconWidth at half the smaller side, they reach up to 0.9 of
					// the cell.
					drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+dayWidth*0.4f,
							weekHeight+(dayTemp.week-1)*dayHeight+dayHeight*0.4f, currentBitmap);
				} else {
					drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+dayWidth*0.4f,
							weekHeight+(dayTemp.week-1)*dayHeight+dayHeight*0.4f, finishBitmap);
				}
			}
		} else {// showing mode
			// draw day text
			if(index>=firstDay) {
				// Plain offset from nowCal's day of month. If nowCal is the 30th, firstDay is 2
				// and index is 5, dayNum is 33, and the check below replaces it with the real
				// date.
				int dayNum = nowCal.get(Calendar.DAY_OF_MONTH)+index-firstDay;
				// Works on a clone so that nowCal stays fixed for the other cells.
				Calendar dayCal = (Calendar) nowCal.clone();
				dayCal.add(Calendar.DAY_OF_MONTH, index-firstDay);
				// Compared on the full date of the cell, so only today's cell is marked.
				if(todayCal.get(Calendar.YEAR)==dayCal.get(Calendar.YEAR)
						&& todayCal.get(Calendar.DAY_OF_YEAR)==dayCal.get(Calendar.DAY_OF_YEAR)) {
					picPaint.setColor(context.getResources().getColor(R.color.orange_line));
					canvas.drawRect(weekTextWidth+(dayTemp.day-1)*dayWidth, weekHeight+(dayTemp.week-1)*dayHeight,
							weekTextWidth+(dayTemp.day)*dayWidth, weekHeight+(dayTemp.week)*dayHeight, picPaint);
					canvas.drawText(dayCal.get(Calendar.DAY_OF_MONTH)+"", weekTextWidth+(dayTemp.day-1)*dayWidth+dayWidth*0.1f,
							weekHeight+(dayTemp.week-1)*dayHeight+dayHeight*0.3f, todayTextPaint);
				} else {
					// Wraps into the following months: 33 in a 31-day month shows as 2.
					if(dayNum>nowCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
						dayNum = dayCal.get(Calendar.DAY_OF_MONTH);
					}
					canvas.drawText(dayNum+"", weekTextWidth+(dayTemp.day-1)*dayWidth+dayWidth*0.1f,
							weekHeight+(dayTemp.week-1)*dayHeight+dayHeight*0.3f, dayTextPaint);
				}
			}
			
			// over "0" gives the finish icon, "1" the miss icon, "2" the current icon, and any
			// other value the later icon. over must be non-null whenever trainingId is set, since
			// equals is called on it. Icons go at three quarters of the free space, toward the
			// cell's lower right.
			if(isJoin) { // draw finished or missed or current or later icon
				if(dayTemp.trainingId != null) {
					if(dayTemp.over.equals("0")) {// finished
						drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/4*3,
								weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/4*3, finishBitmap);
					} else if(dayTemp.over.equals("1")) {// missed
						drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/4*3,
								weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/4*3, missBitmap);
					} else if(dayTemp.over.equals("2")) {// current
						drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/4*3,
								weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/4*3, currentBitmap);
					} else {// later
						drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/4*3,
								weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/4*3, laterBitmap);
					}
				}
			} else {
				if(dayTemp.trainingId != null) {
					drawIcon(canvas, weekTextWidth+(dayTemp.day-1)*dayWidth+(dayWidth-iconWidth)/4*3,
							weekHeight+(dayTemp.week-1)*dayHeight+(dayHeight-iconWidth)/4*3, laterBitmap);
				}
			}
		}
	}
	
	/**
	 * Appends seven beans that continue the index sequence. From a size of 35 it adds indices 35
	 * to 41, which is week 6, days 1 to 7. It leaves weekNum unchanged, so callers raise it
	 * themselves.
	 */
	private void addOneWeek() {
		int addIndex = planList.size();
		for(int i=0; i<7; i++) {
			planList.add(new DayOfPlanBean(getYByIndex(addIndex+i), getXByIndex(addIndex+i)));
		}
	}
	
	/**
	 * Drawn centered in the week label column of the row just below the last week.
	 */
	private void drawLastLine(Canvas canvas) {
		// add-week button below the last week row
		drawIcon(canvas, (weekTextWidth-iconWidth)/2,
				weekHeight+weekNum*dayHeight+(dayHeight-iconWidth)/2, addBitmap);
	}
	
	private void drawDownOrSelectedBg(Canvas canvas) {
	}
	
	private void findSelectedIndex(int downX, int downY, Calendar upC, int[] dragSelectedIndex) {
		
	}
	
	/**
	 * Calculate x according specified index in plan list.
	 * @param index
	 * @return
	 */
	private int getXByIndex(int index) {
		// Day column from 1 to 7; index 9 gives 3.
		return index%7+1;
	}
	/**
	 * Calculate y according specified index in plan list.
	 * @param index
	 * @return
	 */
	private int getYByIndex(int index) {
		// Week row from 1 up; index 9 gives 2.
		return index/7+1;
	}
	
	/**
	 * Calculate the item page according x and y.
	 * <p>
	 * If click area is not included in type condition, return -1.
	 * @param x
	 * @param y
	 * @return the type in affective area, -2: add-week button, or -1:out of range.
	 */
	private int findClickItemIndex(float x, float y) {
		// day cells: right of the week label column, below the header, above the add row if shown
		boolean inBoard = (x>weekTextWidth) & (y>weekHeight) 
				& (y<(isShow? height: height-dayHeight));
		if(inBoard) {
			int downXX = (int) (Math.floor((x-weekTextWidth)/dayWidth)+1);
			int downYY = (int) (Math.floor((y-weekHeight)/dayHeight)+1);
			int index = (downYY-1)*7+downXX-1;
			return index;
		} else {
			// The add-week area exists only in edit mode: the label column of the bottom row.
			if(!isShow & (x>0 & x<weekTextWidth) & (y>(height-dayHeight))) {
				return -2;
			}
			return -1;
		}
	}
	
	/**
	 * 根据坐标获取当前选择的星期。
	 * 
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 */
	private void setSelectedDateByCoor(float x, float y) {
		// day cells: right of the week label column, below the header, above the add row
		boolean inBoard = (x>weekTextWidth) & (y>weekHeight) 
				& (y<(height-dayHeight));
		if(inBoard) {
			int downXX = (int) (Math.floor((x-weekTextWidth)/dayWidth)+1);
			int downYY = (int) (Math.floor((y-weekHeight)/dayHeight)+1);
			downIndex = (downYY-1)*7+downXX-1;
			log.b("downIndex:"+downIndex);
			
			// Notify
			if(onItemClickListener != null) {
				onItemClickListener.OnPlanItemClick(downIndex, planList.get(downIndex));
			}
			
			this.invalidate();
		} else {
			if((x>0 & x<weekTextWidth) & (y>(height-dayHeight))) {
				if(weekNum >= 8) {
					Toast.makeText(getContext(), "计划最多8周!", Toast.LENGTH_SHORT).show();
				} else {
					weekNum++;
					addOneWeek();
					requestLayout();
					if(onItemClickListener != null) {
						onItemClickListener.OnAddWeekClick();
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downIndex = findClickItemIndex(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
			upIndex = findClickItemIndex(event.getX(), event.getY());
			if(downIndex == upIndex) {
				// A matching press outside the grid sets clickIndex to -1, which clears the
				// selection. A press that moves to another target leaves clickIndex as it was.
				clickIndex = upIndex;
			}
			log.b("downIndex = "+downIndex+"   upIndex = "+upIndex+"   clickIndex = "+clickIndex);
			if(downIndex == upIndex && clickIndex>=0) {
				// Notify
				if(onItemClickListener != null) {
					onItemClickListener.OnPlanItemClick(clickIndex, planList.get(clickIndex));
				}
				this.invalidate();
			} else if(downIndex == upIndex && clickIndex==-2) {
				if(weekNum >= 8) {
					Toast.makeText(getContext(), "计划最多8周!", Toast.LENGTH_SHORT).show();
					// On this path the result comes from the superclass; every other path returns
					// true.
					return super.onTouchEvent(event);
				} else {
					// Appends the week, then requests a layout so onMeasure adds the new row's
					// height before the listener runs.
					addWeekPlan();
					requestLayout();
					if(onItemClickListener != null) {
						onItemClickListener.OnAddWeekClick();
					}
				}
			}
			break;
		}
		 
		return true;
	}
	
	/**
	 * Appends one week of days; the caller requests the new layout.
	 */
	public void addWeekPlan() {
		weekNum++;
		addOneWeek();
	}
	
	/**
	 * Holds one listener; a new call replaces the old one, and null stops notifications.
	 */
	public void setOnItemClickListener(OnCalendarItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * Returns the list the view draws from, not a copy; changes made through it show on the next
	 * draw.
	 */
	public List<DayOfPlanBean> getPlanList() {
		return planList;
	}
	
	/**
	 * Scales the whole bitmap into a square iconWidth on a side, with its top-left corner at
	 * (left, top).
	 */
	private void drawIcon(Canvas canvas, float left, float top, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
				new RectF(left, top, (left+iconWidth), top+iconWidth), picPaint);
	}
	
	/**
	 * OnPlanItemClick receives the cell index and its bean. OnAddWeekClick runs after a week has
	 * been appended and a layout requested.
	 */
	public interface OnCalendarItemClickListener {
		void OnPlanItemClick(int index, DayOfPlanBean dayOfPlan);
		void OnAddWeekClick();
	}

	/**
	 * EXACTLY and AT_MOST both take the spec size; UNSPECIFIED leaves the width at 0.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}
		return result;
	}
	
	private int measureHeight(int heightMeasureSpec) {

		int result = 0;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}
}
