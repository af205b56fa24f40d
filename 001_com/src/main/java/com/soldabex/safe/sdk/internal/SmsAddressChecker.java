package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.natives.PandoraSifter;

import java.util.List;

public final class SmsAddressChecker extends PhoneFilter {

    static {
        try {
            // native
            NativeLibLoader.loadLibrary(SdkEnvironment.getContext(), "pandora");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PhoneDataService.MessageDataSource smsSource;

    private PhoneDataService.CallLogSource callLogSource;

    private KeywordDao keywordStore;

    public SmsAddressChecker(String phone) {
        super(phone);

        smsSource = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery();
        callLogSource = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getCallLogSource();
        keywordStore = KeywordDao.getInstance();
    }

    public static boolean isPseudoEnabled() {
        return TcProtectHelper.Holder.getInstance().helperPrefs.getBoolean("pseudo_state", false);
    }

    /**
     * True for numbers the user has called or sent SMS to, and for contacts. An empty number is
     * never known.
     */
    public final boolean isKnownNumber() {
        final boolean known;
        if (EmptyChecker.isEmpty(number)) {
            known = false;
        } else {
            PhoneDataConst.CallType type = PhoneDataConst.CallType.Out;
            if (callLogSource.hasOutgoingCall(number)) {
                known = true;
            } else if (smsSource.hasMessages(PhoneDataConst.SmsBox.Out, number)) {
                known = true;
            } else {
                known = isContact();
            }
        }
        return known;
    }

    /**
     * Substring match against every stored keyword. A null keyword list means no match, and a null
     * body throws once any keyword exists.
     */
    public final boolean matchesKeyword(String body) {
        boolean match = false;
        List<KeywordEntity> keywordEntities = keywordStore.findAllOrdered(" asc");
        if (keywordEntities != null) {
            for (KeywordEntity entity : keywordEntities) {
                if (body.contains(entity.keyword)) {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Using native library to analysis sms body.
     *
     * @param body message body.
     * @param isAnswering 1 if the address is a short code number starting with 106, else 0.
     * @return is spam
     */
    public static boolean isSpamBody(String body, int isAnswering) {
        int result;
        synchronized (body) {
            String spamBody = SmsNormalizer.normalize(body);
            result = PandoraSifter.ParseSms(SdkEnvironment.getContext(), spamBody, isAnswering);
        }

        return result == 2;
    }

    /**
     * True if the address starts with 106 and ends with one of the listed service numbers.
     *
     * @param source message address
     * @return is special
     */
    @Deprecated
    private static boolean isSpecialNumber(String source) {
        String[] serviceNumbers = { "95599", "95588", "95533", "95555", "95519", "11185", "185", "1851111", "95559", "9888", "9556800",
            "95568", "95558", "95561", "95595", "95577", "95526", "601169", "96228", "95508", "95519", "95080", "96799", "9888", "95511",
            "9507" };
        boolean is106 = source.startsWith("106");
        boolean endsWithServiceNumber = false;
        if (is106) {
            int len = serviceNumbers.length;
            for (int i = 0; i < len; i++) {
                if (source.endsWith(serviceNumbers[i])) {
                    endsWithServiceNumber = true;
                    break;
                }
            }
        }
        return is106 && endsWithServiceNumber;
    }

    /**
     * @return true if number starts with 12520026
     * @see #isCarrierPrefix()
     */
    @Deprecated
    public final boolean isCarrierNumber() {
        boolean carrierNumber = false;
        if (number.startsWith("12520026")) {
            carrierNumber = true;
        } else if (isCarrierPrefix()) {
        }
        return carrierNumber;
    }

    /**
     * True if the number starts with 12520 and the rest does not start with 070.
     *
     * @return true if both conditions met.
     */
    @Deprecated
    private boolean isCarrierPrefix() {
        String source = number;
        boolean carrierPrefix = false;
        if (source != null) {
            try {
                if (source.startsWith("12520")) {
                    String num = source.replace("12520", "");
                    if (!num.startsWith("070")) {
                        carrierPrefix = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carrierPrefix;
    }
}
