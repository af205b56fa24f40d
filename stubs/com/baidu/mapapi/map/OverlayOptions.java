/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * What the map draws: markers and circles are built from these options.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
