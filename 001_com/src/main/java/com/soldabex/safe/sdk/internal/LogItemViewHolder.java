/*
 * Caches the six text views of one scan log row, kept in the row's tag by ScanLogAdapter.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.TextView;

final class LogItemViewHolder {
    TextView timeView;
    TextView resultView;
    TextView virusCountView;
    TextView virusTitleView;
    TextView pseudoCountView;
    TextView pseudoTitleView;
}
