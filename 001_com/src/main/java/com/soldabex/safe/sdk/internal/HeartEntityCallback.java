/*
 * Receives the result of an entity fetch: either one HeartEntity or an empty notice.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

public interface HeartEntityCallback {

    void onEntity(HeartEntity entity);

    void onEmpty();

}
