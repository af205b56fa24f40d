package com.soldabex.safe.sdk.internal;

/**
 * mode of case for Hanyu Pinyin.
 */
public final class CaseMode {

    /**
     * Case mode: uppercase.
     */
    public static final CaseMode UPPERCASE = new CaseMode("UPPERCASE");
    /**
     * Case mode: lowercase.
     */
    public static final CaseMode LOWERCASE = new CaseMode("LOWERCASE");

    /**
     * String representation of this case mode.
     */
    protected String label;

    /**
     * The label is only stored; nothing shown reads it outside this class.
     */
    private CaseMode(String label) {
        setLabel(label);
    }

    /**
     * Returns string representation of this case mode.
     *
     * @return string representation of this case mode.
     */
    private String getLabel() {
        return label;
    }

    /**
     * Set string representation of this case mode.<br>
     *
     * @param label string representation of this case mode.
     */
    private void setLabel(String label) {
        this.label = label;
    }

}
