/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;

    public LatLng getCenter() { return center; }
    public int getRadius() { return radius; }
}
