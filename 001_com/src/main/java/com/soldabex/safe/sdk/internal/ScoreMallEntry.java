/*
 * Registry entry for score_mall; DefaultSettings decides enablement, and the module class is
 * loaded by name when getModuleClass is called.
 */
package com.soldabex.safe.sdk.internal;

public class ScoreMallEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_SCORE_MALL;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.scoreMallEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.score.ScoreMallModule");
    }
}
