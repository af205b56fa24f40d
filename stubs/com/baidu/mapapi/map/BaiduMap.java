/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * The map model behind a MapView: its status (centre, zoom), overlays, my-location point and
 * listeners. Points are placed with the Web Mercator projection (256 px tiles).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final int DEFAULT_SIZE = 720;

    final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView view, BaiduMapOptions options) {
        this.view = view;
        if (options != null && options.mapStatus != null) status = options.mapStatus;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    final void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        changed();
    }

    public final List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        changed();
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus next = update.apply(status, width(), height());
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
        status = next;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
        changed();
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public final void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusChangeListener = l; }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) notifyLoaded();
    }

    final void onViewLaidOut() {
        if (!loaded) {
            loaded = true;
            notifyLoaded();
        }
    }

    private void notifyLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) loadedCallback.onMapLoaded();
            }
        });
    }

    public final void snapshot(final SnapshotReadyCallback callback) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
                view.drawMap(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** A tap at view pixel (x, y): a marker under it gets the marker listener, else the map listener. */
    final void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                PointF p = toScreen(m.position);
                int w = m.icon != null ? m.icon.bitmap.getWidth() : 40;
                int h = m.icon != null ? m.icon.bitmap.getHeight() : 40;
                float left = p.x - m.anchorX * w, top = p.y - m.anchorY * h;
                if (x >= left && x <= left + w && y >= top && y <= top + h) {
                    if (markerClickListener != null && markerClickListener.onMarkerClick(m)) return;
                    break;
                }
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreen(x, y));
    }

    final void changed() {
        view.invalidate();
    }

    final int width() {
        return view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
    }

    final int height() {
        return view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
    }

    private static double worldX(double lon, double scale) {
        return (lon + 180.0) / 360.0 * scale;
    }

    private static double worldY(double lat, double scale) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
    }

    final PointF toScreen(LatLng p) {
        double scale = 256.0 * Math.pow(2, status.zoom);
        LatLng c = status.target;
        float x = (float) (worldX(p.longitude, scale) - worldX(c.longitude, scale) + width() / 2.0);
        float y = (float) (worldY(p.latitude, scale) - worldY(c.latitude, scale) + height() / 2.0);
        return new PointF(x, y);
    }

    final LatLng fromScreen(float x, float y) {
        double scale = 256.0 * Math.pow(2, status.zoom);
        LatLng c = status.target;
        double wx = worldX(c.longitude, scale) + x - width() / 2.0;
        double wy = worldY(c.latitude, scale) + y - height() / 2.0;
        double lon = wx / scale * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    /** Meters covered by one pixel at the map's centre. */
    final double metersPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
    }

    static float zoomToFit(LatLngBounds bounds, int widthPx, int heightPx) {
        if (bounds == null) return 12f;
        for (float z = 21f; z > 3f; z -= 0.5f) {
            double scale = 256.0 * Math.pow(2, z);
            double w = Math.abs(worldX(bounds.northeast.longitude, scale) - worldX(bounds.southwest.longitude, scale));
            double h = Math.abs(worldY(bounds.southwest.latitude, scale) - worldY(bounds.northeast.latitude, scale));
            if (w <= widthPx && h <= heightPx) return z;
        }
        return 3f;
    }
}
