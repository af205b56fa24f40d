package com.soldabex.safe.ui.svgimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * Map markers: the avatar drawable set in a round pin with a point at the bottom, the point being
 * the marked place.
 */
public final class DrawSvgpic {
    private DrawSvgpic() {
    }

    public static Bitmap drawBitmap(Context context, Drawable avatar) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (48 * density + 0.5f);
        int height = (int) (58 * density + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1E88E5);
        float radius = width / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        Path point = new Path();
        point.moveTo(radius * 0.5f, radius * 1.6f);
        point.lineTo(radius * 1.5f, radius * 1.6f);
        point.lineTo(radius, height);
        point.close();
        canvas.drawPath(point, paint);
        if (avatar != null) {
            int inset = (int) (4 * density + 0.5f);
            avatar.setBounds(inset, inset, width - inset, width - inset);
            avatar.draw(canvas);
        }
        return bitmap;
    }
}
