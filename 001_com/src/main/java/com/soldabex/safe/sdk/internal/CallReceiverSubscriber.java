/*
 * Opens the report screen for an incoming number with no known link to the user. onEvent reads the
 * event arguments, then checks the TcProtect and PhoneData services and ReportCallDao in turn. The
 * first check that matches returns, so ReportModule.startReportActivity runs only when every
 * filter passes.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;

public final class CallReceiverSubscriber extends EventSubscriber {

    @Override
    public String getName() {
        return "event_name_call_receiver";
    }

    @Override
    public void onEvent(EventMessage event) {
        // Expects at least three arguments: a Boolean at 0, the number String at 1 and an Integer
        // at 2. Unboxing a null Boolean or Integer throws NullPointerException.
        final Object[] args = event.getArgs();
        final boolean available = (Boolean) args[0];
        if (!available) {
            return;
        }
        final int type = (Integer) args[2];
        if (type != 0) {
            return;
        }
        final String number = (String) args[1];
        if (EmptyChecks.isEmpty(number)) {
            return;
        }

        // A service absent from the registry, or call marking turned off in the block strategy,
        // silently skips the report.
        final TcProtectService tcService = (TcProtectService) ServiceRegistry.find("TcProtect");
        if (tcService == null) {
            return;
        }
        if (!tcService.getBlockStrategy().isCallMarkEnabled()) {
            return;
        }
        final PhoneDataService phoneDataService = (PhoneDataService) ServiceRegistry.find("PhoneData");
        if (phoneDataService == null) {
            return;
        }

        if (phoneDataService.getContactSource().isContact(number)) {
            return;
        }
        if (phoneDataService.getCallLogSource().hasOutgoingCall(number)) {
            return;
        }
        if (phoneDataService.getSmsQuery().hasMessages(PhoneDataConst.SmsBox.Out, number)) {
            return;
        }
        if (phoneDataService.getContactSource().isContactWithType(number, 1)) {
            return;
        }
        if (phoneDataService.getContactSource().isContactWithType(number, 0)) {
            return;
        }
        // Numbers already marked locally or in the cloud, or already saved as reported, are not
        // offered again.
        if (tcService.getLocalMarks().query(number) != null) {
            return;
        }
        if (tcService.getCloudMarks().query(number) != null) {
            return;
        }
        if (ReportCallDao.getInstance().containsNumber(number)) {
            return;
        }

        ReportModule.startReportActivity(number);
    }

    @Override
    public int getPriority() {
        return PriorityLevels.PRIORITY_MEDIUM_HIGH;
    }
}
