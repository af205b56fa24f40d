package com.soldabex.safe.sdk.internal;

/**
 * Hanyu Pinyin tone mode modifier.
 */

public final class ToneStyle {

    /**
     * to express Hanyu Pinyin as the format of <tt>WITH_TONE_NUMBER("WITH_TONE_NUMBER")</tt>.<br>
     */
    public static final ToneStyle WITH_TONE_NUMBER = new ToneStyle("WITH_TONE_NUMBER");
    /**
     * to express Hanyu Pinyin as the format of <tt>WITHOUT_TONE("WITHOUT_TONE")</tt>.<br>
     */
    public static final ToneStyle WITHOUT_TONE = new ToneStyle("WITHOUT_TONE");
    /**
     * to express Hanyu Pinyin as the format of <tt>WITH_TONE_MARK("WITH_TONE_MARK")</tt>.<br>
     */
    public static final ToneStyle WITH_TONE_MARK = new ToneStyle("WITH_TONE_MARK");

    /**
     * String representation of this tone switcher.
     */
    protected String label;

    /**
     * The label is only stored; its getter is private, so it never leaves the class.
     */
    private ToneStyle(String label) {
        setLabel(label);
    }


    /**
     * Returns string representation of this tone switcher.
     */
    private String getLabel() {
        return label;
    }


    /**
     * Set enumration value of tone switcher.<br>
     *
     * @param label string representation of tone switcher to set.
     */
    private void setLabel(String label) {
        this.label = label;
    }
}
