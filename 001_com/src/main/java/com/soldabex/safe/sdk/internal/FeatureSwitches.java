package com.soldabex.safe.sdk.internal;

/**
 * Enable/disable switches of optional features.
 */
public 	interface FeatureSwitches {

	/**
	 * Each feature has a setter and getter pair. The parameter name has no effect on
	 * implementations.
	 */
	void setFeatureA(boolean mIsEnable);

	boolean isFeatureA();

	void setFeatureB(boolean mIsEnable);

	boolean isFeatureB();

	void setFeatureC(boolean mIsEnable);

	boolean isFeatureC();

	void setFeatureD(boolean mIsEnable);

	boolean isFeatureD();

	void setFeatureE(boolean mIsEnable);

	boolean isFeatureE();

	void setFeatureF(boolean mIsEnable);

	boolean isFeatureF();

	void setFeatureG(boolean mIsEnable);

	boolean isFeatureG();
}
