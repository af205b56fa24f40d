/*
 * Custom view that draws a pie chart from value, color and label slices. Each slice gets a leader
 * line out of the slice, with its label and rounded percentage beside the line end. onSizeChanged
 * sets the radius to a quarter of the smaller view side, leaving room around the pie for the
 * labels. onDraw recomputes the pie's bounding square at the view centre and then draws each
 * slice's wedge and marker. setData replaces the slices and triggers a redraw; angles start at 3
 * o'clock and run clockwise in list order.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soldabex.safe.sdk.internal.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    /**
     * Replaced in onSizeChanged, so 100 applies only before the first layout.
     */
    private float pieChartCircleRadius = 100;

    private float mTextHeight;//文字高度

    /**
     * In sp; init converts it to pixels for the text paint.
     */
    private float mTextSize = 12;

    private TextPaint mTextPaint;

    private RectF pieChartCircleRectF = new RectF();//扇形的外切矩形位置

    private List<PieceDataHolder> pieceDataHolders = new ArrayList<>();

    /**
     * Pixel length of the radial part of each leader line beyond the pie edge.
     */
    private float firstLineLength = 50;     //起始的折线长度
    private float textBottom; //文字底部

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getContext().getResources().getDisplayMetrics()));
        mTextPaint.setFakeBoldText(true);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height of one text line, used to place the label above the line end and the percentage
        // below it.
        mTextHeight = fm.descent - fm.ascent;//往下的距离-往上的距离
        textBottom = fm.bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 400x300 view gives 300 / 2 = 150, and then a radius of 75.
        pieChartCircleRadius = w > h ? h / 2 : w / 2;//取视图宽高中较小者的一半
        pieChartCircleRadius = (int) pieChartCircleRadius / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is rebuilt on each draw from the current size, which keeps the pie centred.
        initPieChartCircleRectF();
        drawAllSectors(canvas);
    }

    /**
     * 绘制所有扇形
     * @param canvas : 用于绘制的画布
     * */
    private void drawAllSectors(Canvas canvas) {
        // Empty data leaves the loops with nothing to draw. If every value is 0, the angle
        // divisions are 0 / 0 and give NaN.
        float totalValue = 0;
        float totalAngle = 0;
        for (PieceDataHolder pieceDataHolder : pieceDataHolders) {
            totalValue += pieceDataHolder.value;
        }

        // totalAngle accumulates raw values, not degrees, and startAngle scales them to degrees.
        // Example: values 1 and 3 give the slices 0 to 90 and 90 to 360.
        for (PieceDataHolder pieceDataHolder : pieceDataHolders) {
            float startAngle = totalAngle / totalValue * 360;
            totalAngle += pieceDataHolder.value;
            float sweepAngle = pieceDataHolder.value / totalValue * 360;
            drawSector(canvas,
                    pieceDataHolder.color,
                    startAngle,
                    sweepAngle);

            drawMarkerLineAndText(canvas,
                    0xFFFFFFFF,
                    startAngle,
                    sweepAngle,
                    pieceDataHolder.marker,
                    new BigDecimal(pieceDataHolder.value * 100f / totalValue)
                            .setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
        }
    }

    /**
     * 初始化扇形赖以生存的矩形
     * */
    private void initPieChartCircleRectF() {
        pieChartCircleRectF.left = getWidth() / 2 - pieChartCircleRadius;
        pieChartCircleRectF.top = getHeight() / 2 - pieChartCircleRadius;
        pieChartCircleRectF.right = pieChartCircleRectF.left + pieChartCircleRadius * 2;
        pieChartCircleRectF.bottom = pieChartCircleRectF.top + pieChartCircleRadius * 2;
    }

    /**
     * 设置饼图数据
     * */
    public void setData(List<PieceDataHolder> pieceDataHolders) {
        // A null list keeps the current slices but still redraws. The elements are copied into
        // this view's list, so later changes to the caller's list are not seen.
        if (pieceDataHolders != null) {
            this.pieceDataHolders.clear();
            this.pieceDataHolders.addAll(pieceDataHolders);
        }
        invalidate();
    }

    /**
     * 绘制一个分区的扇形。
     *
     * @param canvas     画布
     * @param color      该分区的颜色
     * @param startAngle 该分区起始位置的角度
     * @param sweepAngle 该分区应当占据的角度
     */
    protected void drawSector(Canvas canvas, int color, float startAngle, float sweepAngle) {
        Paint pieChartPaint = new Paint();
        pieChartPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pieChartPaint.setStyle(Paint.Style.FILL);
        pieChartPaint.setColor(color);
        canvas.drawArc(pieChartCircleRectF, startAngle, sweepAngle, true, pieChartPaint);
    }

    /**
     * 绘制扇形末尾的指示线和文字。
     *
     * @param canvas     画布
     * @param color      指示线和文字的颜色
     * @param startAngle 扇形起始位置的角度
     * @param sweepAngle 扇形应当占据的角度
     * @param marker     此处文字,
     * @param percent    文字下方备注的百分比
     */
    protected void drawMarkerLineAndText(Canvas canvas, int color, float startAngle, float sweepAngle, String marker, float percent) {
        Paint markerLinePaint = new Paint();
        markerLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        markerLinePaint.setStyle(Paint.Style.STROKE);
        markerLinePaint.setColor(color);

        Path path = new Path();
        path.close();
        Logger2.debug("dev","startAngel:"+startAngle+"======sweepAngel::"+sweepAngle);
        // The leader line leaves from the slice's mid-angle. At exactly 90, 180 or 270 degrees, a
        // third of the sweep is used instead.
        float assistAngel = startAngle + sweepAngle / 2;
        if (assistAngel == 90 || assistAngel == 180 || assistAngel == 270){
            assistAngel = startAngle + sweepAngle / 3;
        }

        // The horizontal run is text size times character count, an estimate rather than a
        // measured width. marker must not be null.
        float markerTextLength = marker.length();
        float markerTextWidth = mTextPaint.getTextSize() * markerTextLength;

        // The start point lies on the pie edge, the centre plus the radius along the angle. y
        // grows downward, so angles below 180 point into the lower half.
        path.moveTo((float) (getWidth() / 2 + pieChartCircleRadius * Math.cos(Math.toRadians(assistAngel))),
                (float) (getHeight() / 2 + pieChartCircleRadius * Math.sin(Math.toRadians(assistAngel))));

        float firstLineEndX = (float) (getWidth() / 2 + (firstLineLength + pieChartCircleRadius) * Math.cos(Math.toRadians(assistAngel)));
        float firstLineEndY = (float) (getHeight() / 2 + (firstLineLength + pieChartCircleRadius) * Math.sin(Math.toRadians(assistAngel)));
        path.lineTo(firstLineEndX, firstLineEndY);
        float secondLineEndX;
        // Angles strictly between 90 and 270 lie on the left half, so the horizontal segment runs
        // left; all other angles run right.
        if (270f > assistAngel && assistAngel > 90f) {
            secondLineEndX = firstLineEndX - markerTextWidth;
        } else {
            secondLineEndX = firstLineEndX + markerTextWidth;
        }
        path.lineTo(secondLineEndX, firstLineEndY);
        canvas.drawPath(path, markerLinePaint);

        mTextPaint.setColor(color);
        // On the left, the left-aligned text starts at the outer end of the line. On the right, it
        // starts back at the elbow. Either way the text sits over the horizontal segment.
        if (270f > assistAngel && assistAngel > 90f) {
            canvas.drawText(marker, secondLineEndX, firstLineEndY - mTextHeight / 2+textBottom, mTextPaint);
            canvas.drawText((int) percent + "%", secondLineEndX, firstLineEndY + mTextHeight / 2+textBottom, mTextPaint);
        } else {
            canvas.drawText(marker, secondLineEndX - markerTextWidth, firstLineEndY - mTextHeight / 2+textBottom, mTextPaint);
            canvas.drawText((int) percent + "%", secondLineEndX - markerTextWidth, firstLineEndY + mTextHeight / 2+textBottom, mTextPaint);
        }
    }

    /**
     * 饼图分块的数据类
     */
    public static final class PieceDataHolder {
        private float value;
        private int color;
        private String marker;

        public PieceDataHolder(float value, int color, String marker) {
            this.value = value;
            this.color = color;
            this.marker = marker;
        }
    }
}
