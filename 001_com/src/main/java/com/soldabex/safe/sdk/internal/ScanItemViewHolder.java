/*
 * Groups the icon, title and summary views of one list row.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.ImageView;
import android.widget.TextView;

final class ScanItemViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView summaryView;
}
