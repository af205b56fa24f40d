/*
 * Maps six score categories to fixed integer tag indexes and back, so an int can be turned into
 * its category.
 */
package com.soldabex.safe.common.score;

public enum ScoreType {

    FraudMobile(0),

    MobileOpt(1),

    TrafficException(2),

    NetSafe(3),

    SpamSms(4),

    ScoreInterpretation(5);

    private int tagIndex = -1;

    ScoreType(int tagIndex) {
        this.tagIndex = tagIndex;
    }

    public final int getTagIndex() {
        return tagIndex;
    }

    /**
     * Returns the constant whose tag index equals type, for 0 through 5. Any other value, negative
     * ones included, falls through the switch and yields null, so callers must check the result.
     */
    public static ScoreType getScoreType(int type) {
        ScoreType scoreType = null;
        switch (type) {
            case 0:
                scoreType = ScoreType.FraudMobile;
                break;
            case 1:
                scoreType = ScoreType.MobileOpt;
                break;
            case 2:
                scoreType = ScoreType.TrafficException;
                break;
            case 3:
                scoreType = ScoreType.NetSafe;
                break;
            case 4:
                scoreType = ScoreType.SpamSms;
                break;
            case 5:
                scoreType = ScoreType.ScoreInterpretation;
                break;
        }

        return scoreType;
    }
}
