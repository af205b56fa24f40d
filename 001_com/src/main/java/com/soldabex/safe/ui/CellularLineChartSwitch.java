/*
 * Two-segment toggle: onText is centred in the left half and offText in the right half, and a fill
 * block under one half marks the active side. Labels come from the skin's styleable attributes and
 * colours from named skin colours, all read once in the constructor. onSizeChanged builds the
 * rectangles, and turnOn and turnOff move the fill left or right. onDraw paints the fill, divider,
 * border and both labels, swapping label colours with isOn. setText is overridden to do nothing,
 * so the displayed text comes only from the two attributes.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

public class CellularLineChartSwitch extends AppCompatButton {
    /**
     * 状态
     */
    private boolean isOn = true;

    /**
     * Serves as the styleable name and the prefix of both label attribute names in the skin
     * lookups. Renaming it changes which attributes are read.
     */
    private static final String TAG = "TrafficLineChartSwitch";

    private Paint borderPaint;
    private Paint textPaint;
    private Paint fillPaint;
    private String onText, offText;
    private RectF borderRec, fillRoundRec, fillRestRec;
    /**
     * 圆角半径
     */
    private int roundRadius;
    private int defaultTextPadding;
    private int selectTextColor;
    private int unSelectTextColor;

    public CellularLineChartSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both labels are read from this TypedArray before the recycle() call below. Any later
        // read would have to move above that call.
        TypedArray typedArray = ThemeManager.getSkin().obtainAttributes2(attrs,TAG);
        onText = typedArray.getString(ThemeManager.getSkin().getStyleId(TAG+"_onText"));
        offText = typedArray.getString(ThemeManager.getSkin().getStyleId(TAG+"_offText"));
        // Radius is 10 raw pixels, not dp, unlike defaultTextPadding.
        roundRadius=10;
        defaultTextPadding = DensityUtil.dp2px(10);
        selectTextColor= ThemeManager.getSkin().getColorValue("cl_line_chart_switch_select_text");
        unSelectTextColor= ThemeManager.getSkin().getColorValue("cl_line_chart_switch_unselect_text");
        typedArray.recycle();
        borderPaint = new Paint();
        borderPaint.setColor(ThemeManager.getSkin().getColorValue("cl_line_chart_switch_border"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new TextPaint();
        textPaint.setTextSize(getTextSize());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint = new Paint();
        fillPaint.setColor(ThemeManager.getSkin().getColorValue("cl_line_chart_switch_select_area"));
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles depend on the final size, so they are rebuilt here in the "on" layout. If
        // turnOff ran before the view had a size, isOn is already false and the "off" layout is
        // reapplied with the real width.
        borderRec = new RectF(0, 0, getWidth(), getHeight());
        fillRoundRec = new RectF(0, 0, roundRadius, getHeight());
        fillRestRec = new RectF(roundRadius, 0, getWidth()/2, getHeight());
        if (!isOn) {
            turnOff();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Does not call super.onMeasure. Both dimensions come from the label text and the
        // paddings.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int pWidthMeasureSpec){
        int defaultWidth;
        // Fits both labels side by side. Example: labels measuring 60px together, zero padding and
        // a 30px defaultTextPadding give 60 + 2*30 = 120.
        defaultWidth = (int) (textPaint.measureText(onText + offText) + getPaddingLeft() + getPaddingRight() + defaultTextPadding * 2);
        return measureBase(pWidthMeasureSpec,defaultWidth);
    }

    private int measureHeight(int pHeightMeasureSpec){
        // One line of text height plus defaultTextPadding above and below, plus the vertical
        // padding.
        int defaultHeight = (int) (textPaint.descent() - textPaint.ascent() + defaultTextPadding * 2 + getPaddingTop() + getPaddingBottom());
        return measureBase(pHeightMeasureSpec,defaultHeight);
    }

    private int measureBase(int pMeasureSpec,int pDefaultValue){
        int result;
        int mode = View.MeasureSpec.getMode(pMeasureSpec);
        int size = View.MeasureSpec.getSize(pMeasureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default at that size, and UNSPECIFIED uses
        // the default. Example: default 120 under AT_MOST 100 gives 100.
        if (mode == View.MeasureSpec.EXACTLY) {//指定为EXACTLY
            result = size;
        } else if(mode == View.MeasureSpec.AT_MOST){
            result = Math.min(size, pDefaultValue);
        } else {//UNSPECIFIED
            result = pDefaultValue;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textX, textY;
        int height = getHeight();
        int width = getWidth();
        // The fill is drawn as the rounded outer piece plus a plain rectangle up to the midline.
        canvas.drawRoundRect(fillRoundRec, roundRadius, roundRadius, fillPaint);
        canvas.drawRect(fillRestRec, fillPaint);
        // The divider and border are drawn after the fill so they stay visible over it.
        canvas.drawLine(width/2, 0, width/2, height, borderPaint);
        canvas.drawRoundRect(borderRec, roundRadius, roundRadius, borderPaint);
        // With Align.CENTER, x = width/4 centres onText in the left half and x = 3*width/4 centres
        // offText in the right half.
        textX = width/4;
        // Centres the text vertically; ascent is negative. Example: ascent -30, descent 8, height
        // 100 gives 50 + 19 - 8 = 61 as the baseline.
        textY = (int) (height/2 + (textPaint.descent() - textPaint.ascent())/2 - textPaint.descent());
        // The active label gets selectTextColor and the other gets unSelectTextColor, so the two
        // swap when isOn changes.
        if(isOn){
            textPaint.setColor(selectTextColor);
        } else {
            textPaint.setColor(unSelectTextColor);
        }
        canvas.drawText(onText, textX, textY, textPaint);
        if(isOn){
            textPaint.setColor(unSelectTextColor);
        } else {
            textPaint.setColor(selectTextColor);
        }
        canvas.drawText(offText, textX*3, textY, textPaint);
    }

    public void turnOn() {
        this.isOn = true;
        // Existing rectangles are reused. The else branches create them when turnOn runs before
        // onSizeChanged, so onDraw always has rectangles to draw.
        if(fillRestRec != null){
            fillRestRec.set(roundRadius, 0, getWidth()/2, getHeight());
        } else {
            fillRestRec = new RectF(roundRadius, 0, getWidth()/2, getHeight());
        }

        if(fillRoundRec != null){
            fillRoundRec.set(0, 0, roundRadius, getHeight());
        } else {
            fillRoundRec = new RectF(0, 0, roundRadius, getHeight());
        }
        invalidate();
    }

    public void turnOff() {
        this.isOn = false;
        if(fillRestRec != null){
            // Mirror of turnOn. Example: width 200 puts the plain rectangle at 100..190 and the
            // rounded piece at 190..200.
            fillRestRec.set(getWidth()/2, 0, getWidth() - roundRadius, getHeight());
        } else {
            fillRestRec = new RectF(getWidth()/2, 0, getWidth() - roundRadius, getHeight());
        }

        if(fillRoundRec != null){
            fillRoundRec.set(getWidth() - roundRadius, 0, getWidth(), getHeight());
        } else {
            fillRoundRec = new RectF(getWidth() - roundRadius, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    public boolean isOn(){
        return isOn;
    }

}
