/*
 * Resolves the tp_basis_fragment layout id for BasisListFragment's view delegate.
 */
package com.soldabex.safe.sdk.internal;

public class BasisListViewDelegate extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return getResourceResolver().getLayoutId("tp_basis_fragment");
    }
}
