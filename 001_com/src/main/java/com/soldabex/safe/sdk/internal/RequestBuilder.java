package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Payloads of the family-guard (heart connect) requests: connect answers, cancelling, fence and
 * member queries, permission changes and the network plan. Each is the envelope DeviceInfo builds,
 * with the message code of HeartServerCodes and one body item.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    /** A body of one item holding the two numbers of a pair. */
    static class PairBuilder implements DeviceInfo.PayloadBuilder {
        final String phone;
        final String followPhone;
        final int uuid;

        PairBuilder(int uuid, String phone, String followPhone) {
            this.uuid = uuid;
            this.phone = phone;
            this.followPhone = followPhone;
        }

        void fill(JSONObject item) throws JSONException {
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            JSONObject item = new JSONObject();
            item.put("phone", phone);
            item.put("followPhone", followPhone);
            fill(item);
            body.put(item);
        }

        @Override
        public int getUuid() {
            return uuid;
        }
    }

    /** phone switches a permission (permissionType) it grants followPhone on or off. */
    public static String buildNotifySettingRequest(String phone, String followPhone, int type, int permissionType,
                                                   boolean enabled) {
        return HeartSettingsRequest.permissionSwitch(phone, followPhone, type, permissionType, enabled);
    }

    /** phone answers followPhone's connect request: status "1" accepts, "2" refuses. */
    public static String buildFollowStatusRequest(String phone, String followPhone, final String status) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.UPDATE_FOLLOW_STATUS, phone, followPhone) {
            @Override
            void fill(JSONObject item) throws JSONException {
                item.put("status", status);
                item.put("connectTime", System.currentTimeMillis());
            }
        });
    }

    /** Ends the connection between phone and followPhone (either side may end it). */
    public static String buildEndConnectionRequest(String phone, String followPhone) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.UNFOLLOW, phone, followPhone));
    }

    /** Withdraws phone's connect request to followPhone; the answer is a result code. */
    public static HttpRequest2<Integer> buildUnfollowRequest(String phone, String followPhone) {
        return new HttpRequest2<>(DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.UNFOLLOW, phone, followPhone)));
    }

    /** The member record phone keeps of followPhone (status, permissions, group). */
    public static String buildPhoneFollowRequest(String phone, String followPhone) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.QUERY_FOLLOW_LIST, phone, followPhone));
    }

    /** The safe circle (fence) phone set for followPhone. */
    public static String buildFenceQueryRequest(String phone, String followPhone) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.FENCE_QUERY, phone, followPhone));
    }

    /** Clears the safe circle set on followPhone. */
    public static String buildFenceOffRequest(String followPhone) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.FENCE_POWER, "", followPhone) {
            @Override
            void fill(JSONObject item) throws JSONException {
                item.put("enabled", false);
            }
        });
    }

    /** Whether phone may plan followPhone's network use. */
    public static String buildNetControlArgs(String phone, String followPhone) {
        return HeartSettingsRequest.networkControlQuery(phone, followPhone);
    }

    public static String buildNetControlQueryRequest(String phone, String followPhone) {
        return HeartSettingsRequest.networkControlQuery(phone, followPhone);
    }

    /** phone's network plan for followPhone: the guard switch, the cycle and the allowed windows. */
    public static String buildSafeguardRequest(String phone, String followPhone, final int safeguard,
                                               final boolean isNetworkController, final int cycle,
                                               final List<HeartSettingsRequest.TimeInterval> intervals) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.NET_CONTROL_APPLY, phone, followPhone) {
            @Override
            void fill(JSONObject item) throws JSONException {
                item.put("safeguard", safeguard);
                item.put("isNetworkController", isNetworkController);
                item.put("cycle", cycle);
                JSONArray dates = new JSONArray();
                if (intervals != null) {
                    for (HeartSettingsRequest.TimeInterval slot : intervals) {
                        dates.put(new JSONObject().put("startDate", slot.startTime).put("endDate", slot.endTime));
                    }
                }
                item.put("dateArray", dates);
            }
        });
    }

    /** The user's answer to a member's permission change (opType) pushed by the server. */
    public static String buildFollowSwitchRequest(String phone, final String permissionType, final String followPhone,
                                                  final boolean enabled, final int opType) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.PERMISSION_FEEDBACK, phone, followPhone) {
            @Override
            void fill(JSONObject item) throws JSONException {
                item.put("type", permissionType);
                item.put("enabled", enabled);
                item.put("opType", opType);
            }
        });
    }

    /** The numbers the member's account is known under. */
    public static String buildUserNumberList(String followPhone) {
        return DeviceInfo.buildPayload(new PairBuilder(HeartServerCodes.USER_NUMBERS, "", followPhone));
    }

    /** Asks for the call recording made at callTime. */
    public static final class RecordDownloadRequest implements DeviceInfo.PayloadBuilder {
        private final long callTime;

        public RecordDownloadRequest(long callTime) {
            this.callTime = callTime;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            body.put(new JSONObject().put("callTime", callTime));
        }

        @Override
        public int getUuid() {
            return HeartServerCodes.RECORD_DOWNLOAD;
        }
    }

    /** Asks for the heart-connect banners; refresh skips any cached copy. */
    public static final class BannerRequest implements DeviceInfo.PayloadBuilder {
        private final boolean refresh;

        public BannerRequest(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            body.put(new JSONObject().put("refresh", refresh));
        }

        @Override
        public int getUuid() {
            return HeartServerCodes.BANNER;
        }
    }

    /**
     * Asks for the safe places (report-safe addresses) phone keeps, on behalf of account.
     */
    public static final class SafeAddressQueryPayload implements DeviceInfo.PayloadBuilder {
        private final String account;
        private final String phone;

        public SafeAddressQueryPayload(String account, String phone) {
            this.account = account;
            this.phone = phone;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            JSONObject item = new JSONObject();
            item.put("phone", account);
            item.put("followPhone", phone);
            body.put(item);
        }

        @Override
        public int getUuid() {
            return HeartServerCodes.SAFE_ADDRESS_QUERY;
        }
    }

    /**
     * Adds phone's last reported location as one of its safe places.
     */
    public static final class SafeAddressAddPayload implements DeviceInfo.PayloadBuilder {
        private final String phone;

        public SafeAddressAddPayload(String phone) {
            this.phone = phone;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            JSONObject item = new JSONObject();
            item.put("followPhone", phone);
            body.put(item);
        }

        @Override
        public int getUuid() {
            return HeartServerCodes.SAFE_ADDRESS_ADD;
        }
    }

    /**
     * Removes a safe place of phone, named by its centre and address, on behalf of account.
     */
    public static final class SafeAddressDeletePayload implements DeviceInfo.PayloadBuilder {
        private final String account;
        private final String phone;
        private final double centerLog;
        private final double centerLat;
        private final String safeAddress;

        public SafeAddressDeletePayload(String account, String phone, double centerLog, double centerLat, String safeAddress) {
            this.account = account;
            this.phone = phone;
            this.centerLog = centerLog;
            this.centerLat = centerLat;
            this.safeAddress = safeAddress;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            JSONObject item = new JSONObject();
            item.put("phone", account);
            item.put("followPhone", phone);
            item.put("longitude", centerLog);
            item.put("latitude", centerLat);
            item.put("address", safeAddress);
            body.put(item);
        }

        @Override
        public int getUuid() {
            return HeartServerCodes.SAFE_ADDRESS_DELETE;
        }
    }
}
