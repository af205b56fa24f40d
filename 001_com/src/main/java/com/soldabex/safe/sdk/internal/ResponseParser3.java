/*
 * Turns server JSON responses into antivirus data objects. Every method first runs
 * ResponseParser2.parse and checks that the code equals ResultCodes.SUCCESS. All methods but
 * isSuccess also require a non-null message body and return null when either check fails, so
 * callers must treat null as failure. List parsers map each object element of the body onto an
 * entry, while single-result parsers read only the first element.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.api.scoremall.model.UserScoreEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser3 {

    /**
     * Checks only the result code, so a successful response with no message body still returns
     * true.
     */
    public static boolean isSuccess(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        return (response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS;
    }

    @Deprecated
    private static List<CloudVirusEntry> parseVirusList(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONArray body = response.messageBody;
            int length = body.length();
            ArrayList list = new ArrayList(length);

            for (int i = 0; i < length; ++i) {
                JSONObject item;
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the body, and an empty body gives an empty list rather than null.
                if ((item = body.optJSONObject(i)) != null) {
                    CloudVirusEntry entry;
                    (entry = new CloudVirusEntry()).virusId = item.optString("md5");
                    // optString yields an empty string for a missing key, so absent fields arrive
                    // as empty strings, never null.
                    entry.virusName = item.optString("virusName");
                    entry.category = item.optString("affected");
                    entry.version = item.optString("attack");
                    entry.vendor = item.optString("impact");
                    entry.virusDesc = item.optString("detail");
                    list.add(entry);
                }
            }

            return list;
        } else {
            return null;
        }
    }

    public static List<CloudVirusEntry> parseVirusNames(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONArray body = response.messageBody;
            int length = body.length();
            ArrayList list = new ArrayList(length);

            for (int i = 0; i < length; ++i) {
                JSONObject item;
                // Reads the id, name and virusdes keys, a different key set from parseVirusList's;
                // non-object elements are skipped in the same way.
                if ((item = body.optJSONObject(i)) != null) {
                    CloudVirusEntry entry;
                    (entry = new CloudVirusEntry()).virusId = item.optString("id");
                    entry.virusName = item.optString("name");
                    entry.virusDesc = item.optString("virusdes");
                    list.add(entry);
                }
            }

            return list;
        } else {
            return null;
        }
    }

    /**
     * Returns update info only when the server's version number is greater than currentVersion
     * parsed with the yyyyMMdd pattern; a failed response, an empty body, or an equal or older
     * remote version gives null.
     */
    public static ScanStatBean parseVirusDbInfo(JSONObject jsonObject, String currentVersion) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONObject item;
            if ((item = response.messageBody.optJSONObject(0)) == null) {
                return null;
            } else {
                long localVersion = DateUtil.parse(currentVersion, "yyyyMMdd");
                long remoteVersion;
                // For example, if both sides parse to the same number, localVersion >=
                // remoteVersion holds and null is returned; a missing version key reads as 0
                // through optLong.
                if (localVersion >= (remoteVersion = item.optLong("version"))) {
                    return null;
                } else {
                    ScanStatBean info = new ScanStatBean();
                    info.size = item.optLong("size");
                    info.modifiedTime = item.optLong("version");
                    // Values land in differently named fields: key goes into md5, md5 into path,
                    // and virusDBURL into packageName, and readers of ScanStatBean rely on this
                    // mapping.
                    info.md5 = item.optString("key");
                    info.path = item.optString("md5");
                    // The value is upper-cased only when non-empty, so later comparisons see it in
                    // upper case.
                    if (!TextUtils.isEmpty(info.path)) {
                        info.path = info.path.toUpperCase();
                    }

                    info.packageName = item.optString("virusDBURL");
                    return info;
                }
            }
        } else {
            return null;
        }
    }

    @Deprecated
    private static List<String> parseMd5List(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONArray body = response.messageBody;
            int length = body.length();
            ArrayList list = new ArrayList(length);

            for (int i = 0; i < length; ++i) {
                JSONObject item;
                if ((item = body.optJSONObject(i)) != null) {
                    // Adds one entry per object element, holding its md5 string, or an empty
                    // string when the key is absent.
                    list.add(item.optString("md5"));
                }
            }

            return list;
        } else {
            return null;
        }
    }

    @Deprecated
    private static String parseVersion(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            // Also returns null when the first body element is missing or is not an object.
            JSONObject item = response.messageBody.optJSONObject(0);
            if (item != null) {
                return item.optString("version");
            }
        }
        return null;
    }

    @Deprecated
    private static List<List<DbRecord>> parseDbUpdate(JSONObject jsonObject, String currentVersion) {
        ResponseParser2.ResponseData response = ResponseParser2.parse(jsonObject);
        if (response.code != ResultCodes.SUCCESS || response.messageBody == null) {
            return null;
        }
        JSONObject data = response.messageBody.optJSONObject(0);
        if (data == null) {
            return null;
        }
        DbRecord versionRecord = new DbRecord();
        versionRecord.value = data.optString("version");
        // A version equal to currentVersion means there is nothing to apply, so null is returned;
        // any other value, older or newer, goes on.
        if (versionRecord.value.equals(currentVersion)) {
            return null;
        }

        // buckets 0-5 hold the "add" sections, 6-11 the "del" sections, 12 the version record
        List<List<DbRecord>> result = new ArrayList<>();
        // All 13 buckets are created up front, so every index exists even when a section or type
        // is absent.
        for (int i = 0; i < 13; i++) {
            result.add(new ArrayList<DbRecord>());
        }
        result.get(12).add(versionRecord);

        for (int section = 0; section < 2; section++) {
            JSONObject sectionObject;
            switch (section) {
                case 0:
                    sectionObject = data.optJSONObject("add");
                    break;
                case 1:
                    sectionObject = data.optJSONObject("del");
                    break;
                default:
                    sectionObject = null;
                    break;
            }
            // A missing add or del object leaves its six buckets empty.
            if (sectionObject == null) {
                continue;
            }

            JSONArray array = null;
            for (int type = 0; type < 6; type++) {
                switch (type) {
                    case 0:
                        array = sectionObject.optJSONArray("virus");
                        break;
                    case 1:
                        array = sectionObject.optJSONArray("black_cls");
                        break;
                    case 2:
                        array = sectionObject.optJSONArray("black_res");
                        break;
                    case 3:
                        array = sectionObject.optJSONArray("black_sig");
                        break;
                    case 4:
                        array = sectionObject.optJSONArray("white_app");
                        break;
                    case 5:
                        array = sectionObject.optJSONArray("white_class");
                        break;
                    default:
                        break;
                }

                for (int index = 0; index < array.length(); index++) {
                    JSONObject item = array.optJSONObject(index);
                    DbRecord record = new DbRecord();
                    // Types 0 to 3 put an int id into record.type, while types 4 and 5 set only
                    // value.
                    switch (type) {
                        case 0:
                            record.type = item.optInt("id");
                            record.value = item.optString("name");
                            break;
                        case 1:
                            record.type = item.optInt("id");
                            record.value = item.optString("black_cls");
                            break;
                        case 2:
                            record.type = item.optInt("id");
                            record.value = item.optString("black_res");
                            break;
                        case 3:
                            record.type = item.optInt("id");
                            record.value = item.optString("black_sig");
                            break;
                        case 4:
                            record.value = item.optString("sha1");
                            break;
                        case 5:
                            record.value = item.optString("class_name");
                            break;
                        default:
                            break;
                    }
                    // For example, the del section's black_res items land in bucket 1 * 6 + 2 = 8.
                    result.get(section * 6 + type).add(record);
                }
            }
        }
        return result;
    }

    @Deprecated
    private static UserScoreEntity parseUserScore(JSONObject jsonObject) {
        ResponseParser2.ResponseData response;
        if ((response = ResponseParser2.parse(jsonObject)).code == ResultCodes.SUCCESS && response.messageBody != null) {
            UserScoreEntity entity = new UserScoreEntity();
            JSONObject item;
            if ((item = response.messageBody.optJSONObject(0)) != null) {
                try {
                    // optInt yields 0 for a missing key; any exception from the setters discards
                    // the entity and returns null.
                    entity.setStatus(item.optInt("status"));
                    entity.setSum(item.optInt("sum"));
                    entity.setContinueDate(item.optInt("continueDate"));
                    entity.setNextScore(item.optInt("nextScore"));
                } catch (Exception e) {
                    entity = null;
                    e.printStackTrace();
                }
            } else {
                // A successful response whose first element is missing or is not an object also
                // yields null.
                entity = null;
            }

            return entity;
        } else {
            return null;
        }
    }
}
