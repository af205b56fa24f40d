package com.soldabex.safe.ui.linechart;

import com.soldabex.safe.sdk.internal.NumberFormatter;

/**
 * Represents a point in LineChartView.
 */

public class LineChartPoint {

    float x;// relative x, external param.
    float y;// relative y, external param.
    String xText;// x axis text
    String yText;// y axix text
    /**
     * The screen coordinates are set only while the point is drawn, and they stay zero until the
     * view has painted it once.
     */
    float xCoordinate;// absolute x coordinate on screen, calculated by self.
    float yCoordinate;// absolute y coordinate on screen, calculated by self.

    public LineChartPoint(float x, String xText, float y, String yText) {
        this.x = x;
        this.xText = xText;
        this.y = y;
        this.yText = yText;
    }

    /**
     * Formats the y value as the y text.
     * @param x relative x.
     * @param xText x axis text.
     * @param y relative y.
     */
    public LineChartPoint(float x, String xText, float y) {
        this.x = x;
        this.xText = xText;
        this.y = y;
        // The y value is truncated to a whole number before formatting, so 12.9 is shown as the
        // text for 12.
        yText = NumberFormatter.formatNumber((long) y);
    }
}
