/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * A view that draws its BaiduMap: a plain background, circles, markers (their icons at their
 * anchors) and the my-location point. It has no tiles; a tap goes to the map's listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this, null);
        setWillNotDraw(false);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options);
        setWillNotDraw(false);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (r - l > 0 && b - t > 0) map.onViewLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas);
    }

    final void drawMap(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (Overlay o : map.overlays) {
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                PointF p = map.toScreen(c.center);
                float r = (float) (c.radius / map.metersPerPixel());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                if (c.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(c.stroke.strokeWidth);
                    paint.setColor(c.stroke.color);
                    canvas.drawCircle(p.x, p.y, r, paint);
                }
            }
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                PointF p = map.toScreen(m.position);
                if (m.icon != null && m.icon.bitmap != null && !m.icon.bitmap.isRecycled()) {
                    canvas.drawBitmap(m.icon.bitmap, p.x - m.anchorX * m.icon.bitmap.getWidth(),
                            p.y - m.anchorY * m.icon.bitmap.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 10, paint);
                }
            }
        }
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            PointF p = map.toScreen(new com.baidu.mapapi.model.LatLng(map.myLocationData.latitude,
                    map.myLocationData.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
    }
}
