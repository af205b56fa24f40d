/*
 * Declares start and finish notices plus sub-interfaces that add a completion or state-change
 * call. The type parameter names a result type that no method here uses. The VALUE constants are
 * plain ints counting up from zero.
 */
package com.soldabex.safe.sdk.internal;

import android.util.SparseArray;

import java.util.List;
import java.util.Objects;

public interface Callback<T> {

    /**
     * called when it starts.<br>
     */
    void onStart();

    /**
     * called when it finished.<br>
     */
    void onFinish();


    interface SparseCallback extends Callback<SparseArray<List<Objects>>> {

        int VALUE_0 = 0;
        int VALUE_1 = 1;
    }

    /**
     * StateCallback adds onStateChanged to onStart and onFinish, and its seven constants run from
     * 0 to 6.
     */
    interface StateCallback extends Callback<SparseArray<List<Objects>>> {

        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;

        void onStateChanged();
    }

    interface VoidCallback extends Callback<Void> {

        void onComplete();

    }

    interface EmptyCallback extends Callback<Void> {
    }
}
