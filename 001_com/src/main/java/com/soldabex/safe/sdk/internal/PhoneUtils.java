package com.soldabex.safe.sdk.internal;

/**
 * Checks a number typed or picked for a family member: an 11-digit mainland mobile number
 * (1 then 3-9), after dropping spaces, dashes and a +86 / 86 prefix.
 */
public final class PhoneUtils {

    public final String number;
    public final boolean valid;

    public PhoneUtils(String phone) {
        this.number = normalize(phone);
        this.valid = number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isValidPhone(String phone) {
        return new PhoneUtils(phone).valid;
    }

    private static String normalize(String phone) {
        if (phone == null) {
            return null;
        }
        String n = phone.replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return n;
    }
}
