/*
 * Holds the single StatisticsDao created when this class is first used.
 */
package com.soldabex.safe.sdk.internal;

final class StatisticsDaoHolder {
    static final StatisticsDao INSTANCE = new StatisticsDao((byte) 0);
}
