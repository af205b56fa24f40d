package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

/**
 * For a member who has not accepted yet: logs the connect request once, picking the text from
 * whether an SMS was already sent to the member (HeartConnectController.requestConnect).
 */
final class ConnectRequestTask extends Task<Object> {
    private final HeartConnectController controller;
    private final HeartEntity entity;

    ConnectRequestTask(HeartConnectController controller, HeartEntity entity) {
        this.controller = controller;
        this.entity = entity;
    }

    @Override
    protected Object execute() {
        controller.requestConnect(entity);
        return null;
    }
}
