/*
 * Caches the finished marker, progress indicator, title and icon views of one progress row.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ProgressViewHolder {
    View finishView;
    View progressView;
    TextView titleView;
    ImageView iconView;
}
