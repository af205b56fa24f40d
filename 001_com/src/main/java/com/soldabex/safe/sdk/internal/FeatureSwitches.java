/*
 * Defines on/off switches. Features A to G have setters that do nothing and getters that return
 * false. Features One to Eight must be supplied by each implementer. The crash options default to
 * false.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Enable/disable switches of optional features.
 */
public 	interface FeatureSwitches {

	/**
	 * The argument is dropped, so setFeatureA(true) changes nothing unless an implementer
	 * overrides this setter and reads the value back in its own isFeatureA.
	 */
	default void setFeatureA(boolean mIsEnable) {
	}

	default boolean isFeatureA() {
		return false;
	}

	default void setFeatureB(boolean mIsEnable) {
	}

	default boolean isFeatureB() {
		return false;
	}

	default void setFeatureC(boolean mIsEnable) {
	}

	default boolean isFeatureC() {
		return false;
	}

	default void setFeatureD(boolean mIsEnable) {
	}

	default boolean isFeatureD() {
		return false;
	}

	default void setFeatureE(boolean mIsEnable) {
	}

	default boolean isFeatureE() {
		return false;
	}

	default void setFeatureF(boolean mIsEnable) {
	}

	default boolean isFeatureF() {
		return false;
	}

	default void setFeatureG(boolean mIsEnable) {
	}

	default boolean isFeatureG() {
		return false;
	}

	// The switches this build reads (DefaultFeatureSwitches gives them from DefaultSettings).

	boolean isFeatureOneEnabled();

	boolean isFeatureTwoEnabled();

	boolean isFeatureThreeEnabled();

	/**
	 * Unlike its neighbours, this switch reports the disabled state, so true means the fourth
	 * feature is off.
	 */
	boolean isFeatureFourDisabled();

	boolean isFeatureFiveEnabled();

	boolean isFeatureSixEnabled();

	boolean isFeatureSevenEnabled();

	boolean isFeatureEightEnabled();

	// Crash reporting is off in this build.

	default boolean isCrashReportEnabled() {
		return false;
	}

	default boolean isCrashUploadEnabled() {
		return false;
	}

	default boolean shouldDeleteCrashFiles() {
		return false;
	}
}
