/*
 * Registry entry for news; DefaultSettings decides enablement, and getModuleClass throws
 * ClassNotFoundException if its named class is absent.
 */
package com.soldabex.safe.sdk.internal;

public class NewsEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_NEWS;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.newsEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.news.NewsModule");
    }
}
