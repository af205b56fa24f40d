package com.soldabex.safe.ui.svgimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text avatars: the name (or number) drawn in white, centred on a round coloured badge, for
 * people who have no photo.
 */
public final class DrawNumberRect {
    private DrawNumberRect() {
    }

    /** A 40dp badge with 13sp text. */
    public static Bitmap textToBitmap(String text) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        float scaled = Resources.getSystem().getDisplayMetrics().scaledDensity;
        int size = (int) (40 * density + 0.5f);
        return textToBitmap(text, (int) (13 * scaled + 0.5f), size, size);
    }

    /**
     * A badge of width x height pixels with the text at textSize pixels; text that does not fit
     * is cut to its last characters (e.g. the end of a phone number).
     */
    public static Bitmap textToBitmap(String text, int textSize, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF42A5F5);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        String shown = text == null ? "" : text;
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        while (shown.length() > 1 && paint.measureText(shown) > width * 0.85f) {
            shown = shown.substring(1);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(shown, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2f, paint);
        return bitmap;
    }
}
