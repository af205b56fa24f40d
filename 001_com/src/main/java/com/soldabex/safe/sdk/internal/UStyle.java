package com.soldabex.safe.sdk.internal;

/**
 * Hanyu Pinyin Vcoalese mode switcher.<br>
 */

public final class UStyle {

    /**
     * to express ü as <tt>WITH_U_AND_COLON</tt>.<br>
     */
    public static final UStyle WITH_U_AND_COLON = new UStyle("WITH_U_AND_COLON");
    /**
     * to express ü as <tt>WITH_V</tt>.<br>
     */
    public static final UStyle WITH_V = new UStyle("WITH_V");
    /**
     * to express ü as <tt>WITH_U_UNICODE</tt>.<br>
     */
    public static final UStyle WITH_U_UNICODE = new UStyle("WITH_U_UNICODE");

    /**
     * String representation of this ü switcher.
     */
    protected String label;

    /**
     * The label is only stored; its getter is private, so it never leaves the class.
     */
    private UStyle(String label) {
        setLabel(label);
    }


    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }
}
