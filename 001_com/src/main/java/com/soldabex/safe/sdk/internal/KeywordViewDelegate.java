/*
 * Resolves the filter_keyword_fragment layout id through the skin proxy for KeywordFragment.
 */
package com.soldabex.safe.sdk.internal;

public class KeywordViewDelegate extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return getSkinProxy().getLayoutId("filter_keyword_fragment");
    }
}
