package com.solsalix.extlib.smsfilter.widget;

/**
 * Gives the indicator and divider colour of each tab of a SlidingTabLayout.
 */
public interface TabColorizer {
    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
