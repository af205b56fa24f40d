/*
 * Worker task that records a connect request for one entry's phone once and logs a submit event
 * for it. The count of inbox SMS from that phone picks the branch: with no messages the
 * sent-request flag guards it, otherwise the received-request flag. Either branch sets its guard
 * flag and the shared request flag before logging, so repeated runs for the same phone log nothing
 * more.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.api.phonedata.PhoneDataConst;

final class SubmitEntityTask extends Task {

    final HomeDataBinder binder;
    final HeartEntity entity;

    SubmitEntityTask(HomeDataBinder binder, HeartEntity entity) {
        this.binder = binder;
        this.entity = entity;
    }

    @Override
    protected Object execute() {
        PhoneDataService logService = (PhoneDataService) ServiceRegistry.find("PhoneData");

        if (logService.getSmsQuery().getMessagesByAddress(PhoneDataConst.SmsBox.In, entity.getFollowPhone()).size() == 0) {
            if (!binder.heartConnect.getPreferences().hasSentRequest(entity.getFollowPhone())) {
                binder.heartConnect.getPreferences().setRequestSent(entity.getFollowPhone(), true);
                binder.heartConnect.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                // The logged text depends on getRegStatus, so registered and unregistered contacts
                // get different messages.
                if (entity.getRegStatus()) {
                    HomeDataBinder.logSubmitEvent(entity, "申请已发送,等待对方同意");
                } else {
                    HomeDataBinder.logSubmitEvent(entity, "TA不在线或尚未注册心连心");
                }
            }
        } else {
            if (!binder.heartConnect.getPreferences().hasReceivedRequest(entity.getFollowPhone())) {
                binder.heartConnect.getPreferences().setReceivedRequest(entity.getFollowPhone(), true);
                binder.heartConnect.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                if (entity.getRegStatus()) {
                    HomeDataBinder.logSubmitEvent(entity, "申请已发送，等待对方同意");
                } else {
                    HomeDataBinder.logSubmitEvent(entity, "已发送短信，等待TA同意");
                }
            }
        }

        return null;
    }
}
