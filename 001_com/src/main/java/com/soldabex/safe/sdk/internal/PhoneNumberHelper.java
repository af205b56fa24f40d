/*
 * Checks, normalizes and pattern-matches phone number strings. isNotPhoneNumber and isValidNumber
 * classify input, and getNumberError turns isValidNumber's verdict into a message or null.
 * normalizePhoneNumber strips "86"-style prefixes, some fixed suffixes and three five-digit
 * prefixes, then keeps only digits and the characters its final character class allows.
 * matchesWildcard turns a pattern in which '#' is one character and '*' is any run of characters
 * into an anchored regex.
 */
package com.soldabex.safe.sdk.internal;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneNumberHelper {
    /**
     * Under String.matches the whole string must fit one branch: either digits ending in a single
     * '*', such as "1065*", or two or more digits and '#', such as "12#3". A lone "5" fails both
     * branches.
     */
    public static final String VALID_NUMBER_PATTERN = "^[0-9]{1,}[*]$|[0-9#]{2,}";
    public static final String DIGITS_PATTERN = "[0-9]{2,}";
    private static final String PREFIX_ANCHOR = "^";
    private static final String SUFFIX_ANCHOR = "$";
    // kept in ascending order for Arrays.binarySearch
    private static final char[] REGEX_SPECIAL_CHARS = new char[]{'$', '(', ')', '+', '.', '[', '\\', ']', '^', '{', '|', '}'};

    /**
     * True for empty input. Every "+86" is removed first, and an all-digit remainder gives false.
     * Otherwise digits, '#', ' ', '*', '+' and '|' are removed, and any leftover character makes
     * the input not a phone number; for example "+86 138-0000" leaves "-" and returns true.
     */
    public static boolean isNotPhoneNumber(String phoneNumberTrimmed) {
        if (TextUtils.isEmpty(phoneNumberTrimmed)) {
            return true;
        } else {
            String phoneNumber = phoneNumberTrimmed.replace("+86", "");
            if (TextUtils.isDigitsOnly(phoneNumber)) {
                return false;
            } else {
                Pattern pattern = Pattern.compile("[0-9|#| |*|+]");
                Matcher matcher = pattern.matcher(phoneNumber);
                phoneNumber = matcher.replaceAll("");
                return TextUtils.isEmpty(phoneNumber) ? false : true;
            }
        }
    }

    public static boolean isShortNumber(String phoneNumberTrimmed) {
        // && binds tighter than ||, so this is true for 5 or 6 characters starting with '5' or
        // '6', or exactly 3 characters starting with '7'. The characters after the first are not
        // checked to be digits.
        return EmptyChecks.isEmpty(phoneNumberTrimmed) ? false : (phoneNumberTrimmed.startsWith("5") || phoneNumberTrimmed.startsWith("6")) && phoneNumberTrimmed.length() >= 5 && phoneNumberTrimmed.length() <= 6 || phoneNumberTrimmed.startsWith("7") && phoneNumberTrimmed.length() == 3;
    }

    public static boolean matchesWildcard(String regex, String number) {
        return Pattern.matches(wildcardToRegex(regex), number);
    }

    /**
     * '#' and '*' are missing from REGEX_SPECIAL_CHARS, so they reach the switch, while listed
     * characters are escaped. For example "+86#*" becomes "^\+86.{1}.*$".
     */
    private static String wildcardToRegex(String nakedRegex) {
        char[] ca = nakedRegex.toCharArray();
        String pattern = "^";

        for (char c : ca) {
            if (Arrays.binarySearch(REGEX_SPECIAL_CHARS, c) >= 0) {
                pattern = pattern + "\\" + c;
            } else {
                switch (c) {
                    case '#':
                        pattern = pattern + ".{1}";
                        break;
                    case '*':
                        pattern = pattern + "." + '*';
                        break;
                    default:
                        pattern = pattern + c;
                }
            }
        }

        pattern = pattern + "$";
        return pattern;
    }

    /**
     * The steps run in sequence, each on the previous result. "008613800001111" matches only the
     * "0086" check and becomes "13800001111", and "1795113800001111" loses its first five
     * characters in the same way. The "680" and "6800" suffixes are cut only at lengths 14 and 15.
     * Null input returns null.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        } else {
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.replace("+86", "");
            }

            if (phoneNumber.startsWith("86")) {
                phoneNumber = phoneNumber.substring(2, phoneNumber.length());
            }

            if (phoneNumber.startsWith("086")) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }

            if (phoneNumber.startsWith("0086")) {
                phoneNumber = phoneNumber.substring(4, phoneNumber.length());
            }

            if (phoneNumber.endsWith("68+")) {
                phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 3);
            }

            if (phoneNumber.endsWith("680") && phoneNumber.length() == 14) {
                phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 3);
            }

            if (phoneNumber.endsWith("6800") && phoneNumber.length() == 15) {
                phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4);
            }

            if (phoneNumber.startsWith("17951") || phoneNumber.startsWith("17901") || phoneNumber.startsWith("17910")) {
                phoneNumber = phoneNumber.substring(5, phoneNumber.length());
            }

            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
            // Inside the brackets '|' is literal, so digits, '#', '*' and '|' survive and
            // everything else is removed.
            Pattern pattern = Pattern.compile("[^0-9|#|*]");
            Matcher matcher = pattern.matcher(phoneNumber);
            return matcher.replaceAll("");
        }
    }

    /**
     * The number must be non-null; getNumberError checks for empty input before calling this.
     */
    public static boolean isValidNumber(String number) {
        return number.matches("^[0-9]{1,}[*]$|[0-9#]{2,}");
    }

    private static boolean isTwoOrMoreDigits(String number) {
        return number.matches("[0-9]{2,}");
    }

    private static String normalizeFormatted(String phoneNumberTrimmed) {
        return isNotPhoneNumber(phoneNumberTrimmed) ? null : PhoneNumberUtils.stripSeparators(PhoneNumberUtils.formatNumber(phoneNumberTrimmed));
    }

    /**
     * Returns null for a valid number, and otherwise one of two messages: one for empty input, one
     * for an invalid number.
     */
    public static String getNumberError(String inputNumber) {
        if (TextUtils.isEmpty(inputNumber)) {
            return "号码不可为空";
        } else {
            return !isValidNumber(inputNumber) ? "不是合法号码" : null;
        }
    }
}
