/*
 * Holds the results of a virus scan in one process-wide instance, sorted into five lists by each
 * entry's flag. From those lists it derives a risk level, summary counts and log records for the
 * log table. classify only adds to the lists and never empties them, so clearAll must run between
 * scans or the results of several scans will mix. The getters return copies, but whiteList is also
 * public and can be changed directly. The lists can be written out as JSON detail and read back
 * from it.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatListManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ThreatListManager instance = new ThreatListManager();

    public static ThreatListManager getInstance() {
        return instance;
    }

    /**
     * Each list receives entries of one flag value from classify: 1 virus, 2 white, 3 pseudo, 4
     * dangerous, 5 suspect.
     */
    private List<VirusAppEntity> virusList = new ArrayList<VirusAppEntity>();
    private List<VirusAppEntity> pseudoList = new ArrayList<VirusAppEntity>();
    public List<VirusAppEntity> whiteList = new ArrayList<VirusAppEntity>();
    private List<VirusAppEntity> dangerousList = new ArrayList<VirusAppEntity>();
    private List<VirusAppEntity> suspectList = new ArrayList<VirusAppEntity>();

    private ThreatListManager() {
    }

    /**
     * Walks the input from the end, so list.remove(i) does not shift entries that are still to be
     * visited. Each entry is inserted at index 0, so a category keeps the input order and the new
     * batch sits ahead of older entries. Example: virusList [X] plus input [A, B], both flag 1,
     * visits B then A and gives [A, B, X]. Installed apps without a package name and apk files
     * without a path are removed from the caller's list. Entries with flags outside 1 to 5 stay in
     * the list but are filed nowhere.
     */
    public final void classify(List<VirusAppEntity> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VirusAppEntity app = list.get(i);
                if (!app.isApkFile && EmptyChecks.isEmpty(app.pkgName)) {
                    list.remove(i);
                } else if (app.isApkFile && EmptyChecks.isEmpty(app.apkPath)) {
                    list.remove(i);
                } else if (app.flag == 1) {
                    virusList.add(0, app);
                } else if (app.flag == 2) {
                    whiteList.add(0, app);
                } else if (app.flag == 3) {
                    pseudoList.add(0, app);
                } else if (app.flag == 4) {
                    dangerousList.add(0, app);
                } else if (app.flag == 5) {
                    suspectList.add(0, app);
                }
            }
        }
    }

    private int countVirus() {
        return virusList.size();
    }

    private int countDangerous() {
        return dangerousList.size();
    }

    private int countWhite() {
        return whiteList.size();
    }

    private int countPseudo() {
        return pseudoList.size();
    }

    private int countSuspect() {
        return suspectList.size();
    }

    /**
     * 恶意病毒
     */
    public final List<VirusAppEntity> getVirusList() {
        // Returns a snapshot copy that later classify, removeEntry or clearAll calls do not
        // change.
        return new ArrayList<VirusAppEntity>(virusList);
    }

    /**
     * 高度危险
     */
    public final List<VirusAppEntity> getDangerousList() {
        return new ArrayList<VirusAppEntity>(dangerousList);
    }

    /**
     * 可信白名单
     */
    public final List<VirusAppEntity> getWhiteList() {
        return new ArrayList<VirusAppEntity>(whiteList);
    }

    /**
     * 仿冒软件
     */
    public final List<VirusAppEntity> getPseudoList() {
        return new ArrayList<VirusAppEntity>(pseudoList);
    }

    /**
     * 隐私可疑
     */
    public final List<VirusAppEntity> getSuspectList() {
        return new ArrayList<VirusAppEntity>(suspectList);
    }

    /**
     * Returns 2 when any virus or dangerous entry exists. When the key provider reports "01"
     * enabled, suspect entries alone give 1 and pseudo entries are ignored. Otherwise pseudo
     * entries also count toward 2, and suspect entries are ignored. Example: 0 virus, 0 dangerous
     * and 3 suspect give 1 in the first mode and 0 in the second.
     */
    public static int getRiskLevel() {
        ThreatListManager tlm = ThreatListManager.getInstance();
        int virus = tlm.countVirus() + tlm.countDangerous();
        if (ModuleFacade.getKeyProvider().isEnabled("01")) {
            if (virus > 0)
                return 2;
            if (tlm.countSuspect() > 0)
                return 1;
        } else {
            virus += tlm.countPseudo();
            if (virus > 0)
                return 2;
        }
        return 0;
    }

    /**
     * 记录扫描
     */
    public final void reportScan(long time, int scanType, int virusResult) {
        // Records the list sizes as they stand now, so the row reflects everything classified
        // since the last clearAll, not just one scan.
        VirusLogEntity entity = new VirusLogEntity();
        entity.time = time;
        entity.type = scanType;
        entity.result = virusResult;
        entity.virus = virusList.size();
        entity.danger = dangerousList.size();
        entity.pseudo = pseudoList.size();
        entity.suspect = suspectList.size();
        entity.whitelist = whiteList.size();

        AvLogTable.getInstance().insert(entity);
    }

    /**
     * 记录扫描
     */
    private void reportScanDetail(long time, int type, int virusResult, boolean detail) {
        // Builds the same row as reportScan. When detail is true, it adds a JSON object holding
        // each list under its own key. If serialising fails, the row is still inserted, just
        // without the detail.
        VirusLogEntity entity = new VirusLogEntity();
        entity.time = time;
        entity.type = type;
        entity.result = virusResult;
        entity.virus = virusList.size();
        entity.danger = dangerousList.size();
        entity.pseudo = pseudoList.size();
        entity.suspect = suspectList.size();
        entity.whitelist = whiteList.size();
        if (detail){
            JSONObject jo = new JSONObject();
            try {
                putThreatList(jo, virusList, "virus");
                putThreatList(jo, dangerousList, "dangerous");
                putThreatList(jo, pseudoList, "pseudo");
                putThreatList(jo, suspectList, "suspect");
                putThreatList(jo, whiteList, "white");

                entity.detail = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AvLogTable.getInstance().insert(entity);
    }

    private void fillReport(VirusLogEntity entity){
        // Builds the same JSON detail as reportScanDetail but only sets it on the given entity;
        // nothing is inserted.
        JSONObject jo = new JSONObject();
        try {
            putThreatList(jo, virusList, "virus");
            putThreatList(jo, dangerousList, "dangerous");
            putThreatList(jo, pseudoList, "pseudo");
            putThreatList(jo, suspectList, "suspect");
            putThreatList(jo, whiteList, "white");

            entity.detail = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void putThreatList(JSONObject jsonObject, List<VirusAppEntity> list, String key) throws JSONException{
        // Each entry becomes an object with eight fields, and the array is stored under key,
        // replacing any earlier value for that key.
        JSONArray ja = new JSONArray();
        for (VirusAppEntity app : list) {
            JSONObject jo = new JSONObject();
            jo.put("appName", app.appName);
            jo.put("apkPath", app.apkPath);
            jo.put("detail", app.detail);
            jo.put("isApkFile", app.isApkFile);
            jo.put("flag", app.flag);
            jo.put("md5", app.md5);
            jo.put("pkgName", app.pkgName);
            jo.put("time", app.time);
            ja.put(jo);
        }
        jsonObject.put(key, ja);
    }

    private static JSONObject toJson(VirusAppEntity app) throws JSONException{
        // Builds the same object as a single element written by putThreatList.
        JSONObject jo = new JSONObject();
        jo.put("appName", app.appName);
        jo.put("apkPath", app.apkPath);
        jo.put("detail", app.detail);
        jo.put("isApkFile", app.isApkFile);
        jo.put("flag", app.flag);
        jo.put("md5", app.md5);
        jo.put("pkgName", app.pkgName);
        jo.put("time", app.time);
        return jo;
    }

    private void restoreFromJson(String detail){
        try {
            // Every list is cleared before parsing starts, so on a parse error the lists end up
            // empty or only partly refilled. Each list is read from the same key that
            // putThreatList wrote it under.
            clearAll();
            JSONObject jo = new JSONObject(detail);
            readThreatList(jo, virusList, "virus");
            readThreatList(jo, dangerousList, "dangerous");
            readThreatList(jo, pseudoList, "pseudo");
            readThreatList(jo, suspectList, "suspect");
            readThreatList(jo, whiteList, "white");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one entity per array element in array order, after any entries the list already
     * holds.
     */
    private void readThreatList(JSONObject io, List<VirusAppEntity> list, String key)throws JSONException{
        JSONArray ja = io.optJSONArray(key);
        JSONObject jo = null;
        for (int i = 0; i < ja.length(); i++) {
            jo = ja.getJSONObject(i);
            list.add(fromJson(jo));
        }
    }

    private static VirusAppEntity fromJson(JSONObject jo){
        // Missing fields take the opt* defaults: empty string, false or 0.
        VirusAppEntity app = new VirusAppEntity();
        app.appName = jo.optString("appName");
        app.apkPath = jo.optString("apkPath");
        app.detail = jo.optString("detail");
        app.isApkFile = jo.optBoolean("isApkFile");
        app.flag = jo.optInt("flag");
        app.md5 = jo.optString("md5");
        app.pkgName = jo.optString("pkgName");
        return app;
    }

    /**
     * Searches the lists in the order virus, dangerous, pseudo, suspect, white and stops at the
     * first match, so a call removes at most one entry.
     */
    public final boolean removeEntry(boolean isApkScanMode, String key) {
        boolean removed = removeFromList(isApkScanMode, key, virusList);
        if (removed)
            return true;
        removed = removeFromList(isApkScanMode, key, dangerousList);
        if (removed)
            return true;
        removed = removeFromList(isApkScanMode, key, pseudoList);
        if (removed)
            return true;
        removed = removeFromList(isApkScanMode, key, suspectList);
        if (removed)
            return true;
        removed = removeFromList(isApkScanMode, key, whiteList);
        return removed;
    }

    /**
     * Apk-file entries are matched by path and installed-app entries by package name; an entry of
     * the other kind never matches. Returning right after remove means the for-each never
     * continues over the changed list.
     */
    private static boolean removeFromList(boolean apkFile, String key, List<VirusAppEntity> list) {
        if (list == null)
            return false;
        for (VirusAppEntity app : list) {
            if (apkFile == app.isApkFile) {
                if (apkFile) {
                    if (key.equals(app.apkPath)) {
                        list.remove(app);
                        return true;
                    }
                } else {
                    if (key.equals(app.pkgName)) {
                        list.remove(app);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void clearAll() {
        virusList.clear();
        pseudoList.clear();
        whiteList.clear();
        dangerousList.clear();
        suspectList.clear();
    }

    /**
     * Always returns three categories, and the first always counts virus plus dangerous entries.
     * When the key provider reports "01" enabled, the other two are suspect and trusted counts;
     * otherwise they are pseudo and whitelist counts, under different labels.
     */
    public final List<ResultCategory> getSummary() {
        List<ResultCategory> ret;
        if (ModuleFacade.getKeyProvider().isEnabled("01")) {
            ret = new ArrayList<ResultCategory>(3);
            ret.add(new ResultCategory("木马病毒", countVirus() + countDangerous()));
            ret.add(new ResultCategory("隐私风险", countSuspect()));
            ret.add(new ResultCategory("可信应用", countWhite()));
        } else {
            ret = new ArrayList<ResultCategory>(3);
            ret.add(new ResultCategory("木马病毒", countVirus() + countDangerous()));
            ret.add(new ResultCategory("仿冒软件", countPseudo()));
            ret.add(new ResultCategory("白名单", countWhite()));
        }
        return ret;
    }

    private List<ResultCategory> getPseudoSummary() {
        // Builds the same list as the branch of getSummary taken when "01" is not enabled.
        List<ResultCategory> ret = new ArrayList<ResultCategory>(3);
        ret.add(new ResultCategory("木马病毒", countVirus() + countDangerous()));
        ret.add(new ResultCategory("仿冒软件", countPseudo()));
        ret.add(new ResultCategory("白名单", countWhite()));
        return ret;
    }

    private List<ResultCategory> getSuspectSummary() {
        // Builds the same list as the branch of getSummary taken when "01" is enabled.
        List<ResultCategory> ret = new ArrayList<ResultCategory>(3);
        ret.add(new ResultCategory("木马病毒", countVirus() + countDangerous()));
        ret.add(new ResultCategory("隐私风险", countSuspect()));
        ret.add(new ResultCategory("可信应用", countWhite()));
        return ret;
    }

}
