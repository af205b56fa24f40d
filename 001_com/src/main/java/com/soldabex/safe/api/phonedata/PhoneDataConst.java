/*
 * Constants shared by the phone-data code: small integer mode values, enums that map SMS boxes and
 * call types to integer codes, name strings for data and receiver events, and one-bit long flags
 * with helpers to test and clear them. The enums only carry values, except that CallType can also
 * turn a raw code back into its label.
 */
package com.soldabex.safe.api.phonedata;

/**
 * desc : phoneData 接口的常量
 */
public final class PhoneDataConst {

    public static final class ModeValues {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
    }

    /**
     * 短信的 类型标识
     */
    public enum SmsBox {
        /**
         * All is 0, not the OR of In and Out (0x05).
         */
        In(0x01), Out(0x04), All(0);
        int value;

        SmsBox(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public enum CallType {
        In(0x01, "呼入"), Out(0x02, "呼出"), All(0xFF, ""), Miss(0x03, "未接");
        int value;
        String name;

        CallType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public final int getValue() {
            return value;
        }

        /**
         * 0xFF is checked first, so All's empty label is never returned and "未知" comes back
         * instead. getName(0x03) yields "未接", and a code that matches no constant, for example
         * 0x05, yields "挂断". The instance it is called on does not affect the result.
         */
        public final String getName(int value) {
            if (value == All.value) {
                return "未知";
            } else {
                for (int i = 0; i < CallType.values().length; i++) {
                    if (value == CallType.values()[i].value) {
                        return CallType.values()[i].name;
                    }
                }
            }
            return "挂断";
        }
    }


    public static final class PhoneDataNames {
        public static final String PHONE_DATA_NAME = "phone_data";
    }

    public static final class ReceiverEventNames {

        // 通话接收器事件
        public static final String CALL_RECEIVER_EVENT = "event_name_call_receiver";

        // 短信接收器事件
        public static final String SMS_RECEIVER_EVENT = "event_name_sms_receiver";


    }

    // 从 n 中清除 p 中的位
    private static long clearBits(long n, long p) {
        // XOR with all ones is bitwise NOT, so q keeps every bit except those in p; for example n
        // = 7 and p = 2 give 5.
        long q = p ^ 0xffffffffffffffffL;
        return q & n;
    }

    public static boolean hasFlag(long flags, long flag) {
        // True when any bit of flag is also set in flags, e.g. hasFlag(6, FLAG_2) is true.
        return (flags & flag) > 0;
    }

    public static final long FLAG_1 = 1;
    public static final long FLAG_2 = 2;
    public static final long FLAG_4 = 4;
    public static final long FLAG_8 = 8;
    public static final long FLAG_16 = 16;
    public static final long FLAG_32 = 32;
    public static final long FLAG_64 = 64;
    public static final long FLAG_128 = 128;
    public static final long FLAG_256 = 256;
    public static final long FLAG_512 = 512;
    public static final long FLAG_1024 = 1024;
    public static final long FLAG_2048 = 2048;
    public static final long FLAG_4096 = 4096;
    public static final long FLAG_8192 = 8192;
    public static final long FLAG_16384 = 16384;

    /**
     * Equals 2^15 - 1, the OR of FLAG_1 through FLAG_16384.
     */
    public static final long ALL_FLAGS = 32767;

}
