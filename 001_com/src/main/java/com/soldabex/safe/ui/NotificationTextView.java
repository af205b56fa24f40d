/*
 * Text view that overlays a numbered badge on its top compound drawable. The constructor reads the
 * badge colors, size, padding, overlap and initial number from the NotificationTextView styleable
 * and computes the badge radius. setCompoundDrawables records the unbadged top as originalTop,
 * setNotification changes the number, and both end in redrawTopDrawable. That method either
 * restores originalTop when the number is empty, or paints originalTop plus a filled numbered
 * circle into a new bitmap and installs it. It installs through super so that originalTop keeps
 * the plain drawable.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.soldabex.safe.sdk.internal.ThemeManager;

public class NotificationTextView extends AppCompatTextView {

    private static final String TAG = "NotificationTextView";

    public static boolean temp = true;

    private TextPaint notificationTextPaint;
    private Paint notificationBackgroundPaint;
    private int notificationPadding;
    private int notificationOverlapSize;
    private float notificationRadius;
    private String notification;
    private float topNotificationDistanceAxis;
    private boolean redrawTop;
    private Drawable originalTop;

    public NotificationTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = ThemeManager.getSkin()
                .getStyleable(attributeSet, "NotificationTextView");

        notificationTextPaint = new TextPaint();
        notificationTextPaint.setColor(typedArray.getColor(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationTextColor"), 0xFFFFFFFF));
        notificationTextPaint.setTextSize(typedArray.getDimensionPixelSize(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationTextSize"), (int) (getTextSize() - 2)));
        notificationTextPaint.setAntiAlias(true);
        notificationTextPaint.setTextAlign(Paint.Align.CENTER);

        notificationBackgroundPaint = new Paint();
        notificationBackgroundPaint.setColor(typedArray.getColor(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationTextBackground"), 0xFFFF0000));
        notificationBackgroundPaint.setAntiAlias(true);

        int notificationInt = typedArray.getInteger(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationText"), 0);
        // A count of 0 becomes an empty string, which means no badge is drawn.
        notification = notificationInt == 0 ? "" : (notificationInt + "");

        notificationPadding = typedArray.getDimensionPixelOffset(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationTextPadding"), 5);

        notificationOverlapSize = typedArray.getDimensionPixelSize(
                ThemeManager.getSkin().getStyleableIndex("NotificationTextView_notificationOverlapSize"), 0);

        typedArray.recycle();

        // The radius is half the larger of the padded text width and padded text height, so the
        // circle fits the number in both directions. Example: a 20 px wide, 16 px tall number with
        // padding 5 gives max(30, 26) / 2 = 15.
        notificationRadius = Math.max(
                notificationTextPaint.measureText(notification) + notificationPadding * 2,
                notificationTextPaint.descent() - notificationTextPaint.ascent() + notificationPadding * 2) / 2;

        // Does the badge pass for a top drawable set while the superclass constructor ran.
        redrawTopDrawable();
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Any non-null top marks the drawable for a badge pass. originalTop keeps the plain
        // drawable that every pass composes from.
        redrawTop = top != null;
        originalTop = top;
        // The superclass constructor can call this override before this class's fields are
        // assigned. The paint is then still null, so the redraw is left to the end of this
        // constructor.
        if (notificationTextPaint != null) {
            redrawTopDrawable();
        }
    }

    private void redrawTopDrawable() {
        // Empty number: the plain original drawable is put back. Both branches clear the flag, so
        // each request is handled once.
        if (redrawTop && TextUtils.isEmpty(notification)) {
            redrawTop = false;
            Drawable[] ds = getCompoundDrawables();
            super.setCompoundDrawables(ds[0], originalTop, ds[2], ds[3]);
        }
        if (redrawTop && !TextUtils.isEmpty(notification)) {
            redrawTop = false;
            Drawable[] ds = getCompoundDrawables();
            Drawable drawableTop = originalTop;

            // Half the icon's larger side, used as the radius of a circle around the icon centre.
            float iconCenterToTextLeft = Math.max(drawableTop.getIntrinsicHeight(), drawableTop.getIntrinsicWidth()) / 2;

            // (r + c) / sqrt(2) is each axis component of a 45-degree offset of length r + c. The
            // badge centre therefore sits up and to the right of the icon centre, and with overlap
            // 0 its circle just touches the icon's circle.
            topNotificationDistanceAxis = (float) Math.pow(Math.pow((notificationRadius + iconCenterToTextLeft), 2) / 2, 0.5);

            // Example: a 48x48 icon and a radius of 15 give an axis distance of about 27.6 and an
            // 85x66 bitmap. The overlap size shrinks the width by twice its value and the height
            // by once.
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) ((topNotificationDistanceAxis + notificationRadius - notificationOverlapSize) * 2),
                    (int) (topNotificationDistanceAxis + notificationRadius + iconCenterToTextLeft - notificationOverlapSize),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            int rightPadding = (int) (notificationRadius + topNotificationDistanceAxis - iconCenterToTextLeft);

            // The bounds are borrowed for this draw and then restored, because originalTop is also
            // the drawable put back when the badge is cleared.
            Rect originalBounds = drawableTop.copyBounds();
            drawableTop.setBounds(rightPadding, rightPadding,
                    drawableTop.getIntrinsicWidth() + rightPadding,
                    drawableTop.getIntrinsicHeight() + rightPadding);
            drawableTop.draw(canvas);
            drawableTop.setBounds(originalBounds);

            // With overlap 0, x + radius equals the bitmap width and y - radius is 0, so the
            // circle touches the top and right edges.
            float x = (topNotificationDistanceAxis - notificationOverlapSize) * 2 + notificationRadius;
            float y = notificationRadius + notificationOverlapSize;

            canvas.drawCircle(x, y, notificationRadius, notificationBackgroundPaint);
            // The baseline is shifted so the text's ascent-to-descent box is centred vertically on
            // y.
            canvas.drawText(notification, x, y + (notificationTextPaint.descent() - notificationTextPaint.ascent()) / 2f - notificationTextPaint.descent(), notificationTextPaint);
            BitmapDrawable badgedTop = new BitmapDrawable(getResources(), bitmap);

            // Compound drawables need explicit bounds; the bitmap's intrinsic size is used.
            badgedTop.setBounds(0, 0, badgedTop.getIntrinsicWidth(), badgedTop.getIntrinsicHeight());
            super.setCompoundDrawables(ds[0], badgedTop, ds[2], ds[3]);
        }
    }

    public void setNotification(int number) {
        // The badge is always composed onto the original top drawable, so repeated calls replace it.
        this.notification = (number == 0 ? "" : (number + ""));
        // Only a view with a top drawable gets a badge pass now. Otherwise the number is stored
        // and used by a later setCompoundDrawables.
        redrawTop = originalTop != null;
        redrawTopDrawable();
    }
}
