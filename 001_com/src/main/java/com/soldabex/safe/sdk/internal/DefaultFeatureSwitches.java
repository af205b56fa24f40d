/*
 * Answers each FeatureSwitches query by reading a DefaultSettings flag at call time, so a changed
 * flag shows up on the next call; ModuleFacade holds one instance and hands it out.
 */
package com.soldabex.safe.sdk.internal;

public final class DefaultFeatureSwitches implements FeatureSwitches {
    @Override
    public final boolean isFeatureOneEnabled() {
        return DefaultSettings.featureOneEnabled;
    }

    @Override
    public final boolean isFeatureTwoEnabled() {
        return DefaultSettings.featureTwoEnabled;
    }

    @Override
    public final boolean isFeatureThreeEnabled() {
        return DefaultSettings.featureThreeEnabled;
    }

    /**
     * Inverted: returns true when featureFourEnabled is false.
     */
    @Override
    public final boolean isFeatureFourDisabled() {
        return !DefaultSettings.featureFourEnabled;
    }

    /**
     * Reads featureOneEnabled, the same flag as isFeatureOneEnabled, so these two switches always
     * agree.
     */
    @Override
    public final boolean isFeatureFiveEnabled() {
        return DefaultSettings.featureOneEnabled;
    }

    @Override
    public final boolean isFeatureSixEnabled() {
        return DefaultSettings.featureSixEnabled;
    }

    @Override
    public final boolean isFeatureSevenEnabled() {
        return DefaultSettings.featureSevenEnabled;
    }

    @Override
    public final boolean isFeatureEightEnabled() {
        return DefaultSettings.featureEightEnabled;
    }
}
