/*
 * Draws a bar chart of daily, weekly or monthly history for weight, run or calorie data.
 * updateLastData stores the values, period, type and target weight, then posts a redraw. onDraw
 * picks the x labels from the period and the y labels from the type. It then draws the axes, grid,
 * labels and unit, a target line for weight, and one orange bar per value. Horizontal positions
 * scale with the view width; vertical offsets are fixed pixel values.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.Utility;

public class HistogramView extends View {

    private Context context;
    
    private Paint axisLinePaint;
    
    private Paint recPaint;
    
    private Paint hLinePaint,vLinePaint,targetLinePaint;

    private Paint titlePaint,unitPaint,expectPaint;

    private String duration;

    private int[] totalData;

    private String[] xTitles;
    private String[] yTitlesStrings;
    
    private String type;
    
    private String targetWeight;
    /**
     * 最大值
     */
    private int maxData;
    
    private Paint durationPaint;
    
    public HistogramView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        axisLinePaint = new Paint();
        hLinePaint = new Paint();
        vLinePaint = new Paint();
        titlePaint = new Paint();
        recPaint=new Paint();
        unitPaint=new Paint();
        durationPaint=new Paint();
        expectPaint=new Paint();
        targetLinePaint=new Paint();
        
        axisLinePaint.setColor(Color.DKGRAY);
        expectPaint.setColor(Color.WHITE);
        hLinePaint.setColor(context.getResources().getColor(R.color.hisory_net_line_gray));
        vLinePaint.setColor(context.getResources().getColor(R.color.hisory_net_line_gray));
        targetLinePaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);

        unitPaint.setColor(Color.WHITE);
        
        durationPaint.setColor(context.getResources().getColor(R.color.orange_line));

    }

    /**
     * postInvalidate lets this be called from a non-UI thread.
     */
    public void updateLastData(int[] lastData,String durationFlag,String typeFlag,String expectWeight) {
        this.totalData = lastData;
        this.duration = durationFlag;
        this.type=typeFlag;
        this.targetWeight=expectWeight;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        titlePaint.setTextSize(width / 36);
        
        unitPaint.setTextSize(width / 29);
        durationPaint.setTextSize(width/24);
        expectPaint.setTextSize(getWidth()/26);

        int height = getHeight();
        
        // duration must be "day", "week" or "month" before the first draw, because xTitles is read
        // without a check further down.
        if ("day".equals(duration)) {

            xTitles = new String[] { "第一天", "第二天", "第三天", "第四天", "第五天", "第六天",
                    "第七天" };

        } else if ("week".equals(duration)) {

            xTitles = new String[] { "第一周", "第二周", "第三周", "第四周", "第五周", "第六周",
                    "第七周", "本周" };

        } else if ("month".equals(duration)) {

            xTitles = new String[] { "第一月", "第二月", "第三月", "第四月", "第五月", "第六月" };
        }
        
        if("weight".equals(type)){
            // Thirteen labels mark twelve intervals of 10 KG.
            yTitlesStrings=new String[]{"120","110","100","90","80","70","60","50","40","30","20","10","0"};
        }else{
            
            maxData=Utility.getMaxInt(totalData);
            yTitlesStrings = Utility.getYtitles(maxData);
        }

        //画坐标轴
        canvas.drawLine((float)(width/7.2), (float) (35 + 10),
                (float) (width/7.2), (float) (height - 110), axisLinePaint);
        canvas.drawLine((float)(width/7.2), (float) (height - 110),
                (float) (width - 10), (float) (height - 110),
                axisLinePaint);

        // The plot runs from y=45 down to height-130. Example: height 500 gives leftHeight 325. A
        // bar whose offset equals leftHeight then starts at 65+325 = 390, which is the x axis at
        // height-110.
        float leftHeight = (height - 130) - (35 + 10);
        float bottomWidth = (float) width;

        // 画横向网格线
        float hPerHeight = leftHeight / 12;
        // Spaces the y labels so the first sits on the top grid line and the last on the bottom.
        float hTextHeight = leftHeight / (yTitlesStrings.length - 1);
        float f = bottomWidth / 12;
        hLinePaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < 12; i++) {
            // horizontal
            canvas.drawLine((float) (width/7.2), (i * hPerHeight) + 45f
                    + 20f, width - width/72, (i * hPerHeight) + 45f + 20f, hLinePaint);

        }

        // y　title
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        // The descent shifts each label's baseline so the text lines up with its grid line.
        int length = (int) fontMetrics.descent;
        titlePaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yTitlesStrings.length; i++) {
            canvas.drawText(yTitlesStrings[i], width/9,
                    (i * hTextHeight) + 45f + length + 20f,
                    titlePaint);
        }
        // y单位
        if("weight".equals(type)){
            
            canvas.drawText("(KG)", width / 15, 105 + leftHeight,
                    unitPaint);
            
            canvas.drawText("目标体重 : "+targetWeight+"KG", width*15/24, 30, expectPaint);
            
            // targetWeight must be an integer string here. A target of 0 or above 120 draws no
            // line.
            int expectWeight=Integer.valueOf(targetWeight);
            if(expectWeight!=0&&120>=expectWeight){
                // Integer division: a target of 60 gives 100-50 = 50, a line at mid-height; 70
                // gives 100-58 = 42.
                float percent=100-expectWeight*100/120;
                //此刻刚好跟y轴的高度一样，0到120，120是整个y轴的长度
                float lineY=leftHeight*percent/100;
               
                canvas.drawLine((float)(width/7.2), lineY+45f
                        + 20f, width, lineY+45f + 20f, targetLinePaint);
            }
        }else if("run".equals(type)){
            canvas.drawText("(KM)", width / 15, 105 + leftHeight,
                    unitPaint);
        }else if("calorine".equals(type)){
            canvas.drawText("(CAL)", width / 15, 105 + leftHeight,
                    unitPaint);
        }

        // day\week\month
        if ("day".equals(duration)) {
            
            canvas.drawText("过去7天", (float)(width/7.2), 30, durationPaint);
            
        } else if ("week".equals(duration)) {
            
            
            
            canvas.drawText("过去8周", (float)(width/7.2), 30, durationPaint);

        } else if ("month".equals(duration)) {
          
            canvas.drawText("过去6个月", (float)(width/7.2), 30, durationPaint);
        }
        
        // 坐标横轴空间
        float everyWith = ((float) width - (float)(width/6.54321)) / (xTitles.length + 1);
        for (int i = 0; i < xTitles.length + 1 - 1; i++) {
            
                canvas.drawText(xTitles[i], (i + 1) * everyWith + width/8 + width/18,
                        height - 80, titlePaint);
           
        }
        
        
        
        // With no data, the axes, labels and units are still drawn, but no bars.
        if(null==totalData||totalData.length<=0){
            return;
        }
        
        // 画柱子
        int thisCount = totalData.length;
        for (int i = 0; i < thisCount; i++) {
            int value = totalData[i];
            float rh;
            if("weight".equals(type)){
                // Weight bars use the fixed 120 scale; rh is the gap from the top of the plot to
                // the bar's top.
                int percent=100-value*100/120;
                rh=percent*leftHeight/100;
                
            }else{
                // Other types scale against maxData rounded up to a multiple of 4. Example:
                // maxData 10 becomes 12, and value 6 gives 100-50 = 50%, a bar half the plot
                // height. maxData 0 keeps percent at 100, a bar of zero height.
                if(maxData%4==0){
                    int percent = 100;
                    if (maxData != 0) {
                        percent = 100 - value * 100 / maxData;
                    }
                    rh = percent* leftHeight / 100;
                }else{
                    int percent=100-value * 100 / (maxData+(4-maxData%4));
                    rh = percent * leftHeight / 100;
                }
            }

            
            recPaint.setColor(context.getResources().getColor(R.color.orange_line));
            
            Rect rect = new Rect();
            // Each bar is width/24 wide, centred on its slot at (i+1)*everyWith right of the axis.
            rect.left = (int) ((int) (width/7.2) + (i + 1) * everyWith - width/48);
            rect.right = (int) ((int) (width/7.2) + (i + 1) * everyWith + width/48);
            rect.top = (int) (45f + 20f + rh);
            rect.bottom = height - 110;
            canvas.drawRect(rect, recPaint);
        }
    }
}
