/*
 * Caches the views of one result row as its tag, so ScanResultAdapter looks them up once per
 * inflated layout.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ScanResultViewHolder {
    View layoutView;
    TextView headerView;
    TextView nameView;
    TextView timeView;
    ImageView iconView;
}
