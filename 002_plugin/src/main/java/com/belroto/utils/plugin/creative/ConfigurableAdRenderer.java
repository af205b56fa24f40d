package com.belroto.utils.plugin.creative;

import android.graphics.Color;
import android.view.View;

import com.belroto.utils.plugin.net.AdBean;

/**
 * A renderer whose views can be set up by the caller as they are made.
 */
public interface ConfigurableAdRenderer extends AdRenderer {

	/** Called with each view made, by role ("1_parent", "2_container", "3_image", "3_cancel_image", ...). */
	interface AdViewCallback {
		void onViewCreated(String role, View view, AdBean unit);
	}

	/** Sets the ad's click, the close button's click and the mask colour. */
	interface ConfigurableAdCallback extends AdViewCallback {
		View.OnClickListener getClickListener();

		View.OnClickListener getCancelListener();

		String getPreferredMaskColor();

		@Override
		default void onViewCreated(String role, View view, AdBean unit) {
			if ("1_parent".equals(role)) {
				view.setBackgroundColor(Color.parseColor(getPreferredMaskColor()));
			} else if ("3_image".equals(role)) {
				view.setOnClickListener(getClickListener());
			} else if ("3_cancel_image".equals(role)) {
				view.setOnClickListener(getCancelListener());
			}
		}
	}

	void setCallback(AdViewCallback callback);
}
