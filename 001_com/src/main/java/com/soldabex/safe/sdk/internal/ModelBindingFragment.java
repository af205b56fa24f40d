/*
 * Fragment base whose binder starts null. It is fetched lazily from getBinder after view state is
 * restored and cleared in onDestroy.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;

public abstract class ModelBindingFragment<T extends Model,D extends DataBinder> extends BaseFragment<T> {

    protected D binder = null;

    public abstract D getBinder();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空引用
        binder = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a null binder is filled here, so a binder already set is kept.
        if (binder == null) {
            binder = getBinder();
        }
    }


}
