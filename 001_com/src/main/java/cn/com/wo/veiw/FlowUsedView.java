/*
 * Draws a semicircular usage gauge whose arcs split at the used percentage read from
 * DataPreferences, with the remaining amount printed below. onLayout takes the view's bounds and
 * builds four arc paths and two text anchor points into fields. onDraw then strokes those paths
 * and calls drawText, so it needs onLayout to have run first. widthvp, also set in onLayout,
 * scales the stroke and text sizes.
 */
package cn.com.wo.veiw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.wo.WLLApp;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.LogUtil;

import java.math.BigDecimal;
import java.math.MathContext;

public class FlowUsedView extends View {    
	 /**
	  * Arcs built in onLayout: 0 is gray from the left end, 1 is coloured from the right end, and
	  * 2 and 3 are white masks over both ends.
	  */
	 private Path mPaths[] = new Path[4];
	 int flowused = 0;
	 private Point[] mPointsShort = new Point[2];
	 Context mcontext;
	 
	 /**
	  * Holds the view width once onLayout has run.
	  */
	 int widthvp = 1;
	 
    public FlowUsedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mcontext = context;
    } 
    
    private void drawText(Canvas canvas) {
    	
    	 Paint paint = new Paint();
    	 paint.setAntiAlias(true);
    	
    	 
        // Text sizes scale with width, for example a width of 440 gives 20 px for the label and 36
        // px for the amount after integer division.
        paint.setTextSize(widthvp/22);
        canvas.drawText("本月剩余", mPointsShort[0].x, mPointsShort[0].y , paint);
        paint.setTextSize(widthvp/12);
        String tmpString = DataPreferences.getInstance(WLLApp.getInstance().getContext()).getFlOW_LEFT() + "MB";
        int length = tmpString.length();
        // Shifts left by width/40 per character, for example a width of 400 and "120MB" give x =
        // 200 - 5*400/40 = 150.
        canvas.drawText(tmpString, widthvp/2 - length * widthvp/40, mPointsShort[1].y, paint);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
       
        Paint paint = new Paint(); 
        paint.setAntiAlias(true);
        paint.setStrokeWidth(widthvp/30);
        paint.setColor(Color.GRAY);//设置画笔颜色为灰色

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPaths[0], paint);
          
        flowused = DataPreferences.getInstance(WLLApp.getInstance().getContext()).getFlOW_USEDPER();
        LogUtil.DZYJTT("onDraw flowused::" + flowused);
        // A percentage of 90 or more turns the arc red.
        if(90 <= flowused)
        {
        	 paint.setColor(Color.RED);
        }
        else
        {
        	 paint.setColor(Color.GREEN);;
        }
        canvas.drawPath(mPaths[1], paint);
        
        // White arcs overdraw the first hiddenSweep degrees at both ends, so only the 2*halfBand
        // band between them shows gauge colours.
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPath(mPaths[2], paint);
        canvas.drawPath(mPaths[3], paint);
        
        
        // Text is drawn last so it sits over the arcs.
        drawText(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        flowused = DataPreferences.getInstance(WLLApp.getInstance().getContext()).getFlOW_USEDPER();
        LogUtil.DZYJTT("onLayout flowused::" + flowused);
        widthvp = right - left;
        // For example, a width of 360 gives margin 10, diameter 340 and r 170.
        int margin = widthvp/9/4;
        int diameter = right-left-margin*2;
        int r=diameter/2;
        RectF oval = new RectF(margin, margin, diameter+margin, diameter+margin);

        // For example, r 170, height 180 and margin 10 give cos = 0, so halfBand is 90,
        // hiddenSweep is 0 and the whole half circle is visible.
        int halfBand = getHalfBand(r,(bottom - top),margin);
        // hiddenSweep is the part of each quarter circle left outside the visible band, so
        // 2*halfBand + 2*hiddenSweep = 180.
        int hiddenSweep = 90-halfBand;
        
        // Maps a 0 to 100 percent value onto 0 to 2*halfBand degrees, for example halfBand = 60 and
        // 50 percent give usedSweep = 60.
        int usedSweep = halfBand*2*flowused/(2*50);
        mPaths[0]=new Path();
        mPaths[0].moveTo(margin,margin+r); 
        // Positive sweeps run clockwise from the left end over the top, for example halfBand 60 at
        // 50 percent gives 60 + 30 = 90, which ends at the top.
        mPaths[0].arcTo(oval, 180, usedSweep + hiddenSweep);
        
        mPaths[1]=new Path();
        mPaths[1].moveTo(diameter+margin ,margin+r);
        // A negative sweep runs counter-clockwise from the right end, 120 - 60 + 30 = 90 in that
        // example, so the two arcs meet and together span 180.
        mPaths[1].arcTo(oval, 0, -(halfBand*2-usedSweep+hiddenSweep));
       
        // The masks use an oval one pixel larger on each side, so they cover the arc edges.
        RectF oval1 = new RectF(margin-1, margin-1, diameter+margin+1, diameter+margin+1);
        mPaths[2]=new Path();
        mPaths[2].moveTo(margin,margin+r);
        mPaths[2].arcTo(oval1,180,hiddenSweep);
     
        
        mPaths[3]=new Path();
        mPaths[3].moveTo(diameter+margin,margin+r);
        mPaths[3].arcTo(oval1, 0, -hiddenSweep);
        
        LogUtil.DZYJTT("WW::" + (right - left)); 
        LogUtil.DZYJTT("HH::" + (bottom - top));
        
        
        mPointsShort[0]   = new Point(r*7/8,(bottom - top)/2);
        mPointsShort[1]   = new Point(r*13/16,(bottom - top)*9/10);
    }
    
    // Angle in degrees whose cosine is (r - h + offset) / r, truncated to an int
    private int getHalfBand(int r,int h,int offset)
    {
    	BigDecimal c =  new BigDecimal(r);
    	BigDecimal a =  new BigDecimal(r-h+offset);
    	
    	// The ratio is rounded to four significant digits, and r = 0 makes divide throw
    	// ArithmeticException.
    	BigDecimal temp = a.divide(c, new MathContext(4));
    	
       // A ratio outside -1 to 1 makes acos return NaN, which intValue turns into 0.
       double sdouble = Math.acos(temp.doubleValue()) * 180/Math.PI;

       // Truncates toward zero, so 60.9 becomes 60.
       return new Double(new Double(sdouble).toString()).intValue();
    }
    
    /**
     * onLayout and onDraw reload the value from preferences, replacing whatever is stored here.
     */
    public void setFlowused(int flowused) {
    	this.flowused = flowused;
    }
}
