/*
 * A result group with a title and a type. credible is true when the type is 0 or the title equals
 * the skin's "credible" or "whitelist" title string.
 */
package com.soldabex.safe.sdk.internal;

public final class ResultCategory {
    public String title;
    public int type;
    public boolean credible;

    public ResultCategory(final String title, final int type) {
        this.title = title;
        this.type = type;
        // Worked out only here, so later writes to title or type do not update credible.
        this.credible = type == 0
                || ThemeManager.getSkin().getString("av_result_title_credible").equals(title)
                || ThemeManager.getSkin().getString("av_result_title_whitelist").equals(title);
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isCredible() {
        return this.credible;
    }
}
