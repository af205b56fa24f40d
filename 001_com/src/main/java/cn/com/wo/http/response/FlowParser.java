/*
 * Parses the "flw" block of an account response into a ComplexInfo summary holding data flow,
 * voice minutes, pay type and a network title, plus a list of per-package LocationInfo items. The
 * constructor reads the "base" object first, then calls parseFlow and after it parseNetType. Flow
 * is taken from the first of the sections i4g, pkg, i3g and i2g that has a matching entry, and the
 * rc section is added on top of it. Voice is taken from the first of i4g, pkg and i2g that has a
 * voice entry. The helpers write into the shared totalFlow, netInfo, items, summary and pkgInfo
 * fields rather than returning everything.
 */
package cn.com.wo.http.response;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.wo.util.TypeSets;

public class FlowParser extends BaseResponse {
    /**
     * Replaced by whichever of parseI4gInfo, parsePkgInfo or parseI2gPkg parseNetType picks. It
     * then holds the total, used and name of that section's last matching voice entry.
     */
    private cn.com.wo.http.domain.PkgInfo pkgInfo;
    /**
     * Combined flow of the chosen section and rc, filled in parseFlow before it is passed to
     * summary.setFlow.
     */
    public cn.com.wo.http.domain.PositionInfo totalFlow;
    /**
     * Voice totals copied from the first section that has voice entries; it stays as constructed
     * when no section has any.
     */
    public cn.com.wo.http.domain.CountInfo netInfo;
    /**
     * Items of the chosen flow section followed by the rc items. It is empty when no section
     * reports flow, and null when the response is not valid.
     */
    private ArrayList<cn.com.wo.http.domain.LocationInfo> items;
    public cn.com.wo.http.domain.ComplexInfo summary;

    public cn.com.wo.http.domain.ComplexInfo getSummary() {
        return summary;
    }

    public ArrayList<cn.com.wo.http.domain.LocationInfo> getItems() {
        return items;
    }

    /**
     * Set to true by parseI4gFlow and parseI2gFlow when they match an entry; the pkg and i3g paths
     * do not touch it.
     */
    private boolean hasFlow;

    // Adds the flow of the first matching section to the rc flow and collects the item lists
    private void parseFlow(JSONObject obj) throws JSONException {
        // The accumulators start at 0 and are overwritten only inside the branch that runs. With
        // no matching section, nothing is written to totalFlow, summary or items.
        float  totalSectionFlow=0,usedSectionFlow=0,totalRcFlow=0,usedRcFlow=0,levSectionFlow=0,levRcFlow=0;
        // pInfo is shared across the four attempts. Each parse helper calls setters only on a
        // matching entry, so a failed attempt leaves pInfo untouched for the next one.
        cn.com.wo.http.domain.PositionInfo pInfo=new cn.com.wo.http.domain.PositionInfo();

        // The order of this if-chain sets the priority, and the first helper to return true
        // decides both the totals and the item list. For example, an account with both i4g and pkg
        // flow entries only ever shows the i4g figures, and pkg entries are neither summed nor
        // listed.
        if(parseI4gFlow(obj,pInfo)){
            totalSectionFlow=pInfo.getTotal();
            usedSectionFlow=pInfo.getUsed();
            levSectionFlow=pInfo.getLeft();
            // Only this branch carries a label. parseI4gFlow sets it to the typ of the last
            // matching entry, and the other branches never set a label on totalFlow.
            String label=pInfo.getLabel();

            cn.com.wo.http.domain.PositionInfo pInfoRc=parseRcFlow(obj);
            totalRcFlow=pInfoRc.getTotal();
            usedRcFlow=pInfoRc.getUsed();
            levRcFlow=pInfoRc.getLeft();

            // Totals are plain sums, for example 1024 MB of package plus 200 MB of rc gives a total
            // of 1224.
            totalFlow.setTotal(totalSectionFlow+totalRcFlow);
            totalFlow.setUsed(usedSectionFlow+usedRcFlow);
            totalFlow.setLeft(levSectionFlow+levRcFlow);
            totalFlow.setLabel(label);

            Log.i("FlowRespone","4gtotalFlow:"+totalSectionFlow+" 4gusedFlow:"+usedSectionFlow
                    +" totalRcFlow: "+totalRcFlow+" usedRcFlow"+usedRcFlow
            +"levRcFlow : "+levRcFlow+"lev4gFlow : "+levSectionFlow);



            summary.setFlow(totalFlow);

            ArrayList<cn.com.wo.http.domain.LocationInfo> buildI4gItems=buildI4gItems(obj);
            ArrayList<cn.com.wo.http.domain.LocationInfo> buildRcItems=buildRcItems(obj);
            // In every branch the section's own items go in first and the rc items after them.
            items.addAll(buildI4gItems);
            items.addAll(buildRcItems);

        }else if(parsePkgFlow(obj,pInfo)){
            cn.com.wo.http.domain.PositionInfo pInfoRc=parseRcFlow(obj);


            totalSectionFlow=pInfo.getTotal();
            usedSectionFlow=pInfo.getUsed();
            levSectionFlow=pInfo.getLeft();

            totalRcFlow=pInfoRc.getTotal();
            usedRcFlow=pInfoRc.getUsed();
            levRcFlow=pInfoRc.getLeft();

            totalFlow.setTotal(totalSectionFlow+totalRcFlow);
            totalFlow.setUsed(usedSectionFlow+usedRcFlow);
            totalFlow.setLeft(levSectionFlow+levRcFlow);

            Log.i("FlowRespone","getpkgFlowtotalpkgFlow:"+totalSectionFlow+" getpkgFlowusedpkgFlow:"+usedSectionFlow
                    +" totalRcFlow: "+totalRcFlow+" usedRcFlow"+usedRcFlow);

            summary.setFlow(totalFlow);


            ArrayList<cn.com.wo.http.domain.LocationInfo> buildRcItems=buildRcItems(obj);
            // buildPkgItems cannot return null here, because parsePkgFlow only returns true after
            // reading a non-null pkg object.
            ArrayList<cn.com.wo.http.domain.LocationInfo> buildPkgItems=buildPkgItems(obj);
            items.addAll(buildPkgItems);
            items.addAll(buildRcItems);

        }else if(parseI3gFlow(obj,pInfo)){
            // parseI3gFlow already counts the ext amounts within its own figures, so the rc sum is
            // still added separately on top.
            cn.com.wo.http.domain.PositionInfo pInfoRc=parseRcFlow(obj);




            totalSectionFlow= pInfo.getTotal();
            usedSectionFlow=pInfo.getUsed();
            levSectionFlow=pInfo.getLeft();

            totalRcFlow=pInfoRc.getTotal();
            usedRcFlow=pInfoRc.getUsed();
            levRcFlow=pInfoRc.getLeft();

            totalFlow.setTotal(totalRcFlow+totalSectionFlow);
            totalFlow.setUsed(usedRcFlow+usedSectionFlow);
            totalFlow.setLeft(levSectionFlow+levRcFlow);



            summary.setFlow(totalFlow);


            ArrayList<cn.com.wo.http.domain.LocationInfo> buildRcItems=buildRcItems(obj);
            ArrayList<cn.com.wo.http.domain.LocationInfo> buildI3gItmes=buildI3gItems(obj);
            items.addAll(buildI3gItmes);
            items.addAll(buildRcItems);
        }else if(parseI2gFlow(obj,pInfo)){


            // This branch is reached only when i4g, pkg and i3g all yield no flow entry.
            totalSectionFlow=pInfo.getTotal();
            usedSectionFlow=pInfo.getUsed();
            levSectionFlow=pInfo.getLeft();

            cn.com.wo.http.domain.PositionInfo pInfoRc=parseRcFlow(obj);
            totalRcFlow=pInfoRc.getTotal();
            usedRcFlow=pInfoRc.getUsed();
            levRcFlow=pInfoRc.getLeft();
            totalFlow.setTotal(totalSectionFlow+totalRcFlow);
            totalFlow.setUsed(usedSectionFlow+usedRcFlow);
            totalFlow.setLeft(levSectionFlow+levRcFlow);

            summary.setFlow(totalFlow);

            ArrayList<cn.com.wo.http.domain.LocationInfo> buildI2gItems=buildI2gItems(obj);
            ArrayList<cn.com.wo.http.domain.LocationInfo> buildRcItems=buildRcItems(obj);
            items.addAll(buildI2gItems);
            items.addAll(buildRcItems);

        }

    }

    // Fills the voice counts from the first section that has them
    private void parseNetType(JSONObject obj) throws JSONException {
        // pkgNetInfo is reused across the three attempts and written only on a match, so what the
        // successful helper leaves is what gets copied into netInfo.
        cn.com.wo.http.domain.CountInfo pkgNetInfo=new cn.com.wo.http.domain.CountInfo();
        boolean parseI4gCount = parseI4gCount(obj,pkgNetInfo);
        if (parseI4gCount) {
            // The fixed titles 4G, 3G and 2G replace the network name taken from base, which is
            // why the constructor calls this method after setting that title.
            summary.setTitle("4G");
            // Used and total are copied from the matching 4G voice entries.
            netInfo.setUsed(pkgNetInfo.getUsed());
            netInfo.setTotal(pkgNetInfo.getTotal());
            Log.i("flowMassage","get4gPhoneTime: "+pkgNetInfo.getTotal());
            summary.setVoice(netInfo);

            // Refills the pkgInfo field from the last matching i4g voice entry.
            parseI4gInfo(obj);
        } else {
            // i3g is never consulted for voice, so the fallback order is i4g, then pkg, then i2g.
            boolean parsePkgNetInfo=parsePkgCount(obj, pkgNetInfo);
            if (parsePkgNetInfo) {
                summary.setTitle("3G");
                // In the 3G and 2G branches total and used come from the matching voice entries.
                netInfo.setTotal(pkgNetInfo.getTotal());
                netInfo.setUsed(pkgNetInfo.getUsed());
                summary.setVoice(netInfo);

                parsePkgInfo(obj);
            } else {
                boolean parseI2gCount = parseI2gCount(obj, pkgNetInfo);
                // When no section has voice entries, netInfo stays as constructed, summary gets no
                // voice, and the title from base remains.
                if (parseI2gCount) {
                    summary.setTitle("2G");
                    netInfo.setTotal(pkgNetInfo.getTotal());
                    netInfo.setUsed(pkgNetInfo.getUsed());
                    summary.setVoice(netInfo);

                    parseI2gPkg(obj);
                }

            }
        }


    }

    public FlowParser(String raw) {
        super(raw);
        // With an invalid response nothing is created, so getSummary and getItems return null.
        if (valid) {
            try {
                // The containers are created before any lookup, so a parse that fails partway
                // still leaves a non-null summary and items.
                summary = new cn.com.wo.http.domain.ComplexInfo();
                totalFlow = new cn.com.wo.http.domain.PositionInfo();
                netInfo = new cn.com.wo.http.domain.CountInfo();
                items = new ArrayList<>();
                // A missing "flw" key makes org.json throw JSONException, which ends the parse in
                // the catch below with only the empty containers set.
                JSONObject obj = json.getJSONObject("flw");
                if (obj != null) {
                    // Without a usable base object, no flow or voice parsing happens at all.
                    if (!obj.isNull("base")) {
                        JSONObject base = obj.getJSONObject("base");
                        String netTyp = base.getString("netTypNm");
                        String payType = base.getString("payTyp");
                        // payTyp "1" and "2" map to two fixed labels; any other value leaves the
                        // pay type unset.
                        if ("1".equals(payType)) {
                            summary.setPayType("预付费");
                        } else if ("2".equals(payType)) {
                            summary.setPayType("后付费");
                        }
                        summary.setTitle(netTyp);
                        // parseFlow must run before parseNetType, because the latter may overwrite
                        // the title just set.
                        parseFlow(obj);
                        parseNetType(obj);
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught. A NumberFormatException from a non-numeric amount,
                // or a ClassCastException from a non-object array element, propagates out of the
                // constructor.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums ttl and use over every i2g entry with typ "02", truncating each value to int before
     * adding. For example, ttl values "100.7" and "50.9" give a total of 150, not 151. It returns
     * true if at least one entry matched.
     */
    private boolean parseI2gCount(JSONObject obj, cn.com.wo.http.domain.CountInfo countInfo) throws JSONException {
        boolean hasCount = false;
        if (!obj.isNull("i2g")) {
            JSONObject jobj = obj.getJSONObject("i2g");
            JSONArray array = jobj.getJSONArray("inf");
            int total=0;
            int used=0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                if("02".equals(typ)){
                    total+=(int)(Float.parseFloat(ao.getString("ttl")));
                    countInfo.setTotal(total);
                    used+=(int)Float.parseFloat(ao.getString("use"));
                    countInfo.setUsed(used);
                    hasCount = true;
                }
            }
        }
        return hasCount;
    }
    /**
     * Nothing is summed here: each typ "02" entry overwrites total, used and name, so the last
     * match wins. pkgInfo is replaced even when i2g is absent, which leaves an empty PkgInfo.
     */
    private cn.com.wo.http.domain.PkgInfo parseI2gPkg(JSONObject obj) throws JSONException {
        pkgInfo = new cn.com.wo.http.domain.PkgInfo();
        if (!obj.isNull("i2g")) {
            JSONObject jobj = obj.getJSONObject("i2g");
            JSONArray array = jobj.getJSONArray("inf");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                if("02".equals(typ)){
                    int total=(int)(Float.parseFloat(ao.getString("ttl")));
                    pkgInfo.setTotal(total);
                    int used=(int)Float.parseFloat(ao.getString("use"));
                    pkgInfo.setUsed(used);
                    String pkgName=ao.getString("pkgNm");
                    pkgInfo.setName(pkgName);
                }
            }
        }
        return pkgInfo;
    }

    /**
     * Sums ttl, use and lev over i2g entries whose typ is in the TypeSets set, updating
     * pPositionInfo after each match. It sets both the local result and the hasFlow field.
     */
    private boolean parseI2gFlow(JSONObject obj, cn.com.wo.http.domain.PositionInfo pPositionInfo) throws JSONException {
        float totalFlow=0;
        float levI2gFlow=0;
        float i2gusedFlow=0;
        boolean hasFlow = false;
        if (!obj.isNull("i2g")) {
            JSONObject jobj = obj.getJSONObject("i2g");
            JSONArray array = jobj.getJSONArray("inf");
            HashSet<String> types = TypeSets.getTypes();
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                if (types.contains(typ)) {
                    this.hasFlow = true;
                    hasFlow = true;
                    totalFlow+=(Float.parseFloat(ao.getString("ttl")));
                    pPositionInfo.setTotal(totalFlow);
                    float usedi2gFlow = Float.parseFloat(ao.getString("use"));
                    float levi2gFlow = Float.parseFloat(ao.getString("lev"));

                    i2gusedFlow+=usedi2gFlow;
                    levI2gFlow+=levi2gFlow;
                    pPositionInfo.setUsed(i2gusedFlow);
                    pPositionInfo.setLeft(levI2gFlow);

                }
            }
        }
        return hasFlow;
    }
    private ArrayList<cn.com.wo.http.domain.LocationInfo> buildI2gItems(JSONObject obj) throws JSONException {
        ArrayList<cn.com.wo.http.domain.LocationInfo> locationInfos = new ArrayList<>();

        if (!obj.isNull("i2g")) {
            JSONObject jobj = obj.getJSONObject("i2g");
            JSONArray array = jobj.getJSONArray("inf");

            for (int i = 0; i < array.length(); i++) {
                cn.com.wo.http.domain.LocationInfo locationInfo = new cn.com.wo.http.domain.LocationInfo();

                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                // Items are picked by the fixed codes 01, 13, 18 and 20 rather than the TypeSets
                // set that parseI2gFlow uses, so the list and the totals are chosen by separate
                // rules. Each item takes its ttl, use and lev as they are.
                if ("01".equals(typ)||"13".equals(typ)||"18".equals(typ)||"20".equals(typ)) {
                    locationInfo.setTotal(Float.parseFloat(ao.getString("ttl")));
                    locationInfo.setUsed(Float.parseFloat(ao.getString("use")));

                    locationInfo.setLevel(Float.parseFloat(ao.getString("lev")));
                    String name=ao.getString("pkgNm");
                    locationInfo.setName(name);
                    locationInfos.add(locationInfo);
                }
            }
        }
        return locationInfos;
    }
    /**
     * Uses the same int truncation and running sums as parseI2gCount, but on the pkg section.
     */
    private boolean parsePkgCount(JSONObject obj, cn.com.wo.http.domain.CountInfo countInfo) throws JSONException {
        boolean hasCount = false;
        if (!obj.isNull("pkg")) {
            JSONObject jobj = obj.getJSONObject("pkg");
            JSONArray array = jobj.getJSONArray("inf");
            int total=0;
            int used=0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String typNm = ao.getString("typNm");
                // An entry counts as voice when typ is "02" or when typNm occurs inside the fixed
                // voice label; the containment test runs from the label towards typNm, not the
                // other way round.
                if("02".equals(typ)||"语音".contains(typNm)){
                    total+=(int)(Float.parseFloat(ao.getString("ttl")));
                    countInfo.setTotal(total);
                    used+=(int)Float.parseFloat(ao.getString("use"));
                    countInfo.setUsed(used);
                    hasCount = true;
                }
            }
        }
        return hasCount;
    }
    /**
     * Returns null when pkg is absent and leaves pkgInfo as it was. Otherwise it replaces pkgInfo
     * and keeps the last matching entry, naming it from typNm rather than pkgNm.
     */
    private cn.com.wo.http.domain.PkgInfo parsePkgInfo(JSONObject obj) throws JSONException {
        if (!obj.isNull("pkg")) {
            pkgInfo = new cn.com.wo.http.domain.PkgInfo();
            JSONObject jobj = obj.getJSONObject("pkg");
            JSONArray array = jobj.getJSONArray("inf");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String typNm = ao.getString("typNm");
                if("02".equals(typ)||"语音".contains(typNm)){
                    int total=(int)(Float.parseFloat(ao.getString("ttl")));
                    pkgInfo.setTotal(total);
                    int used=(int)Float.parseFloat(ao.getString("use"));
                    pkgInfo.setUsed(used);
                    String name=ao.getString("typNm");
                    pkgInfo.setName(name);
                }
            }
            return pkgInfo;
        } else {
            return null;
        }
    }
    private boolean parseI3gFlow(JSONObject obj, cn.com.wo.http.domain.PositionInfo pPositionInfo) throws JSONException {
        float totalFlow=0;
        float lev3GFlow=0;
        float usedFlow=0;
        boolean hasFlow = false;

        if (!obj.isNull("i3g")) {
            JSONObject jobj = obj.getJSONObject("i3g");
            JSONArray array = jobj.getJSONArray("inf");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String exOvrFlag = ao.getString("extOvr");
                // With extOvr "0", both package and extension parts count. For example, pkgUse
                // 300, pkgLev 700, extUse 50 and extLev 150 give total 1200, used 350 and left
                // 850, so the total is built as used plus left.
                if ("0".equals(exOvrFlag)) {

                    float usedPkgi3gFlow = Float.parseFloat(ao.getString("pkgUse"));
                    float  lev3gi3gFlow = Float.parseFloat(ao.getString("pkgLev"));
                    float levExti3gFlow = Float.parseFloat(ao.getString("extLev"));
                    float exti3gFlow = Float.parseFloat(ao.getString("extUse"));

                    totalFlow=totalFlow+usedPkgi3gFlow+lev3gi3gFlow+levExti3gFlow+exti3gFlow;
                    pPositionInfo.setTotal(totalFlow);
                    usedFlow=usedFlow+usedPkgi3gFlow+exti3gFlow;
                    pPositionInfo.setUsed(usedFlow);
                    lev3GFlow=lev3GFlow+lev3gi3gFlow+levExti3gFlow;
                    pPositionInfo.setLeft(lev3GFlow);
                    hasFlow = true;
                } else if ("1".equals(exOvrFlag)) {
                    float usedPkgi3gFlow = Float.parseFloat(ao.getString("pkgUse"));
                    float  lev3gi3gFlow = Float.parseFloat(ao.getString("pkgLev"));

                    totalFlow=totalFlow+usedPkgi3gFlow+lev3gi3gFlow;
                    pPositionInfo.setTotal(totalFlow);
                    usedFlow=usedFlow+usedPkgi3gFlow;
                    pPositionInfo.setUsed(usedFlow);
                    lev3GFlow=lev3GFlow+lev3gi3gFlow;
                    pPositionInfo.setLeft(lev3GFlow);
                    hasFlow = true;
                }
            }
        }
        return hasFlow;
    }

    private ArrayList<cn.com.wo.http.domain.LocationInfo> buildI3gItems(JSONObject obj) throws JSONException {

        ArrayList<cn.com.wo.http.domain.LocationInfo> locationInfos = new ArrayList<>();

        if (!obj.isNull("i3g")) {
            JSONObject jobj = obj.getJSONObject("i3g");
            JSONArray array = jobj.getJSONArray("inf");

            for (int i = 0; i < array.length(); i++) {
                cn.com.wo.http.domain.LocationInfo locationInfo = new cn.com.wo.http.domain.LocationInfo();

                JSONObject ao = (JSONObject) array.get(i);
                String exOvrFlag = ao.getString("extOvr");
                // Per entry, these figures match what parseI3gFlow adds into its totals for the
                // same extOvr case. Every item gets the same fixed label as its name instead of a
                // value from the response.
                if ("0".equals(exOvrFlag)) {
                    float usedPkgi3gFlow = Float.parseFloat(ao.getString("pkgUse"));
                    float  lev3gi3gFlow = Float.parseFloat(ao.getString("pkgLev"));
                    float levExti3gFlow = Float.parseFloat(ao.getString("extLev"));
                    float exti3gFlow = Float.parseFloat(ao.getString("extUse"));

                    locationInfo.setTotal(usedPkgi3gFlow+lev3gi3gFlow+levExti3gFlow+exti3gFlow);

                    locationInfo.setUsed(exti3gFlow+usedPkgi3gFlow);
                    locationInfo.setLevel(lev3gi3gFlow+levExti3gFlow);
                    locationInfo.setName("结转流量");
                    locationInfos.add(locationInfo);
                } else if ("1".equals(exOvrFlag)) {
                    float usedPkgi3gFlow = Float.parseFloat(ao.getString("pkgUse"));
                    float  lev3gi3gFlow = Float.parseFloat(ao.getString("pkgLev"));

                    locationInfo.setTotal(usedPkgi3gFlow+lev3gi3gFlow);
                    locationInfo.setUsed(usedPkgi3gFlow);
                    locationInfo.setName("结转流量");
                    locationInfo.setLevel(lev3gi3gFlow);
                    locationInfos.add(locationInfo);
                }
            }
        }
        return locationInfos;

    }

    private boolean parseI4gCount(JSONObject obj, cn.com.wo.http.domain.CountInfo countInfo) throws JSONException {
        boolean hasCount = false;
        if (!obj.isNull("i4g")) {
            JSONObject jobj = obj.getJSONObject("i4g");
            JSONArray array = jobj.getJSONArray("inf");
            int total=0;
            int used=0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String untNm = ao.getString("untNm");
                // Matches typ "02" or an untNm that occurs inside the fixed minutes label. Each
                // value is truncated to int before summing, and the count's type ends as the typ
                // of the last match.
                if ("02".equals(typ)||"分钟".contains(untNm)) {
                    countInfo.setType(typ);
                    total += (int) (Float.parseFloat(ao.getString("ttl")));
                    countInfo.setTotal(total);
                    used += (int) Float.parseFloat(ao.getString("use"));
                    countInfo.setUsed(used);
                    hasCount = true;
                }
            }
        }
        return hasCount;
    }
    private cn.com.wo.http.domain.PkgInfo parseI4gInfo(JSONObject obj) throws JSONException {
        pkgInfo = new cn.com.wo.http.domain.PkgInfo();
        if (!obj.isNull("i4g")) {
            JSONObject jobj = obj.getJSONObject("i4g");
            JSONArray array = jobj.getJSONArray("inf");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String untNm = ao.getString("untNm");
                // setType runs for every entry, matched or not, so the final type is the typ of
                // the array's last entry. Total, used and name come from the last matching entry
                // only.
                pkgInfo.setType(typ);
                if("02".equals(typ)||"分钟".contains(untNm)){
                    pkgInfo.setType(typ);
                    int total=(int)(Float.parseFloat(ao.getString("ttl")));
                    pkgInfo.setTotal(total);
                    int used=(int)Float.parseFloat(ao.getString("use"));
                    pkgInfo.setUsed(used);
                    String name=ao.getString("pkgNm");
                    pkgInfo.setName(name);

                }

            }
        }
        return pkgInfo;
    }

    private boolean parseI4gFlow(JSONObject obj, cn.com.wo.http.domain.PositionInfo pPositionInfo) throws JSONException {
        float totalFlow=0;
        float lev4gFlow=0;
        float usedFlow=0;
        boolean hasFlow = false;
        if (!obj.isNull("i4g")) {
            JSONObject jobj = obj.getJSONObject("i4g");
            JSONArray array = jobj.getJSONArray("inf");
            HashSet<String> types = TypeSets.getTypes();
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String untNm = ao.getString("untNm");
                // An entry counts as flow when typ is in the TypeSets set or when untNm occurs
                // inside the string MB.
                if (types.contains(typ)||"MB".contains(untNm)) {
                    this.hasFlow = true;
                    hasFlow = true;
                    pPositionInfo.setLabel(typ);
                    totalFlow+=(Float.parseFloat(ao.getString("ttl")));
                    pPositionInfo.setTotal(totalFlow);
                    float localSaveFlow = Float.parseFloat(ao.getString("use"));

                    float overage = Float.parseFloat(ao.getString("ovr"));
                    float lev = Float.parseFloat(ao.getString("lev"));

                    // Used adds the overage to use, so use 900 and ovr 30 count as 930 used. Left
                    // is the plain sum of lev, and total the sum of ttl.
                    usedFlow=usedFlow+localSaveFlow+overage;
                    lev4gFlow+=lev;
                    pPositionInfo.setUsed(usedFlow);
                    pPositionInfo.setLeft(lev4gFlow);
                }
            }
        }
        return hasFlow;
    }

    private ArrayList<cn.com.wo.http.domain.LocationInfo> buildI4gItems(JSONObject obj) throws JSONException {
        ArrayList<cn.com.wo.http.domain.LocationInfo> locationInfos = new ArrayList<>();

        if (!obj.isNull("i4g")) {
            JSONObject jobj = obj.getJSONObject("i4g");
            JSONArray array = jobj.getJSONArray("inf");

            HashSet<String> types = TypeSets.getTypes();

            for (int i = 0; i < array.length(); i++) {
                cn.com.wo.http.domain.LocationInfo locationInfo = new cn.com.wo.http.domain.LocationInfo();

                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String untNm = ao.getString("untNm");
                // Uses the same filter as parseI4gFlow, but an item's used value is use alone.
                // With use 900 and ovr 30, the item shows 900 while the totals show 930.
                if (types.contains(typ)||"MB".contains(untNm)) {
                    locationInfo.setType(typ);
                    locationInfo.setTotal(Float.parseFloat(ao.getString("ttl")));
                    locationInfo.setUsed(Float.parseFloat(ao.getString("use")));
                    locationInfo.setLevel(Float.parseFloat(ao.getString("lev")));
                    locationInfo.setName(ao.getString("pkgNm"));
                    locationInfos.add(locationInfo);

                }
            }
        }
        return locationInfos;
    }

    private boolean parsePkgFlow(JSONObject obj, cn.com.wo.http.domain.PositionInfo pPositionInfo) throws JSONException {
        boolean hasFlow = false;
        float totalFlow=0;
        float levPkgFlow=0;
        float usedpkgFlow=0;
        if (!obj.isNull("pkg")) {
            HashSet<String> types = TypeSets.getTypes();
            JSONObject jobj = obj.getJSONObject("pkg");
            JSONArray array = jobj.getJSONArray("inf");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String typNm = ao.getString("typNm");
                // The filter is typ in the TypeSets set or typNm contained in the fixed flow
                // label. It sums ttl, use and lev with no overage term.
                if (types.contains(typ)||"流量".contains(typNm)){

                    totalFlow+=(Float.parseFloat(ao.getString("ttl")));
                    pPositionInfo.setTotal(totalFlow);
                    usedpkgFlow+=Float.parseFloat(ao.getString("use"));
                    pPositionInfo.setUsed(usedpkgFlow);
                    levPkgFlow+=Float.parseFloat(ao.getString("lev"));
                    pPositionInfo.setLeft(levPkgFlow);
                    hasFlow = true;
                }
            }
        }
        return hasFlow;
    }

    private ArrayList<cn.com.wo.http.domain.LocationInfo> buildPkgItems(JSONObject obj) throws JSONException {
        // Returns null when there is no pkg object; parseFlow calls this only after parsePkgFlow
        // has found one.
        if (!obj.isNull("pkg")) {

            HashSet<String> types = TypeSets.getTypes();
            ArrayList<cn.com.wo.http.domain.LocationInfo> locationInfos = new ArrayList<>();
            JSONObject jobj = obj.getJSONObject("pkg");
            JSONArray array = jobj.getJSONArray("inf");

            for (int i = 0; i < array.length(); i++) {
                cn.com.wo.http.domain.LocationInfo locationInfo = new cn.com.wo.http.domain.LocationInfo();

                JSONObject ao = (JSONObject) array.get(i);
                String typ = ao.getString("typ");
                String typNm = ao.getString("typNm");
                if (types.contains(typ)||"流量".contains(typNm)){
                    locationInfo.setTotal(Float.parseFloat(ao.getString("ttl")));
                    locationInfo.setUsed(Float.parseFloat(ao.getString("use")));
                    locationInfo.setLevel(Float.parseFloat(ao.getString("lev")));
                    // The item name comes from typNm, since this section's entries are not read
                    // for pkgNm.
                    locationInfo.setName(ao.getString("typNm"));
                    locationInfos.add(locationInfo);

                }

            }
            return locationInfos;
        } else {
            return null;
        }
    }

    /**
     * Walks two levels, rc.inf and then each entry's dtlInf, summing cnt, use and lev over details
     * whose typ is "0" or "3". For example, details with cnt 100 and 200 plus one of typ "1" give
     * a total of 300. Without rc, or with no matching detail, the PositionInfo is returned with no
     * setter called, and parseFlow adds its getter values as they stand.
     */
    private cn.com.wo.http.domain.PositionInfo parseRcFlow(JSONObject obj) throws JSONException {
        cn.com.wo.http.domain.PositionInfo positionInfo = new cn.com.wo.http.domain.PositionInfo();
        float rcFlowTotal=0;
        float lev=0;
        float use=0;
        if (!obj.isNull("rc")) {
            JSONObject jobj = obj.getJSONObject("rc");
            JSONArray array = jobj.getJSONArray("inf");

            for (int i = 0; i < array.length(); i++) {
                JSONObject rcEntry = (JSONObject) array.get(i);
                // Every rc entry must carry a dtlInf array; a missing one raises JSONException and
                // abandons the whole flow parse.
                JSONArray array2 = rcEntry.getJSONArray("dtlInf");

                for (int j = 0; j < array2.length(); j++) {
                    JSONObject ao = (JSONObject) array2.get(j);
                    String typ = ao.getString("typ");
                    if ("0".equals(typ) || "3".equals(typ)) {
                        rcFlowTotal+=(Float.parseFloat(ao.getString("cnt")));
                        positionInfo.setTotal(rcFlowTotal);

                        use+=(Float.parseFloat(ao.getString("use")));
                        positionInfo.setUsed(use);

                        lev+=Float.parseFloat(ao.getString("lev"));
                        positionInfo.setLeft(lev);

                    }
                }
            }
        }
        return positionInfo;
    }

    /**
     * Builds one item per matching detail across all rc entries, using the same typ "0" or "3"
     * filter as parseRcFlow so that item values line up with the rc sums. Names come from typNm.
     */
    private ArrayList<cn.com.wo.http.domain.LocationInfo> buildRcItems(JSONObject obj) throws JSONException {
        ArrayList<cn.com.wo.http.domain.LocationInfo> locationInfos = new ArrayList<>();
        if (!obj.isNull("rc")) {
            JSONObject jobj = obj.getJSONObject("rc");
            JSONArray array = jobj.getJSONArray("inf");

            for (int i = 0; i < array.length(); i++) {
                JSONObject rcEntry = (JSONObject) array.get(i);
                JSONArray array2 = rcEntry.getJSONArray("dtlInf");
                for (int j = 0; j < array2.length(); j++) {
                    cn.com.wo.http.domain.LocationInfo locationInfo = new cn.com.wo.http.domain.LocationInfo();

                    JSONObject ao = (JSONObject) array2.get(j);
                    String typ = ao.getString("typ");
                    if ("0".equals(typ) || "3".equals(typ)) {
                        locationInfo.setTotal(Float.parseFloat(ao.getString("cnt")));
                        locationInfo.setUsed(Float.parseFloat(ao.getString("use")));
                        locationInfo.setLevel(Float.parseFloat(ao.getString("lev")));
                        locationInfo.setName(ao.getString("typNm"));
                        locationInfos.add(locationInfo);

                    }
                }
            }
        }
        return locationInfos;
    }
}
