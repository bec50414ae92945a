/*
 * Draws a BMI scale: a background image stretched over the padded area, a triangle marker above it
 * at the given BMI, and the BMI value printed over the marker. setData must run after layout,
 * because it reads the view's size and padding and builds the drawing rectangle; until then onDraw
 * draws nothing. getPos maps the BMI onto the bar in five equal segments, one for each BMI band.
 */
package com.welrirel.fitopia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.Utility;

public class BMIView extends View {
    private Context context;
 
    private int maxHeight;
    
    private Paint fontPaint;
    private Paint linePaint;
    private Paint targetPaint;
    

    private int height;
    private int width;
    private int paddingLeft;
    private int paddingRight;
    
    private int paddingTop;
    private int paddingBottom;
    
    private double targetBMI;
    
    private int max;
    private double targetPos;
    
    private Point lastPoint;
    private Rect rect;
	private int targetWeight;
	
	public BMIView(Context context) {
		super(context);
		init(context);
	}
	
	public BMIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BMIView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    private void init(Context context) {
    
        this.context = context;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        
        fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(Color.BLACK);
        fontPaint.setTextSize(Utility.dip2px(context, 9));
        fontPaint.setFakeBoldText(true);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.FILL);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    	width = getMeasuredWidth();
 		height = getMeasuredHeight();

 		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {

    	// rect is created only by setData, so nothing is drawn before that call.
    	if (rect == null) return;
    	
		final int step = (rect.right - rect.left) / 6;
		final int h = rect.bottom - rect.top;
		
		// The bitmap is decoded on every draw and scaled from its full size into rect.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_bmi_bg);
		Rect rectSource = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		canvas.drawBitmap(bmp, rectSource, rect, null);
		
		// The marker's x is measured from the left padding; getPos uses the current width and
		// padding fields.
		double x = paddingLeft + getPos();
		
		// The triangle's tip sits 5px below the top padding, and its base is 15px above the tip.
		Point point = new Point((int)x, paddingTop + 5);
		
		drawTriangle(canvas, linePaint, point);
		
		// Half the text width, so the label is centred on the marker; its baseline is 16px above
		// the top padding, which has to leave room for it.
		int step2 = (int)(fontPaint.measureText(targetBMI + "") / 2);
		
		canvas.drawText(targetBMI + "", (float)(x - step2), paddingTop - 16, fontPaint);

	}
    
    
    /**
     * Downward-pointing triangle, 24px wide at its base and 15px tall, with its tip at point.
     */
    public void drawTriangle(Canvas canvas, Paint paint, Point point) {
        Path path = new Path();
        path.moveTo(point.x-12, point.y - 15);
        path.lineTo(point.x+12, point.y-15);
        path.lineTo(point.x, point.y);
        path.close();
        
        canvas.drawPath(path, paint);
    }

    public void setData(double targetBMI) {
    	
    	// Reads the laid-out size and padding, so this must run after layout.
    	width = getWidth();
		height = getHeight();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
		
    	this.targetBMI = targetBMI;
    	
    	targetPos = getPos();

    	rect = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
    	invalidate();
    }
    
    private double getPos(){
    	
    	double pos = 0;
    	
    	// Integer division: a 503px bar gives a step of 100. The bands are below 18.5, 18.5–24,
    	// 24–28, 28–36 and above 36, and each is mapped linearly into one step.
    	double step = (width - paddingLeft - paddingRight) / 5;
    	if (targetBMI < 18.5) {
    		pos = (targetBMI / 18.5) * step;
    	} else if (targetBMI <= 24) {
    		// Example: with step 100 and BMI 22 this gives 100 + (3.5/5.5)*100 ≈ 163.6.
    		pos = step + ((targetBMI - 18.5) / 5.5) * step;
    	} else if (targetBMI <= 28) {
    		pos = step * 2 + ((targetBMI - 24) / 4) * step;
    	} else if (targetBMI <= 36) {
    		pos = step * 3 + ((targetBMI - 28) / 8) * step;
    	} else {
    		// The last band spans 36 units, so BMI 72 reaches the right end of the bar and higher
    		// values go past it.
    		pos = step * 4 + ((targetBMI - 36) / 36) * step;
    	}
    	
    	return pos;
    	
    }

}
