/*
 * Turns server JSON responses into update information for the virus database or into a list of
 * cloud virus entries. ResponseParser2 first extracts the status code and the message body array.
 * Both methods return null unless the code is 200 and a body array exists.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * parse virus database information from json object
 */
final class VirusDbParser {

    /**
     * parse as update information
     *
     * @param json json object
     * @param versionDate version date
     * @return update information, or null when there is no newer version
     */
    static ScanStatBean parseUpdateInfo(JSONObject json, String versionDate) {
        ScanStatBean sd = null;
        ResponseParser2.ResponseData result = ResponseParser2.parse(json);
        if (result.code == 200) {
            JSONArray arr = result.messageBody;
            if (arr != null) {
                JSONObject obj = arr.optJSONObject(0);
                if (obj != null) {
                    // Only a strictly newer server version yields a bean. An equal or older
                    // version returns null, and so does a missing "version", because optLong then
                    // gives 0.
                    long dbDate = DateUtil.parse(versionDate, "yyyyMMdd");
                    long modifiedTime = obj.optLong("version");
                    if (dbDate < modifiedTime) {
                        sd = new ScanStatBean();
                        sd.size = obj.optLong("size");
                        sd.modifiedTime = obj.optLong("version");
                        // The fields are mapped as written: md5 takes "key", path takes the "md5"
                        // digest that DbCopyTask checks, and packageName takes "virusDBURL", which
                        // downloadUpdate passes to SdkEntry.downloadFile.
                        sd.md5 = obj.optString("key");
                        sd.path = obj.optString("md5");
                        if (!TextUtils.isEmpty(sd.path)) {
                            // Only non-empty values are upper-cased. An empty value stays empty,
                            // and DbCopyTask then rejects the file.
                            sd.path = sd.path.toUpperCase();
                        }
                        sd.packageName = obj.optString("virusDBURL");
                    }
                }
            }
        }
        return sd;
    }

    /**
     * parse as virus list
     * @param json response
     * @return virus aggregation
     */
    static List<CloudVirusEntry> parseVirusList(JSONObject json) {
        List<CloudVirusEntry> out = null;
        ResponseParser2.ResponseData result = ResponseParser2.parse(json);
        if (result.code == 200) {
            JSONArray arr = result.messageBody;
            if (arr != null) {
                int length = arr.length();
                // An empty array gives an empty list rather than null. Elements that are not
                // objects are skipped, so the list can be shorter than the array.
                out = new ArrayList<>(length);
                CloudVirusEntry vent;
                for (int i = 0; i < length; i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        vent = new CloudVirusEntry();
                        vent.virusId = obj.optString("id"); // virus id
                        vent.virusName = obj.optString("name"); // virus name
                        vent.virusDesc = obj.optString("virusdes"); // virus description
                        out.add(vent);
                    }
                }
            }
        }
        return out;
    }
}
