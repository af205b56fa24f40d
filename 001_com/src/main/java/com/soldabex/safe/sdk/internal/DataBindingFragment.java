/*
 * Fragment base that takes a DataBinder from getDataBinder, drops it in onDestroy and fetches it
 * again in onViewStateRestored when it is null.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;

/**
 * xml databinding 辅助fragment
 *
 */

public abstract class DataBindingFragment<T extends Model,D extends DataBinder> extends BaseSupportFragment<T>  {

    /**
     * This initializer runs during construction, so a subclass getDataBinder still sees its own
     * fields unset.
     */
    protected D mBinder = getDataBinder();

    public abstract D getDataBinder();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空引用
        mBinder = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mBinder == null) {
            mBinder = getDataBinder();
        }
    }


}
