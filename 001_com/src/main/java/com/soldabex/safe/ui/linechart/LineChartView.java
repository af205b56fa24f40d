/*
 * Draws a line chart that scrolls sideways. Each point added through addPoint, addPointList or
 * resetPointList updates the largest y value and the widest x label, and these set the rounded y
 * scale and its labels. Each onDraw works out the layout (slot width, gap, scroll range, visible
 * index range), draws the fixed y grid and labels, then draws the visible points and segments and
 * stores each point's screen coordinates. Touch goes through a GestureDetector. Taps hit-test the
 * stored coordinates to show a detail popup, and drags and flings change scrollX through the
 * clamping scrollTo, so gestures rely on values from the latest draw.
 */
package com.soldabex.safe.ui.linechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.NumberFormatter;
import com.soldabex.safe.sdk.internal.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom LineChart view, line chart is make up of a list of LineChartPoint.
 * Features:
 * Dynamic coordinate units.
 * Custom your color theme.
 * Fling supported in horizontal direction.
 */

public class LineChartView extends View implements ValueAnimator.AnimatorUpdateListener,
        GestureDetector.OnGestureListener {

    private static final String TAG = LineChartView.class.getSimpleName();

    // maximum of shown blocks on x axis, default is 6.
    private int xAxisMaxShownBlocks;
    // blocks on Y axis, which determines how many y axis lines to show, default is 4.
    private int yAxisBlocks;
    // y axis Text, including bottom 0 value.
    private String[] yAxisScalesText;
    // x axis, y axis text size.
    private int axisTextSizePx;
    // point detail dialog's text size.
    private int detailTextSizePx;
    // offset between point mark and detail dialog
    private int detailDialogOffset;
    // height of detail dialog's triangle arrow.
    private int detailTriangleHeight;
    // detail dialog text horizontal padding
    private int detailTextPaddingHorizontal;
    // detail dialog text vertical padding
    private int detailTextPaddingVertical;
    // y axis text right margin
    private int yAxisTextMarginRight;
    // x axis text top margin
    private int xAxisTextMarginTop;
    // radius of point response zone which triggers tap event.
    private int pointRsponseRadius;
    // radius of point, which is drawn as circles
    private int pointRadius;

    // axis lines drawing brush.
    private Paint paintAxis;
    // y axis, x axis text paint.
    private TextPaint paintAxisText;
    // axis text's font metrics
    private Paint.FontMetrics fontMetrics;
    // height of x axis, y axis text
    private float defaultTextHeight;
    // point drawing brush
    private Paint paintLinePoint;
    // point detail dialog text paint.
    private Paint paintPointDetail;
    // point detail dialog rectangle
    private RectF detailRect;
    // point detail dialog rectangle's text
    private String detailText;

    // line chart area's width and height, excluding padding and axis texts.
    private int lineChartViewWidth;
    private int lineChartViewHeight;

    private GestureDetector gestureDetector;
    // max value appears on the Y axis.
    private float maxScaleY;
    // longest text len of x axis texts.
    private float longestXTextLen;
    // width of the longest y axis text.
    private float yAxisTextWidth;
    // list of points
    private List<LineChartPoint> points;

    /**
     * Shared by the no-data tip baseline and the popup's triangle arrow, so each use resets it
     * first.
     */
    private final Path mPath;
    private final int scaledMinimumFlingVelocity;
    /**
     * Fling velocity is divided by this to scale the fling distance to the view width.
     */
    private final int scaledMaximumFlingVelocity;

    /**
     * Plays a fling: 500 ms of decelerating int values, each applied through onAnimationUpdate.
     */
    private ValueAnimator flipAnimator;

    // maximum horizontal scroll offset.
    private int scrollXRange;

    // indicates whether to show point details.
    private boolean singleTapMark;
    // tap position extracted from MotionEvent.
    private int singleTapX;
    private int singleTapY;

    // start and end point index to show in the screen, including the part which is off the screen.
    private int startPointIndex;
    /**
     * Exclusive upper bound, kept at or below points.size(), so the draw and tap loops can use it
     * directly as a list index limit.
     */
    private int endPointIndex;

    // top-left corner of line chart view plus current x-y scrolled offset.
    private int viewStartXAddScrollX;
    private int viewStartYAddScrollY;

    /**
     * Set by onDown when the chart rests at either scroll end; the first onScroll then decides
     * whether to keep the gesture from the parent.
     */
    private boolean requestDisallowInterceptTouchByScroll;
    // won't show origin value at first time of init.
    private boolean showOrigin;
    // largest y value of all points.
    private float largestYValue;

    /**
     * Reads sizes from the skin's styled attributes and falls back to the dp defaults shown when
     * an attribute is not set.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = ThemeManager.getSkin().obtainStyledAttributes(attrs, "common_LineChartView");
        xAxisMaxShownBlocks = array.getInt(
                ThemeManager.getSkin().getStyleable("common_LineChartView_xAxisMaxShownBlocks"), 6);
        yAxisBlocks = array.getInt(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_yAxisBlocks"), 4);
        // One label per horizontal grid line, counting the bottom zero line, so 4 blocks give 5
        // labels stored top to bottom.
        yAxisScalesText = new String[yAxisBlocks + 1];
        axisTextSizePx = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_axisTextSize"), DensityUtil.dip2px(14.0F));
        detailTextSizePx = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_detailTextSize"), DensityUtil.dip2px(14.0F));
        detailDialogOffset = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_detailDialogOffset"), DensityUtil.dip2px(8.0F));
        detailTriangleHeight = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_detailDialogTriangleHeight"), DensityUtil.dip2px(5.0F));
        detailTextPaddingHorizontal = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_detailTextPaddingHorizontal"), DensityUtil.dip2px(10.0F));
        detailTextPaddingVertical = array.getDimensionPixelSize(ThemeManager.getSkin()
                .getStyleable("common_LineChartView_detailTextPaddingVertical"), DensityUtil.dip2px(5.0F));
        // These four sizes are not styleable; pointRadius is in raw pixels while the other three
        // are converted from dp.
        yAxisTextMarginRight = DensityUtil.dip2px(14.0F);
        xAxisTextMarginTop = DensityUtil.dip2px(5.0F);
        pointRadius = 10;
        pointRsponseRadius = DensityUtil.dip2px(10.0F);
        array.recycle();

        paintAxis = new Paint();
        getResources();
        paintAxis.setColor(ThemeManager.getSkin().getColor("common_line_chart_y_axis"));
        paintAxis.setAntiAlias(true);

        paintAxisText = new TextPaint();
        paintAxisText.setColor(ThemeManager.getSkin().getColor("common_line_chart_text"));
        paintAxisText.setTextSize(axisTextSizePx);
        paintAxisText.setAntiAlias(true);

        fontMetrics = paintAxisText.getFontMetrics();
        defaultTextHeight = fontMetrics.descent - fontMetrics.ascent;
        // The top y label is centred on the top grid line, so half its height sits above the
        // chart; top padding is raised to at least that half so the label is not cut off.
        if (getPaddingTop() < defaultTextHeight / 2) {
            setPadding(getPaddingLeft(), (int) (getPaddingTop() + defaultTextHeight / 2), getPaddingRight(), getPaddingBottom());
        }

        paintLinePoint = new Paint();
        paintLinePoint.setAntiAlias(true);
        // The stroke width affects the connecting segments; circles are drawn with the default
        // fill style.
        paintLinePoint.setStrokeWidth(5);
        paintLinePoint.setColor(ThemeManager.getSkin()
                .getColor("common_line_chart_line_and_point"));

        paintPointDetail = new TextPaint();
        paintPointDetail.setTextAlign(Paint.Align.CENTER);
        paintPointDetail.setTextSize(detailTextSizePx);
        paintPointDetail.setAntiAlias(true);
        paintPointDetail.setColor(Color.WHITE);

        gestureDetector = new GestureDetector(getContext(), this);

        points = new ArrayList<>();

        mPath = new Path();
        detailRect = new RectF();

        scaledMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        scaledMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

        initFlipAnimator();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector keeps receiving the gesture, and its result is
        // returned as the touch result.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         /* widthMeasureSpec: measure specification indicating the width, contains size and mode.
         * heightMeasureSpec: measure specification indicating the height.
         */
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec); // width given by the parent
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec); // width measure mode
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec); // height given by the parent
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec); // height measure mode
        int width = 0;
        int height = 0;
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSize;
        } else {
            // When the width is not fixed, it holds xAxisMaxShownBlocks + 1 slots, each as wide as
            // the widest x label but at least one point diameter, plus the y label column.
            // Example: slot 60, 6 blocks: 420 + label width + margin + padding.
            float longestXTextSizeSum = longestXTextLen;
            if (longestXTextLen < pointRadius * 2) {
                longestXTextSizeSum = pointRadius * 2;
            }
            width = (int) (longestXTextSizeSum * (xAxisMaxShownBlocks + 1)
                    + yAxisTextWidth + yAxisTextMarginRight
                    + getPaddingLeft() + getPaddingRight());
            if (widthMeasureMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthMeasureSize);
            }
        }
        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            height = heightMeasureSize;
        } else {
            // Plot height of 200 dp, plus one x label row with its top margin, plus half a label
            // height; vertical padding is not added here.
            height = (int) (xAxisTextMarginTop + defaultTextHeight + DensityUtil.dip2px(200.0F) + defaultTextHeight / 2);
            if (heightMeasureMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightMeasureSize);
            }
        }
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (points.size() <= 0) {
            // The redraw that follows the scroll reset paints the tip at scroll 0, so the tip is
            // never drawn while the view is scrolled.
            if (getScrollX() != 0) {
                scrollTo(0, getScrollY());
            } else {
                String noDataTip = "没有数据!";
                float tipWidth = paintAxisText.measureText(noDataTip);
                mPath.reset();
                // The baseline runs across the tip's own width, centred in the view at mid height.
                mPath.moveTo((getWidth() - tipWidth) / 2, getHeight() / 2);
                mPath.lineTo((getWidth() + tipWidth) / 2, getHeight() / 2);
                canvas.drawTextOnPath(noDataTip, mPath, 0, 0, paintAxisText);
            }
        } else {
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            // The plot area excludes the x label row below it and the y label column to its left.
            lineChartViewHeight = viewHeight - getPaddingTop() - getPaddingBottom()
                    - (int) defaultTextHeight - xAxisTextMarginTop;
            lineChartViewWidth = viewWidth - getPaddingLeft() - getPaddingRight()
                    - (int) yAxisTextWidth - yAxisTextMarginRight;

            float longestXTextSizeSum = longestXTextLen;
            if (longestXTextLen < pointRadius * 2) {
                longestXTextSizeSum = pointRadius * 2;
            }

            // x axis characteristics
            int blocks = xAxisMaxShownBlocks;
            // A block is the gap between two neighbouring points. There are at most
            // xAxisMaxShownBlocks blocks, fewer if there are fewer points, and the count drops
            // until every slot fits in the width.
            if (points.size() < xAxisMaxShownBlocks + 1) {
                blocks = points.size() - 1;
            }
            while ((blocks + 1) * longestXTextSizeSum > lineChartViewWidth) {
                blocks--;
            }
            // A single point gives 0 blocks; forcing 1 keeps the divisor below above zero.
            if (blocks == 0) {
                blocks = 1;
            }
            // Width left after the slots is split evenly into gaps. Example: width 600, slot 60, 6
            // blocks: (600 - 7*60) / 6 = 30, so points are 90 px apart.
            float xAxisBlockWidth = (lineChartViewWidth - (blocks + 1) * longestXTextSizeSum) / blocks;

            float xAxisTextBottom = viewHeight - getPaddingBottom() - fontMetrics.bottom;
            // y axis y value's origin
            int yAxis0Y = getPaddingTop() + lineChartViewHeight;

            // Reduces to size*step - width - gap. Example: 10 points, step 90, width 600, gap 30:
            // 900 - 600 - 30 = 270, plus 40 px, gives a range of 310.
            float totalWidth = (points.size() - lineChartViewWidth / (longestXTextSizeSum + xAxisBlockWidth))
                    * (longestXTextSizeSum + xAxisBlockWidth) - xAxisBlockWidth;
            scrollXRange = (int) (totalWidth + 10 * 4);
            if (scrollXRange < 0) scrollXRange = 0;

            // scrollXRange is only known after the layout is computed, so a jump to the newest
            // points on the first draw after a reset has to happen here; that frame is skipped and
            // redrawn at the new scroll.
            if (!showOrigin) {
                scrollToEnd();
                showOrigin = true;
                invalidate();
                return;
            }

            // Starts one point before the first point at the left edge, so the segment that comes
            // in from off-screen is still drawn.
            startPointIndex = (int) (getScrollX() / (longestXTextSizeSum + xAxisBlockWidth)) <= 0 ?
                    0 : (int) (getScrollX() / (longestXTextSizeSum + xAxisBlockWidth)) - 1;
            // Example: scroll 310, width 600, step 90: 910/90 gives 10; 10 px remain, which is
            // more than 0 mod 60, so 11; the extra +1 makes it exclusive, 12; the clamp brings it
            // to 10 points.
            endPointIndex = (int) ((getScrollX() + lineChartViewWidth) / (longestXTextSizeSum + xAxisBlockWidth));
            if ((getScrollX() + lineChartViewWidth - (longestXTextSizeSum + xAxisBlockWidth) * endPointIndex) % longestXTextSizeSum > 0) {
                endPointIndex++;
            }
            endPointIndex++;
            while (endPointIndex > points.size()) {
                endPointIndex = endPointIndex - 1;
            }

            int yAxisBlockHeight = lineChartViewHeight / yAxisBlocks;
            int xAxisStartX = getPaddingLeft() + (int) yAxisTextWidth + yAxisTextMarginRight;
            int xAxisEndX = 0;
            // The canvas is moved by the scroll, so adding scrollX keeps the grid lines and y
            // labels at the same spot on screen while the points move.
            viewStartXAddScrollX = xAxisStartX + getScrollX();
            viewStartYAddScrollY = getPaddingTop() + getScrollY();
            xAxisEndX = viewStartXAddScrollX + lineChartViewWidth;

            // Moves each label's baseline so its text is centred on its grid line.
            float yAxisTextYDiff = defaultTextHeight / 2 - fontMetrics.descent;
            float yAxisTextRightX = viewStartXAddScrollX - yAxisTextMarginRight;
            paintAxisText.setTextAlign(Paint.Align.RIGHT);
            // Row 0 is the top line and carries the largest value; the last row is the zero line.
            for (int i = 0; i <= yAxisBlocks; i++) {
                int y = (viewStartYAddScrollY + (yAxisBlockHeight) * i);
                canvas.drawLine(viewStartXAddScrollX, y, xAxisEndX, y, paintAxis);// y axis lines
                canvas.drawText(yAxisScalesText[i], yAxisTextRightX, y + yAxisTextYDiff, paintAxisText);// y axis scales
            }

            // Each point is centred in its slot, half a slot in from the plot's left edge.
            float nextXAxisTextStartX = xAxisStartX + longestXTextSizeSum / 2;
            paintAxisText.setTextAlign(Paint.Align.CENTER);
            // line chart
            canvas.save();
            // Clipped to the plot's visible width. The top is raised by pointRadius so circles on
            // the top line stay whole, and the bottom reaches the view bottom so x labels still
            // show.
            canvas.clipRect(viewStartXAddScrollX, viewStartYAddScrollY - pointRadius, viewStartXAddScrollX + lineChartViewWidth, viewHeight);
            for (int i = startPointIndex; i < endPointIndex; i++) {
                LineChartPoint point = points.get(i);
                // Coordinates are in content space, step * i from the first slot. They are stored
                // so that taps and the popup can use them later.
                point.xCoordinate = nextXAxisTextStartX + (longestXTextSizeSum + xAxisBlockWidth) * i;

                canvas.drawText(point.xText, point.xCoordinate, xAxisTextBottom, paintAxisText);
                // Example: maxScaleY 96, plot height 400, y 48 gives 200 px above the zero line.
                point.yCoordinate = yAxis0Y - (point.y / maxScaleY) * lineChartViewHeight;
                canvas.drawCircle(point.xCoordinate,
                        point.yCoordinate, pointRadius, paintLinePoint);
                // Connects to the previous point using the coordinates stored on it.
                if (i > 0) {
                    LineChartPoint lastPoint = points.get(i - 1);
                    canvas.drawLine(lastPoint.xCoordinate, lastPoint.yCoordinate, point.xCoordinate, point.yCoordinate, paintLinePoint);
                }
            }
            canvas.restore();

            // The popup is drawn on only one frame: the flag is cleared here, so the next redraw,
            // such as one caused by a scroll, removes it.
            if (singleTapMark) {
                singleTapMark = false;
                canvas.drawPath(mPath, paintLinePoint);
                canvas.drawRoundRect(detailRect, 5, 5, paintLinePoint);

                float fontTextHeight = paintPointDetail.descent() - paintPointDetail.ascent();
                canvas.drawText(detailText, detailRect.centerX(),
                        detailRect.centerY() + fontTextHeight / 2 - paintPointDetail.descent(), paintPointDetail);
            }

        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps scrollX within 0..scrollXRange. While a popup is pending, the upper clamp is
        // skipped so onSingleTapUp can scroll past the end to show a popup at the right edge;
        // scrollBy from drags and flings also ends here.
        if (x <= 0) {
            x = 0;
        } else if (x > scrollXRange && !singleTapMark) {
            x = scrollXRange;
        }
        super.scrollTo(x, y);
    }

    /**
     * The max values are updated and the point is added before the axis scales are worked out.
     */
    public void addPoint(LineChartPoint point) {
        updateRelativeMaxData(point);
        points.add(point);
        updateCoordinateUnit();
        invalidate();
    }

    public void addPointList(List<LineChartPoint> point) {
        // A null list adds nothing, but the scale is still recomputed and the view redrawn.
        if (point != null) {
            for (LineChartPoint data : point) {
                updateRelativeMaxData(data);
            }
            points.addAll(point);
        }
        updateCoordinateUnit();
        invalidate();
    }

    public void resetPointList(List<LineChartPoint> list) {
        resetPointList(list, false);
    }

    public void resetPointList(List<LineChartPoint> list, boolean showOrigin) {
        // false makes the next draw jump to the end (newest points); true keeps the view at the
        // left, scrolled to 0 below.
        this.showOrigin = showOrigin;
        points.clear();
        maxScaleY = 0;
        largestYValue = 0;
        longestXTextLen = 0;
        addPointList(list);
        if (showOrigin) {
            scrollTo(0, 0);
        }
    }

    // make a note of the larger y value and longer text len.
    private void updateRelativeMaxData(LineChartPoint point) {
        if (point.y > largestYValue) {
            largestYValue = point.y;
        }
        // The widest x label sets the slot width for every point, so one long label spreads out
        // the whole chart.
        float textWidth = paintAxisText.measureText(point.xText);
        if (textWidth > longestXTextLen) {
            longestXTextLen = textWidth;
        }
    }

    // dynamically calculate y axis scales text.
    private void updateCoordinateUnit() {
        // With no points and no y maximum, the labels stay unset and the scale is left unchanged.
        if (largestYValue == 0 && points.size() == 0) {
            return;
        }
        // Example: max 70 is 1000110 in binary, 7 digits, so upper is 128 and lower is 64; 58 > 6,
        // so the top is 96. For max 100, 28 > 36 is false, so the top is 128. For any max of 1 or
        // more, the top is always above max.
        long max = (long) largestYValue;
        String binaryString = Long.toBinaryString(max);
        int upperPower = (int) Math.pow(2, binaryString.length());
        int lowerPower = upperPower >> 1;
        // 2^n if max is closer to it, otherwise 2^(n-1) + 2^(n-2).
        long maxNumber = (upperPower - max) > (max - lowerPower) ? ((lowerPower >> 1) + lowerPower) : upperPower;
        // The step is worked out in floating point, so 96 over 5 blocks gives steps of 19.2.
        double scaleStep = (double) maxNumber / yAxisBlocks;
        // Labels go from maxNumber down to 0. The label column width only grows and keeps the
        // widest label it has seen.
        for (int i = 0; i <= yAxisBlocks; i++) {
            yAxisScalesText[i] = NumberFormatter.formatNumber((long) ((yAxisBlocks - i) * scaleStep));
            float textWidth = paintAxisText.measureText(yAxisScalesText[i]);
            if (yAxisTextWidth < textWidth) {
                yAxisTextWidth = textWidth;
            }
        }
        // how large does the value appears on y axis?
        maxScaleY = maxNumber;
    }

    /**
     * Scroll view to max right position.
     */
    public void scrollToEnd() {
        // Uses the scrollXRange from the latest onDraw.
        scrollTo(scrollXRange, getScrollY());
    }

    private void initFlipAnimator() {
        flipAnimator = new ValueAnimator();
        flipAnimator.setInterpolator(new DecelerateInterpolator());
        flipAnimator.setDuration(500);
        flipAnimator.addUpdateListener(this);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Between the two ends a drag must scroll this chart, so the parent is stopped at once. At
        // either end the decision waits for the first onScroll's direction.
        if (getScrollX() < scrollXRange && getScrollX() != 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchByScroll = true;
        }
        // A touch stops any running fling.
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Turns the tap into content coordinates to match the stored point coordinates.
        singleTapX = (int) (motionEvent.getX() + getScrollX());
        singleTapY = (int) (motionEvent.getY() + getScrollY());
        boolean isPointTapped = false;
        if (!points.isEmpty()) {
            // Only points laid out by the latest draw are tested.
            for (int i = startPointIndex; i < endPointIndex; i++) {
                LineChartPoint point = points.get(i);
                // A point is hit when the tap falls inside a square of side 2 * pointRsponseRadius
                // around it.
                if (point.xCoordinate + pointRsponseRadius > singleTapX
                        && point.xCoordinate - pointRsponseRadius < singleTapX
                        && point.yCoordinate + pointRsponseRadius > singleTapY
                        && point.yCoordinate - pointRsponseRadius < singleTapY) {
                    singleTapMark = true;
                    // The popup text comes from the skin string with the point's yText filled in.
                    detailText = ThemeManager.getSkin().getString("cl_usage_detail_prefix", new Object[]{point.yText});
                    float dialogWidth = paintPointDetail.measureText(detailText);
                    float fontTextHeight = paintPointDetail.descent() - paintPointDetail.ascent();
                    // The popup sits above the point, detailDialogOffset plus the triangle height
                    // away, and is as tall as one text line plus its vertical padding.
                    detailRect.set(point.xCoordinate - dialogWidth / 2 - detailTextPaddingHorizontal,
                            (point.yCoordinate - detailDialogOffset
                                    - detailTriangleHeight
                                    - fontTextHeight - detailTextPaddingVertical * 2),
                            point.xCoordinate + dialogWidth / 2 + detailTextPaddingHorizontal,
                            (point.yCoordinate - detailDialogOffset
                                    - detailTriangleHeight));

                    mPath.reset();
                    // If the popup would rise above the plot top, it moves below the point and the
                    // arrow points up toward it.
                    if (detailRect.top < viewStartYAddScrollY) {
                        detailRect.set(detailRect.left,
                                (point.yCoordinate + detailDialogOffset
                                        + detailTriangleHeight),
                                detailRect.right,
                                (point.yCoordinate + detailDialogOffset
                                        + detailTriangleHeight
                                        + fontTextHeight + detailTextPaddingVertical * 2));

                        mPath.moveTo(point.xCoordinate, point.yCoordinate + detailDialogOffset);
                        mPath.lineTo(point.xCoordinate + detailTriangleHeight,
                                point.yCoordinate + detailDialogOffset + detailTriangleHeight);
                        mPath.lineTo(point.xCoordinate - detailTriangleHeight,
                                point.yCoordinate + detailDialogOffset + detailTriangleHeight);
                    } else {
                        mPath.moveTo(point.xCoordinate, point.yCoordinate - detailDialogOffset);
                        mPath.lineTo(point.xCoordinate + detailTriangleHeight,
                                point.yCoordinate - detailDialogOffset - detailTriangleHeight);
                        mPath.lineTo(point.xCoordinate - detailTriangleHeight,
                                point.yCoordinate - detailDialogOffset - detailTriangleHeight);
                    }
                    mPath.close();


                    // If the popup sticks out past the plot's left or right edge, the view scrolls
                    // so it fits plus 5 px, redraws, and returns right away. Otherwise the loop
                    // keeps going and a later hit replaces this one.
                    float X = detailRect.width() / 2;
                    int rectLeft = (int) (point.xCoordinate - X);
                    if (rectLeft < viewStartXAddScrollX) {
                        // Example: rectLeft 20 px left of the plot edge and scroll 300:
                        // scrollTo(275).
                        scrollTo(getScrollX() - (viewStartXAddScrollX - rectLeft) - 5, getScrollY());
                        invalidate();
                        return true;
                    } else {
                        int rectRight = (int) (point.xCoordinate + X);
                        int lineChartViewEndX = viewStartXAddScrollX + lineChartViewWidth;
                        if (rectRight > lineChartViewEndX) {
                            scrollTo(rectRight - lineChartViewEndX
                                    + getScrollX() + 5, getScrollY());
                            invalidate();
                            return true;
                        }
                    }
                }
            }

            invalidate();
            // True only if a point was hit; a tap on empty space is not consumed.
            isPointTapped = singleTapMark;
        }
        return isPointTapped;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        int currentX = getScrollX();
        // The distance is positive when the finger moves left, which raises scrollX and reveals
        // later points.
        float destX = currentX + v;
        if (requestDisallowInterceptTouchByScroll) {
            requestDisallowInterceptTouchByScroll = false;
            // At the left end moving right into the content, or at the right end moving back, the
            // chart claims the gesture. Otherwise the parent may take over the drag.
            if ((currentX == 0 && v > 0)
                    || (currentX >= scrollXRange && v < 0)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        scrollTo((int) destX, getScrollY());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        if (!points.isEmpty() && flipAnimator != null) {
            // Velocity is positive when the finger moves right, so the sign flip scrolls toward
            // earlier points. Example: velocity -4000, max 8000, width 1000 gives a start value of
            // 500, decreasing to 0.
            int widthDistance = (int) ((v / scaledMaximumFlingVelocity) * getWidth() * -1.0f);
            flipAnimator.setIntValues(widthDistance, 0);
            flipAnimator.start();
            return true;
        }
        return false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Scrolls by the current animated value each frame rather than by a difference, so the
        // per-frame step shrinks to zero over the animation and the total travel exceeds the start
        // value.
        scrollBy((Integer) valueAnimator.getAnimatedValue(), 0);
    }
}
