/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

public final class BaiduMapOptions {
    boolean zoomControlsEnabled = true, scaleControlEnabled = true, overlookingGesturesEnabled = true,
            rotateGesturesEnabled = true, zoomGesturesEnabled = true, scrollGesturesEnabled = true;
    Point scaleControlPosition;
    LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    MapStatus mapStatus;

    public BaiduMapOptions zoomControlsEnabled(boolean v) { zoomControlsEnabled = v; return this; }
    public BaiduMapOptions scaleControlEnabled(boolean v) { scaleControlEnabled = v; return this; }
    public BaiduMapOptions overlookingGesturesEnabled(boolean v) { overlookingGesturesEnabled = v; return this; }
    public BaiduMapOptions rotateGesturesEnabled(boolean v) { rotateGesturesEnabled = v; return this; }
    public BaiduMapOptions zoomGesturesEnabled(boolean v) { zoomGesturesEnabled = v; return this; }
    public BaiduMapOptions scrollGesturesEnabled(boolean v) { scrollGesturesEnabled = v; return this; }
    public BaiduMapOptions scaleControlPosition(Point p) { scaleControlPosition = p; return this; }
    public BaiduMapOptions logoPosition(LogoPosition p) { logoPosition = p; return this; }
    public BaiduMapOptions mapStatus(MapStatus s) { mapStatus = s; return this; }
}
