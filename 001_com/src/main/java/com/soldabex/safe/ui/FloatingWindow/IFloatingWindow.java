/*
 * Contract for an overlay: initView first, then show and close.
 */
package com.soldabex.safe.ui.FloatingWindow;

import android.view.View;

public interface IFloatingWindow {
    void initView(View view);

    void show();

    void close();
}
