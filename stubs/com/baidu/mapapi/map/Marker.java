/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1.0f;
    String title;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; if (map != null) map.changed(); }
    public String getTitle() { return title; }
    public BitmapDescriptor getIcon() { return icon; }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (map != null) {
            map.overlays.remove(this);
            map.overlays.add(this);
            map.changed();
        }
    }
}
