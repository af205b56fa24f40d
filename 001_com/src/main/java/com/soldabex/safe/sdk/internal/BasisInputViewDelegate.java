/*
 * Resolves the tp_basis_input_layout layout id by name through the resource resolver.
 */
package com.soldabex.safe.sdk.internal;

public class BasisInputViewDelegate extends BaseFragment2 {
    @Override
    protected final int getLayoutId() {
        return getResourceResolver().getLayoutId("tp_basis_input_layout");
    }
}
