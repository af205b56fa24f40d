package com.soldabex.safe.sdk.internal;

/**
 * A feature that can be toggled on and off.
 */
public interface SwitchableFeature {
	/** Toggle the feature. */
	void setEnabled(boolean enabled);

	/** Current state. */
	boolean isEnabled();
}
