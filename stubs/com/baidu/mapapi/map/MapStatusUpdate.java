/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * A change of the map's status, applied to the map's current status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    Float zoomTo;
    float zoomBy;
    LatLngBounds bounds;

    MapStatus apply(MapStatus current, int widthPx, int heightPx) {
        LatLng t = current.target;
        float z = current.zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            z = BaiduMap.zoomToFit(bounds, widthPx, heightPx);
        }
        if (target != null) t = target;
        if (zoomTo != null) z = zoomTo;
        z += zoomBy;
        return new MapStatus(t, z);
    }
}
