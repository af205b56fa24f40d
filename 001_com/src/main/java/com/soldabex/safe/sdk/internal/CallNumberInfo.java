package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;

public final class CallNumberInfo extends PhoneFilter {

    private PhoneDataService.CallLogSource callLogStore;
    private PhoneDataService.MessageDataSource smsBoxStore;

    /**
     * Both lookups come from the "PhoneData" service, fetched when the object is built.
     */
    public CallNumberInfo(String number) {
        super(number);
        callLogStore = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getCallLogSource();
        smsBoxStore = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery();
    }

    private boolean isKnownNumber() {
        if (EmptyChecks.isEmpty(number)) {
            return false;
        } else {
            // A number with an outgoing call or in the outgoing SMS box counts as known; otherwise
            // the base isContact decides.
            return !callLogStore.hasOutgoingCall(number) && !smsBoxStore.hasMessages(PhoneDataConst.SmsBox.Out, number)?super.isContact():true;
        }
    }

    /**
     * An empty number returns false; otherwise the result is PhoneNumberHelper.isShortNumber.
     */
    public final boolean isShortNumber() {
        return EmptyChecks.isEmpty(number) ? false : PhoneNumberHelper.isShortNumber(number);
    }
}
