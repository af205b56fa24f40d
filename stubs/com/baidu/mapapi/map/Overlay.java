/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * One drawn thing on a BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }
}
