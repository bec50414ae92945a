/*
 * Draws a half-ring gauge of three coloured arcs with a white needle. setData records the view's
 * current size and turns a 0–1 progress into a needle angle, then invalidates. onDraw builds all
 * geometry from the width and height captured there, so until setData runs both are 0. The Handler
 * only triggers a redraw when it gets a message.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class HalfRingView extends View{
private int degree ;//指针旋转角度
    
    private int width ;
    private int height ;
    private int radius;
    
    private float firstdegree;
    private float seconddegree;
    private float thirddegree;
    
    /**
     * Any message posted to this handler causes a redraw on the thread that created it.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            invalidate() ;//重绘界面 
        };
    };
    
    public HalfRingView(Context context) {
        super(context);
        init() ;
    }

    public HalfRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HalfRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init(){
    	// The three sweeps add up to 180 degrees: 25.714287 + 41.142857 leaves 113.142856 for the
    	// green arc.
    	firstdegree=25.714287f;
    	seconddegree=41.142857f;
    	thirddegree=180-firstdegree-seconddegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// Example: width 400 gives radius 200-50 = 150, and the stroke is that thick, so the ring
    	// fills most of the half disc.
    	radius= width/2-width/8;
       
        Paint  prPaint  = new Paint();
        //抗锯齿
        prPaint .setAntiAlias(true);
        prPaint .setStrokeWidth(radius);//外环为圆环 用线 就要定义线的宽度
        prPaint.setStyle(Paint.Style.STROKE);
        //指针画笔
        Paint  tapePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        tapePaint.setColor(Color.WHITE);
        tapePaint.setStrokeWidth(3);
        
        // 外环的矩形边界
        RectF oval = new RectF(radius/2, radius/2, width-radius/2, height*2-radius/2);
        // drawArc 圆心为使用矩形的中心，方向为从3点钟方向
        //分三块不同颜色的圆弧

        prPaint.setColor(Color.RED);
        // Start angle -180 is the 9 o'clock position; sweeps run clockwise across the top.
        canvas.drawArc(oval, -180, firstdegree, false, prPaint);
        
        prPaint.setColor(Color.YELLOW);
        canvas.drawArc(oval, (-180+firstdegree), seconddegree, false, prPaint);
        
        prPaint.setColor(Color.GREEN);
        // -thirddegree equals -180+first+second, so green continues from where yellow ends up to 3
        // o'clock.
        canvas.drawArc(oval, -thirddegree, thirddegree, false, prPaint);
        
        // The needle runs from the left edge to the centre (width/2, height) and is rotated about
        // that centre: degree 0 points left at the red end, 180 points right.
        canvas.save();
        canvas.rotate(degree, width/2, height);//旋转角度
        //把最外面的圆与中心轴连接起来
        canvas.drawLine(0, height, width/2,height, tapePaint);
        canvas.restore(); //**注意这里 线清除，避免全部旋转  
    }
    
    public void setData(float progress){
    	width= getWidth();
    	height=getHeight();
    	// progress 0.5 gives 90, a needle pointing straight up; the fraction is truncated to whole
    	// degrees.
    	degree = (int) (180*progress);
		invalidate();
	}
}
