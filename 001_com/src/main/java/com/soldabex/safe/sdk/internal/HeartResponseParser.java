/*
 * Turns server replies into SDK values for the heart connection feature. Each static method runs
 * the raw response through ResponseParser2.parse, then inspects the result code and the
 * messageBody array, usually its first object or each object in turn. Failure results differ by
 * method: most entity and list parsers give null, parseBanners and parseDevices give an empty
 * list, parseStatusCode gives -1 and the boolean checks give false. Some methods act instead of
 * returning data: the fence methods write to the preferences of the "HeartConnect" ServiceLocator,
 * and parseOmitPush re-dispatches stored push messages through PushManager2.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.ui.banner.BannerComparatorUtil;
import com.soldabex.safe.ui.banner.BannerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for heart connection responses.
 */
public final class HeartResponseParser {

    /** Parse a connection status string. */
    public static String parseStatus(JSONObject response) {
        String result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONObject obj = data.messageBody.optJSONObject(0);
            if (obj != null) {
                // optString gives an empty string rather than null when "status" is absent, so
                // null here means only a failed code, a missing body or a non-object first entry.
                result = obj.optString("status");
            }
        }
        
        return result;
    }

    /** Parse a single heart entity. */
    public static HeartEntity parseHeartEntity(JSONObject response) {
        HeartEntity result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            // The entity is created before the first entry is checked and dropped again when that
            // entry isn't a JSON object, so callers get either a filled entity or null, never an
            // empty one.
            result = new HeartEntity();
            JSONObject obj = data.messageBody.optJSONObject(0);
            if (obj != null) {
                result.setStatus(obj.optString("status"));
                result.setMessage(obj.optString("duanxin"));
            } else {
                result = null;
            }
        }
        
        return result;
    }

    /** Parse a verification code. */
    private static String parseCode(JSONObject response) {
        String result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONObject obj = data.messageBody.optJSONObject(0);
            // Entries whose type is 2 yield no code; a missing type reads as 0 through optInt, so
            // such entries still return their code.
            if (obj != null && obj.optInt("type") != 2) {
                result = obj.optString("code");
            }
        }
        
        return result;
    }

    /** Parse the heart connection list. */
    public static List<HeartEntity> parseHeartList(JSONObject response) {
        List<HeartEntity> result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            // The list is created only on success, so an empty messageBody gives an empty list
            // while a failed code gives null; entries that aren't JSON objects are skipped.
            result = new ArrayList<>();
            JSONArray array = data.messageBody;
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    HeartEntity entity = new HeartEntity();
                    String status = obj.optString("status");
                    entity.setStatus(status);
                    entity.setNumber(obj.optString("phone"));
                    entity.setFollowPhone(obj.optString("followPhone"));
                    entity.setFollowRole(obj.optString("followRole"));
                    entity.setConnectionTime(obj.optLong("connectTime"));
                    // Item type 3 is assigned to every parsed entry, as parseFirstHeart also does;
                    // it is not read from the response.
                    entity.setItemType(3);
                    entity.setRegStatus(obj.optBoolean("isLogin"));
                    entity.setStatus(status);
                    entity.setSwindleWarnState(obj.optBoolean("swindleWarn"));
                    entity.setNetworkControllerState(obj.optBoolean("networkController"));
                    entity.setLookPlaceState(obj.optBoolean("lookPlace"));
                    entity.setLookFlowState(obj.optBoolean("lookFlow"));
                    // The key "lookeNetworkContent" must be read exactly as spelled; a different
                    // key would leave the state false, because optBoolean defaults to false.
                    entity.setLookNetworkContentState(obj.optBoolean("lookeNetworkContent"));
                    entity.group = obj.optString("followGroup");
                    entity.heartLabel = obj.optString("followLabel");
                    result.add(entity);
                }
            }
        }
        
        return result;
    }

    /** Parse the first heart connection entry. */
    public static HeartEntity parseFirstHeart(JSONObject response) {
        HeartEntity result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONArray array = data.messageBody;
            // Only the first entry that is a JSON object is used: the loop passes over leading
            // non-object entries, and the break stops it once one entity is built.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    result = new HeartEntity();
                    result.setStatus(obj.optString("status"));
                    result.setNumber(obj.optString("phone"));
                    result.setFollowPhone(obj.optString("followPhone"));
                    result.setFollowRole(obj.optString("followRole"));
                    result.setConnectionTime(obj.optLong("connectTime"));
                    result.setItemType(3);
                    result.setSwindleWarnState(obj.optBoolean("swindleWarn"));
                    result.setNetworkControllerState(obj.optBoolean("networkController"));
                    result.setLookPlaceState(obj.optBoolean("lookPlace"));
                    result.setLookFlowState(obj.optBoolean("lookFlow"));
                    result.setLookNetworkContentState(obj.optBoolean("lookeNetworkContent"));
                    // Unlike parseHeartList, this parser also fills the electric fence state, from
                    // the "railCenter" key, and does not set the registration status.
                    result.setElectricFenceState(obj.optBoolean("railCenter"));
                    result.group = obj.optString("followGroup");
                    result.heartLabel = obj.optString("followLabel");
                    break;
                }
            }
        }
        
        return result;
    }

    /** Parse the creation date of the first entry. */
    private static long parseCreateDate(JSONObject response) {
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        // A non-success code gives 0; otherwise the first messageBody element is cast to
        // JSONObject, and optLong gives 0 when createDate is missing.
        return data.code != ResultCodes.SUCCESS ? 0L : ((JSONObject) data.messageBody.opt(0)).optLong("createDate");
    }

    /** Parse file info. */
    public static LogFileInfo parseFileInfo(JSONObject response) {
        LogFileInfo result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            result = new LogFileInfo();
            JSONArray array = data.messageBody;
            // Returns null when there is no first object item.
            JSONObject obj = array.optJSONObject(0);
            if (obj == null) {
                return null;
            }
            result.url = obj.optString("url");
            result.size = obj.optLong("size");
            // Boolean.parseBoolean on the string form makes encrypted true only for "true" in any
            // letter case; a missing key gives false.
            result.encrypted = Boolean.parseBoolean(obj.optString("encrypt"));
        }
        
        return result;
    }

    /** Check whether the response is OK (code=200). */
    public static boolean isSuccess(JSONObject response) {
        // isSuccess, isRequestSuccess, isOkResponse and isOkStatus all apply the same test: only a
        // parsed code equal to ResultCodes.SUCCESS counts, and the body is not looked at.
        return ResponseParser2.parse(response).code == ResultCodes.SUCCESS;
    }

    /** Check whether the response is OK. */
    public static boolean isRequestSuccess(JSONObject response) {
        return ResponseParser2.parse(response).code == ResultCodes.SUCCESS;
    }

    /** Parse network control settings. */
    public static NetworkControlEntity parseNetworkControl(JSONObject response) {
        NetworkControlEntity result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            // Like the other parsers, a missing messageBody gives null.
            JSONObject obj = data.messageBody.optJSONObject(0);
            if (obj != null) {
                result = new NetworkControlEntity();
                result.phone = obj.optString("phone");
                result.followPhone = obj.optString("followPhone");
                result.safeguard = obj.optInt("safeguard");
                result.cycle = obj.optInt("cycle");
                result.isNetworkController = obj.optBoolean("isNetworkController");
                
                JSONArray dateArray = obj.optJSONArray("dateArray");
                // intervals is set to a list whenever an entity is built, empty when dateArray is
                // absent, so callers can iterate it without a null check.
                result.intervals = new ArrayList<>();
                
                if (dateArray != null) {
                    for (int i = 0; i < dateArray.length(); i++) {
                        JSONObject item = dateArray.optJSONObject(i);
                        // Each dateArray entry becomes one TimeInterval, with startDate and
                        // endDate read as longs and kept in array order.
                        HeartSettingsRequest.TimeInterval interval = new HeartSettingsRequest.TimeInterval();
                        interval.startTime = item.optLong("startDate");
                        interval.endTime = item.optLong("endDate");
                        result.intervals.add(interval);
                    }
                }
            }
        }
        
        return result;
    }

    /** Network control entity. */
    public static final class NetworkControlEntity {
        /**
         * Plain holder filled by parseNetworkControl; the int fields hold 0 and
         * isNetworkController holds false when their keys are absent, through optInt and
         * optBoolean.
         */
        public String phone;
        public String followPhone;
        public int safeguard;
        public int cycle;
        public boolean isNetworkController;
        public List<HeartSettingsRequest.TimeInterval> intervals;

        @Override
        public String toString() {
            return "NetworkControlEntity{"
                    + "phone='" + phone + '\''
                    + ", followPhone='" + followPhone + '\''
                    + ", safeguard=" + safeguard
                    + ", cycle=" + cycle
                    + ", isNetworkController=" + isNetworkController
                    + ", intervals=" + intervals
                    + '}';
        }
    }

    /** Parse banner list. */
    public static List<BannerEntity> parseBanners(JSONObject response) {
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        List<BannerEntity> result = new ArrayList<>();
        
        if (!data.isSuccess() || data.messageBody == null) {
            // Failure returns the new empty list rather than null, so the result of this method
            // can always be iterated.
            return result;
        }
        
        JSONArray array = data.messageBody;
        for (int i = 0; i < array.length(); i++) {
            BannerEntity entity = new BannerEntity();
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            entity.setType(obj.optInt("type"));
            entity.setImageUrl(obj.optString("imageUrl"));
            entity.setClickUrl(obj.optString("rule"));
            // sortNum must be a numeric string; an item whose sortNum is missing or not numeric
            // is skipped.
            try {
                entity.sortNum = Integer.parseInt(obj.optString("sortNum"));
            } catch (NumberFormatException e) {
                continue;
            }
            result.add(entity);
        }
        
        // Sorting with mainImageComparator and then reversing gives the opposite of that
        // comparator's order; for example, if it ranked sortNum 1, 2, 3 in that order, the result
        // would run 3, 2, 1.
        Collections.sort(result, BannerComparatorUtil.mainImageComparator);
        Collections.reverse(result);
        return result;
    }

    /** Check whether status=1. */
    private static boolean hasStatusOne(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        JSONArray array = data.messageBody;
        
        // Unlike parseStatusFlag, this check ignores the result code and reads status with optInt,
        // so a missing or non-numeric status counts as 0 and gives false.
        if (array != null && array.length() != 0) {
            JSONObject obj = array.optJSONObject(0);
            if (obj != null && obj.optInt("status") == 1) {
                result = true;
            }
        }
        
        return result;
    }

    /** Get the result code. */
    public static int parseResultCode(JSONObject response) {
        // The code is returned exactly as ResponseParser2 parsed it, whatever the body holds.
        return ResponseParser2.parse(response).code;
    }

    /** Check whether there is a first item in the response. */
    private static boolean hasFirstItem(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        // True needs both a success code and a first messageBody element that is a JSON object; an
        // empty array or a non-object first element gives false.
        if (data.code == ResultCodes.SUCCESS) {
            JSONArray array = data.messageBody;
            if (array != null) {
                JSONObject obj = array.optJSONObject(0);
                if (obj != null) {
                    result = true;
                }
            }
        }
        
        return result;
    }

    /** Parse phone numbers. */
    public static List<HeartEntity> parseNumbers(JSONObject response) {
        List<HeartEntity> result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONArray array = data.messageBody;
            // Only the phone and follow phone are filled; the list is null on failure and empty
            // when no entry is a JSON object.
            result = new ArrayList<>();
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    HeartEntity entity = new HeartEntity();
                    entity.setNumber(obj.optString("phone"));
                    entity.setFollowPhone(obj.optString("followPhone"));
                    result.add(entity);
                }
            }
        }
        
        return result;
    }

    /** Check whether status==1. */
    private static boolean parseStatusFlag(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS) {
            JSONArray array = data.messageBody;
            if (array != null && array.length() != 0) {
                JSONObject obj = array.optJSONObject(0);
                if (obj != null) {
                    try {
                        // getInt throws when status is missing or not numeric, and the catch turns
                        // that into false, so the outcome matches hasStatusOne except that a
                        // failed code also gives false.
                        if (obj.getInt("status") == 1) {
                            result = true;
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        }
        
        return result;
    }

    public static boolean isOkResponse(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        if (data.code == ResultCodes.SUCCESS) {
            result = true;
        }
        return result;
    }

    /**
     * Replays push messages carried in the response: each entry's "content" string is parsed as
     * its own JSON object, flagged with noWarn=true and dispatched under PUSH_MESSAGE_ACTION, with
     * its uuid as the message type.
     */
    public static void parseOmitPush(JSONObject response) {
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONArray array = data.messageBody;
            if (array.length() == 0) {
                return;
            }
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // The try sits inside the loop, so an entry that isn't an object or has a missing
                // or malformed content is logged and skipped, and later entries are still
                // dispatched.
                try {
                    Logger2.logText("push", "parseOmitPush: " + obj.toString());
                    String pushInfo = obj.getString("content");
                    // pushJson is captured by the anonymous PushPayload below, whose toJson
                    // returns this same object, noWarn flag included.
                    final JSONObject pushJson = new JSONObject(pushInfo);
                    pushJson.put("noWarn", true);
                    // optInt gives 0 when uuid is missing, so such a message is dispatched with
                    // type 0.
                    int msgType = pushJson.optInt("uuid");
                    
                    MessageEnvelope envelope = new MessageEnvelope(new PushPayload() {
                        @Override
                        public String getType() {
                            // Each replayed payload reports the PushConstants.JPUSH_PROVIDER type
                            // and uses pushID as its key.
                            return PushConstants.JPUSH_PROVIDER;
                        }

                        @Override
                        public String getKey() {
                            return pushJson.optString("pushID");
                        }

                        @Override
                        public JSONObject toJson() {
                            return pushJson;
                        }
                    });
                    PushManager2.Holder.INSTANCE.dispatch(PushConstants.PUSH_MESSAGE_ACTION, msgType, envelope);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static boolean parseSmsController(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            try {
                // getJSONObject(0) throws on an empty body or a non-object first entry, and
                // getBoolean throws on a missing or non-boolean smsController; the catch turns
                // each case into false.
                result = data.messageBody.getJSONObject(0).getBoolean("smsController");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }

    /** Get the status code. */
    public static int parseStatusCode(JSONObject response) {
        // -1 marks a failed or bodiless reply or a non-object first entry; a first object without
        // status gives 0 through optInt, so 0 and -1 mean different things.
        int result = -1;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.isSuccess() && data.messageBody != null) {
            JSONObject obj = data.messageBody.optJSONObject(0);
            if (obj != null) {
                result = obj.optInt("status");
            }
        }
        
        return result;
    }

    /**
     * Each object entry becomes a device entity: the id comes from "key", and the model is used as
     * both device name and follow phone, with status "1" and location viewing switched on.
     */
    public static List<HeartEntity> parseDevices(JSONObject response) {
        List<HeartEntity> result = new ArrayList<>();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.isSuccess() && data.messageBody != null) {
            JSONArray array = data.messageBody;
            for (int i = 0; i < array.length(); i++) {
                HeartEntity entity = new HeartEntity();
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    entity.setDevice(true);
                    entity.setDeviceId(obj.optString("key"));
                    entity.setDeviceName(obj.optString("model"));
                    entity.setStatus("1");
                    entity.setFollowPhone(entity.getDeviceName());
                    entity.setLookPlaceState(true);
                    // loginStatus 0 means online here, and only online devices are added; a
                    // missing loginStatus reads as 0 through optInt, so such a device is kept.
                    entity.setDeviceOnline(obj.optInt("loginStatus") == 0);
                    
                    UserAuthenticationProvider.getUserAuthentication();
                    if (entity.isDeviceOnline()) {
                        result.add(entity);
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Copies the first fence in the response into the HeartConnect preferences. It returns true
     * for any CODE_200 reply, including an empty one, which only marks that no fence exists; other
     * codes leave preferences untouched and return false.
     */
    public static boolean updateElectricFence(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.CODE_200) {
            JSONArray array = data.messageBody;
            ServiceLocator settings = (ServiceLocator) ServiceRegistry.find("HeartConnect");
            
            if (array.length() == 0) {
                settings.getPreferences().setFenceExists(false);
            } else {
                JSONObject obj = array.optJSONObject(0);
                // The location is stored as a three-string array in the order longitude, latitude,
                // address.
                settings.getPreferences().setFenceLocation(new String[]{
                        obj.optString("longitude"),
                        obj.optString("latitude"),
                        obj.optString("addr")
                });
                settings.getPreferences().setFenceRadius((float) obj.optDouble("radius"));
                
                JSONArray remindDateList = obj.optJSONArray("remindDateList");
                if (remindDateList == null) {
                    remindDateList = new JSONArray();
                }
                // start and end of each interval, in pairs
                long[] times = new long[remindDateList.length() * 2];
                
                // For two reminder entries the array has length 4 and holds start0, end0, start1,
                // end1; a missing remindDateList gives an empty array.
                for (int i = 0; i < remindDateList.length(); i++) {
                    JSONObject item = remindDateList.optJSONObject(i);
                    times[i * 2] = item.optLong("startDate");
                    times[i * 2 + 1] = item.optLong("endDate");
                }
                
                settings.getPreferences().setFenceTimes(times);
                // The fence counts as enabled only when enable is exactly "up"; any other value,
                // or a missing key, stores false.
                settings.getPreferences().setFenceEnabled(obj.optString("enable").equals("up"));
                settings.getPreferences().setFenceExists(true);
            }
            result = true;
        }
        
        return result;
    }

    /** Update the fence settings stored for the given key. */
    public static boolean updateRemindSwitch(String key, JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.CODE_200) {
            JSONArray array = data.messageBody;
            ServiceLocator settings = (ServiceLocator) ServiceRegistry.find("HeartConnect");
            
            // An empty body only calls setMemberFenceEnabled(key, false). Otherwise the first
            // entry's location, radius and reminder times are stored under key, and then its
            // enabled flag is set.
            if (array.length() == 0) {
                settings.getPreferences().setMemberFenceEnabled(key, false);
            } else {
                JSONObject obj = array.optJSONObject(0);
                JSONArray remindDateList = obj.optJSONArray("remindDateList");
                if (remindDateList == null) {
                    remindDateList = new JSONArray();
                }
                // Same layout as updateElectricFence: the start and end of entry i sit at indexes
                // 2i and 2i+1, so one entry fills indexes 0 and 1.
                long[] times = new long[remindDateList.length() * 2];
                
                for (int i = 0; i < remindDateList.length(); i++) {
                    JSONObject item = remindDateList.optJSONObject(i);
                    times[i * 2] = item.optLong("startDate");
                    times[i * 2 + 1] = item.optLong("endDate");
                }
                
                settings.getPreferences().setMemberFence(key, obj.optString("longitude"),
                        obj.optString("latitude"), obj.optString("addr"),
                        (float) obj.optDouble("radius"), times);
                // As in updateElectricFence, only "up" enables the fence.
                settings.getPreferences().setMemberFenceEnabled(key, obj.optString("enable").equals("up"));
            }
            result = true;
        }
        
        return result;
    }

    /**
     * Sets one any-fence-enabled flag in the HeartConnect preferences: true when some entry has
     * enable equal to "up", false when none has or the body is empty or missing. Non-200 codes
     * leave it unchanged.
     */
    public static void updateRemindState(JSONObject response) {
        try {
            ServiceLocator settings = (ServiceLocator) ServiceRegistry.find("HeartConnect");
            ResponseParser2.ResponseData data = ResponseParser2.parse(response);
            
            if (data.code == ResultCodes.CODE_200) {
                JSONArray array = data.messageBody;
                if (array == null || array.length() == 0) {
                    settings.getPreferences().setAnyFenceEnabled(false);
                    return;
                }
                
                int length = array.length();
                
                for (int i = 0; i < length; i++) {
                    // Each non-"up" entry before the first "up" writes false, and the break after
                    // writing true stops later entries from overwriting it; for entries down, up,
                    // down the writes are false then true, ending true.
                    if ("up".equals(array.getJSONObject(i).optString("enable"))) {
                        settings.getPreferences().setAnyFenceEnabled(true);
                        break;
                    }
                    settings.getPreferences().setAnyFenceEnabled(false);
                }
            }
        } catch (JSONException e) {
            // getJSONObject throws when an entry isn't a JSON object; the catch ends the scan and
            // keeps whatever value was written last.
            e.printStackTrace();
        }
    }

    public static boolean isOkStatus(JSONObject response) {
        boolean result = false;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS) {
            result = true;
        }
        
        return result;
    }

    /**
     * Maps negative result codes to small numbers: -200 gives 2, -400 gives 1, -600 gives 3, and
     * any other code, success included, gives 0.
     */
    public static int parseResultType(JSONObject response) {
        int result = 0;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == -200) {
            result = 2;
        } else if (data.code == -400) {
            result = 1;
        } else if (data.code == -600) {
            result = 3;
        }
        
        return result;
    }

    /**
     * Returns {status Integer, List<SafeEntity>}, or null on a non-200 code, a missing body or an
     * empty body. A missing safeList array gives an empty list.
     */
    public static Object[] parseSafeList(JSONObject response) {
        Object[] result = null;
        List<SafeEntity> safeList = new ArrayList<>();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONArray array = data.messageBody;
            if (array.length() == 0) {
                return result;
            }
            
            JSONObject obj = array.optJSONObject(0);
            int status = obj.optInt("status");
            JSONArray items = obj.optJSONArray("safeList");
            if (items == null) {
                items = new JSONArray();
            }
            
            // Items keep their array order; coordinates are read with optDouble, which gives NaN
            // when a key is missing.
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                SafeEntity entity = new SafeEntity();
                entity.setAddress(item.optString("addr"));
                entity.setFollowPhone(item.optString("followPhone"));
                entity.setLocationLog(item.optDouble("longitude"));
                entity.setLocationLat(item.optDouble("latitude"));
                safeList.add(entity);
            }
            
            // status comes from optInt, so it is 0 when absent; it sits boxed as an Integer in
            // slot 0, and callers must cast both slots.
            result = new Object[]{status, safeList};
        }
        
        return result;
    }

    /**
     * Reads each top-level entry as a fence location with a radius and address type 1, taking the
     * follow phone from the "phone" key. It returns null on failure or an empty body, so a
     * non-null result is never empty.
     */
    private static List<SafeEntity> parseSafeEntities(JSONObject response) {
        List<SafeEntity> result = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code == ResultCodes.SUCCESS && data.messageBody != null) {
            JSONArray array = data.messageBody;
            if (array.length() != 0) {
                result = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    SafeEntity entity = new SafeEntity();
                    JSONObject obj = array.optJSONObject(i);
                    entity.setLocationLat(obj.optDouble("latitude"));
                    entity.setLocationLog(obj.optDouble("longitude"));
                    entity.setAddress(obj.optString("addr"));
                    entity.setFollowPhone(obj.optString("phone"));
                    entity.setRadius(obj.optDouble("radius"));
                    entity.setAddrType(1);
                    result.add(entity);
                }
            }
        }
        
        return result;
    }

    /**
     * Reads the safeList nested in the first messageBody entry, as parseSafeList does, but without
     * the status; it gives null on a failed code or an empty or missing body.
     */
    private static List<SafeEntity> parseSafeEntitiesFromFirst(JSONObject response) {
        List<SafeEntity> result = new ArrayList<>();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        
        if (data.code != ResultCodes.SUCCESS) {
            result = null;
        } else {
            JSONArray array = data.messageBody;
            if (array != null && array.length() != 0) {
                JSONObject obj = array.optJSONObject(0);
                JSONArray items = obj.optJSONArray("safeList");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    SafeEntity entity = new SafeEntity();
                    entity.setAddress(item.optString("addr"));
                    entity.setFollowPhone(item.optString("followPhone"));
                    entity.setLocationLog(item.optDouble("longitude"));
                    entity.setLocationLat(item.optDouble("latitude"));
                    result.add(entity);
                }
            } else {
                result = null;
            }
        }
        
        return result;
    }
}
