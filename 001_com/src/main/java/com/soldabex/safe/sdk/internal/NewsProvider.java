/*
 * Fetches the news service from ServiceRegistry under "news".
 */
package com.soldabex.safe.sdk.internal;

public final class NewsProvider {

    private static NewsService getNewsService() {
        return (NewsService) ServiceRegistry.find("news");
    }
}
