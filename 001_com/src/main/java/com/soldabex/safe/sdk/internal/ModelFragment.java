/*
 * Concrete binding fragment whose final getModelClass and getBinder both return null, so its
 * binder stays null. It registers a theme observer with ThemeManager from onAttach until onDetach.
 * On each resume it reports itself to FragmentDispatcher as attached, and on each pause as
 * detached.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Bundle;

public class ModelFragment<T extends Model,D extends DataBinder> extends ModelBindingFragment<T,D> {




    @Override
    protected final Class<T> getModelClass() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final D getBinder() {

        return null;
    }

    private ThemeObserver callbacks = new ThemeObserver() {

        @Override
        public void onReset() {
            // Reads the application theme and discards the result; getContext relies on the
            // fragment being attached.
            getContext().getApplicationContext().getTheme();
        }

        @Override
        public void onSkinChanged() {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
      ThemeManager.addObserver(callbacks);
    }
    public void onPause() {
        super.onPause();
        FragmentDispatcher.getInstance().notifyDetached(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentDispatcher.getInstance().notifyAttached(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ThemeManager.removeObserver(callbacks);
    }

    protected static void onEnterForeground() {
    }
    protected static void onLeaveForeground() {
    }

}
