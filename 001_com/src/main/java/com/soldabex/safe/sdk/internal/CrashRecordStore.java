/*
 * Keeps crash records in the "app_crash_record" settings store: each record is a JSON string under
 * its millisecond timestamp, and each recorded message also gets a true flag under "tag_" plus the
 * MD5 hex of its bytes. CrashCatcher writes the entries, and CrashReporter reads them with
 * getRecords and drops each one with removeRecord after a successful upload.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class CrashRecordStore {
    private SettingsStore prefs;
    private final String TAG_PREFIX = "tag_";

    CrashRecordStore() {
    }

    /**
     * Opens the settings store on first use and keeps it for later calls.
     */
    SettingsStore getPrefs() {
        if (this.prefs == null) {
            this.prefs = SettingsStore.getInstance("app_crash_record");
        }
        return this.prefs;
    }

    /**
     * Tells whether a crash with this exact message was recorded before; a null or empty message
     * always gives false.
     */
    public final boolean hasTag(String message) {
        boolean exists;
        if ((message == null) || (message.length() == 0)) {
            exists = false;
        } else {
            exists = getPrefs().getBoolean(TAG_PREFIX + Digest.digestHex(message.getBytes(), "MD5"), false);
        }
        return exists;
    }

    /**
     * Writes the same entry and tag that CrashCatcher writes inline; any exception is printed and
     * swallowed.
     */
    public final void saveRecord(long date, String detail, String filePath) {
        try {
            CrashRecord record = new CrashRecord(date, detail, filePath);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("date", record.date);
            jSONObject.put("detail", record.detail);
            jSONObject.put("filepath", record.filePath);
            getPrefs().putString(String.valueOf(date), jSONObject.toString());
            if ((detail != null) && (detail.length() != 0)) {
                getPrefs().putBoolean(TAG_PREFIX + Digest.digestHex(detail.getBytes(), "MD5"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void removeRecord(CrashRecord record) {
        // Only the record key is removed; its tag key stays, so a later crash with the same
        // message is still treated as recorded. The file is deleted only when the feature switch
        // allows it.
        getPrefs().remove(String.valueOf(record.date));
        if (ModuleFacade.getFeatureSwitches().shouldDeleteCrashFiles()) {
            FileUtils.deleteRecursively(new File(record.filePath));
        }
    }

    public final synchronized List<CrashRecord> getRecords() {
        Map<String, ?> allRecords = getPrefs().delegate.getAll();
        List<CrashRecord> recordList;
        if ((allRecords == null) || (allRecords.size() == 0)) {
            recordList = new ArrayList<>();
        } else {
            recordList = new ArrayList<>(allRecords.size());
            for (String key : allRecords.keySet()) {
                // Tag keys share this store, so every key without the prefix is read as a record.
                if (!key.startsWith(TAG_PREFIX)) {
                    String jsonString = getPrefs().getString(key, "");
                    if ((jsonString != null)) {
                        if ((jsonString.length() != 0)) {
                            long date;
                            String detail;
                            String filePath;
                            CrashRecord record;
                            try {
                                JSONObject jSONObject = new JSONObject(jsonString);
                                date = jSONObject.optLong("date");
                                detail = jSONObject.optString("detail");
                                filePath = jSONObject.optString("filepath");
                                record = new CrashRecord(date, detail, filePath);
                                // Entries whose report file no longer exists are dropped from the
                                // store instead of being returned.
                                if (new File(record.filePath).exists()) {
                                    recordList.add(record);
                                } else {
                                    removeRecord(record);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An entry that cannot be parsed or built into a record is removed
                                // from the store.
                                getPrefs().remove(key);
                            }
                        }
                    }
                }
            }
        }
        return recordList;
    }
}
