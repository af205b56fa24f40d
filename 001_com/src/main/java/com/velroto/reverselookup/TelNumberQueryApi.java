/*
 * Gives the app one entry point for caller lookup. Local reads and edits go straight to the shared
 * DAOs taken from ApplicationContext. markTelNumber, queryNumberInfo and queryNumberBatch build
 * signed requests to the lookup service and pass them to NetUtil.post, with a parser that turns
 * the response into the returned object. An incoming record is spread over three DAOs keyed by its
 * number: incomingDao holds the record, telephoneDao its other numbers and customDao its custom
 * fields, so inserts and deletes touch all three. The network methods send nothing and return
 * false or null when ApiConstants.apiKey or apiSecret is empty.
 */
package com.velroto.reverselookup;

import android.content.Context;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velroto.reverselookup.app.ApplicationContext;
import com.velroto.reverselookup.dao.CustomDao;
import com.velroto.reverselookup.dao.IncomingDao;
import com.velroto.reverselookup.dao.MarkDao;
import com.velroto.reverselookup.dao.TagDao;
import com.velroto.reverselookup.dao.TelephoneDao;
import com.velroto.reverselookup.business.ResolveService;
import com.velroto.reverselookup.parser.MarkResponseParser;
import com.velroto.reverselookup.parser.BatchResolveParser;
import com.velroto.reverselookup.parser.IncomingParser;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.IncomingEntity;
import com.velroto.reverselookup.entity.ListEntity;
import com.velroto.reverselookup.entity.Tag;
import com.velroto.reverselookup.entity.Telephone;
import com.velroto.reverselookup.http.NetUtil;
import com.velroto.reverselookup.http.RequestVo;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.CipherUtil;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 来电信息查询接口
 */
public class TelNumberQueryApi {

    /**
     * Application context, kept instead of the caller's so this object never holds an Activity;
     * used for network checks, the telephony service and every RequestVo.
     */
    private Context context;

    private TagDao tagDao;
    private IncomingDao incomingDao;
    private MarkDao markDao;
    private TelephoneDao telephoneDao;
    private CustomDao customDao;
    private ResolveService resolveService;

    public TelNumberQueryApi(Context context) {
        this.context = context.getApplicationContext();
        // Every DAO is the shared instance held by ApplicationContext, so all TelNumberQueryApi
        // objects read and write the same stores and this class adds no storage of its own.
        tagDao = ApplicationContext.getInstance().tagDao;
        incomingDao = ApplicationContext.getInstance().numberCache;
        markDao = ApplicationContext.getInstance().markDao;
        telephoneDao = ApplicationContext.getInstance().telephoneDao;
        customDao = ApplicationContext.getInstance().customDao;
        resolveService = new ResolveService();
    }


    /**
     * 删除所有来电信息
     */
    public boolean deleteAllIncomings() {
        // Rows for other numbers and custom fields are removed first. The result reflects only how
        // many incoming records incomingDao removed, so true means at least one.
        telephoneDao.deleteAll();
        customDao.deleteAll();
        int result = incomingDao.deleteAll();
        return result > 0;
    }

    /**
     * 根据电话号码删除来电信息
     *
     * @param telNumber　电话号码
     * @return 删除是否成功
     */
    public boolean deleteIncoming(final String telNumber) {
        // Same cascade as deleteAllIncomings but for one number. Returns false when no incoming
        // record had that number, even if telephone or custom rows were removed.
        telephoneDao.deleteByNumber(telNumber);
        customDao.deleteByNumber(telNumber);
        int result = incomingDao.deleteByNumber(telNumber);
        return result > 0;
    }

    /**
     * 删除本地标签
     *
     * @param tagId 标签id
     * @return 标签是否删除成功
     */
    public boolean deleteLocalTag(final int tagId) {
        int result = tagDao.delete(tagId);
        return result > 0;
    }

    /**
     * 删除标记的号码
     *
     * @param telNumber　电话号码
     */
    public boolean deleteMarkedTelnumber(final String telNumber) {
        int result = markDao.deleteByNumber(telNumber);
        return result > 0;
    }

    /**
     * 获取所有来电信息
     */
    public List<Incoming> getAllLocalTels() {
        return incomingDao.getAll();
    }

    /**
     * 根据电话号码获取本地被打标记的来电信息
     */
    public Tag getLocalMarkedTelByNumber(String number) {
        return markDao.queryTag(number);
    }

    /**
     * 获取本地已标记的来电信息
     */
    public List<Incoming> getLocalMarkedTels() {
        return markDao.getAll();
    }

    /**
     * 获取本地已识别的来电信息
     */
    public List<Incoming> getLocalRecognizedIncomings() {
        return incomingDao.getRecognized();
    }

    /**
     * 根据电话号码获取已识别的来电信息
     */
    public Incoming getLocalRecognizedTelByNumber(String number) {
        return incomingDao.queryByNumber(number);
    }

    /**
     * 获取本地标签
     */
    public List<Tag> getLocalTags() {
        return tagDao.getAll();
    }

    /**
     * 获取联系人的其他号码
     */
    public List<Telephone> getOtherTelephones(final String number) {
        return telephoneDao.queryByNumber(number);
    }

    /**
     * 获取未上传的标记号码
     */
    public Map<String, String> getUnpostNumbers() {
        return markDao.getUnposted();
    }

    /**
     * 插入本地标签
     */
    public boolean insertLocalTag(final Tag tag) {
        // True only when the DAO reports exactly one row inserted.
        return tagDao.insert(tag) == 1;
    }

    /**
     * 标记想要标记的号码
     *
     * @param telNumber　电话号码
     * @param tagName　标签名称
     */
    public boolean insertMarkedTelnumber(final String telNumber, String tagName) {
        // Returns true whatever markDao.insert does; nothing is sent to the server here.
        markDao.insert(telNumber, tagName);
        return true;
    }

    /**
     * 插入新的来电信息
     */
    public boolean insertNewIncoming(final Incoming incoming) {
        // Other numbers and custom fields are stored under the incoming's telnum before the record
        // itself; the returned value is only incomingDao's.
        telephoneDao.insert(incoming.getTels(), incoming.getTelnum());
        customDao.insert(incoming.getCustoms(), incoming.getTelnum());
        return incomingDao.insert(incoming);
    }

    /**
     * 判断电话号码是否被标记过
     */
    public boolean isTelnumberMarked(final String number) {
        return markDao.isMarked(number);
    }

    /**
     * 标记电话号码
     *
     * @param tel  电话号码
     * @param flag 标记名字
     */
    public boolean markTelNumber(String tel, String flag) {
        // Both credentials must be non-empty. Otherwise no request is built, the error is logged
        // and false is returned.
        if (!"".equals(ApiConstants.apiKey) && !"".equals(ApiConstants.apiSecret)) {
            // A fixed 36-character slice of apiSecret, characters 129 to 164, is the signing
            // template; an apiSecret shorter than 165 characters throws
            // StringIndexOutOfBoundsException.
            String template = ApiConstants.apiSecret.substring(129, 165);
            RequestVo vo = new RequestVo();
            vo.context = context;
            String uid = ApiConstants.uid;
            // 按固定位置将参数插入模板后计算签名
            StringBuffer buffer = new StringBuffer();
            // Each offset is a template position plus the lengths of everything inserted before
            // it, so each value lands in a fixed template gap. With an 11-digit tel, tel fills 7
            // to 17 and appName goes in at 22, four template characters later. tel is inserted
            // twice, which is why the later offsets add tel.length() * 2.
            buffer.append(template).insert(7, tel).insert(tel.length() + 11, ApiConstants.appName)
                    .insert(tel.length() + 15 + ApiConstants.appName.length(), flag)
                    .insert(tel.length() + 19 + ApiConstants.appName.length() + flag.length(), tel)
                    .insert(tel.length() * 2 + 25 + ApiConstants.appName.length() + flag.length(),
                            ApiConstants.apiKey)
                    .insert(tel.length() * 2 + 31 + ApiConstants.appName.length() + flag.length()
                            + ApiConstants.apiKey.length(), uid);
            // SHA-1 of the filled template; characters 8 to 39 become the sig parameter, so the
            // digest string must be at least 40 characters long.
            String sig = Utils.sha1(buffer.toString());
            // tel and flag are URI-encoded in the query, but the signature was computed over their
            // raw values.
            vo.url = ApiConstants.baseUrl.concat("flag/").concat("?tel=").concat(Uri.encode(tel))
                    .concat("&uid=").concat(uid).concat("&apikey=").concat(ApiConstants.apiKey).concat("&sig=")
                    .concat(sig.substring(8, 40)).concat("&app=").concat(ApiConstants.appName)
                    .concat("&flag=").concat(Uri.encode(flag));
            vo.responseHandler = new MarkResponseParser();
            // Success needs a network connection and a parsed response equal to "0"; with no
            // network no request is made. Any other response gives false.
            if (NetUtil.hasNetwork(context) && "0".equals((String) NetUtil.post(vo))) {
                return true;
            }
        } else {
            Log.e("reverselookup", "apikey or password is null");
        }
        return false;
    }

    /**
     * 批量查询号码信息，每次最多30条
     *
     * @param callLogItems 通话记录
     */
    public ListEntity queryNumberBatch(final List<Calllog> callLogItems) {
        ListEntity listEntity;
        if (!"".equals(ApiConstants.apiKey) && !"".equals(ApiConstants.apiSecret)) {
            // Checked only after the credential test, so with empty credentials a null list
            // returns null instead of throwing. An empty list is allowed and yields empty tels and
            // calltype arrays.
            if (callLogItems == null || callLogItems.size() > 30) {
                throw new IllegalArgumentException("calllogList is null or calllogList size exceed 30");
            }
            StringBuffer numbers = new StringBuffer();
            StringBuffer telsJson = new StringBuffer();
            StringBuffer callTypesJson = new StringBuffer();
            // One pass builds three views of the list: the numbers joined with no separator for
            // the signature, and two JSON string arrays in the same order, so tels[i] and
            // calltype[i] describe the same call.
            for (int i = 0; callLogItems != null && i < callLogItems.size(); i++) {
                String number = callLogItems.get(i).getNumber();
                int type = callLogItems.get(i).getType();
                numbers.append(number);
                telsJson.append("\"").append(number).append("\"");
                // Only outgoing calls map to "1"; incoming, missed and every other type map to
                // "2".
                if (type == Calls.OUTGOING_TYPE) {
                    callTypesJson.append("\"1\"");
                } else {
                    callTypesJson.append("\"2\"");
                }
                // A comma follows every element but the last, so two calls give "a","b" and the
                // arrays stay valid JSON.
                if (i != callLogItems.size() - 1) {
                    telsJson.append(",");
                    callTypesJson.append(",");
                }
            }
            String uid = ApiConstants.uid;
            String signUid = ApiConstants.uid;
            // Characters 27 to 52 of apiSecret form a 26-character template, separate from the
            // slices used by queryNumberInfo and markTelNumber.
            String template = ApiConstants.apiSecret.substring(27, 53);
            // 按固定位置将参数插入模板后计算签名
            StringBuffer signBuffer = new StringBuffer();
            // Same fixed-gap insertion as the other signatures: uid at 6, apiKey seven template
            // characters after uid, uid again, then the joined numbers. The last argument,
            // signBuffer.length(), is read after the earlier inserts, so apiKey is appended at the
            // very end.
            signBuffer.append(template).insert(6, signUid).insert(signUid.length() + 13, ApiConstants.apiKey)
                    .insert(signUid.length() + 17 + ApiConstants.apiKey.length(), signUid)
                    .insert(signUid.length() * 2 + 21 + ApiConstants.apiKey.length(), numbers.toString())
                    .insert(signBuffer.length(), ApiConstants.apiKey);
            // Digest characters 7 to 38 are sent as sig, so the result must be at least 39
            // characters long.
            String sig = CipherUtil.sha1(signBuffer.toString());
            RequestVo vo = new RequestVo();
            vo.url = ApiConstants.baseUrl.concat("batchresolvetel/");
            HashMap<String, String> map = new HashMap<>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            StringBuffer params = new StringBuffer();
            // When the device reports its own line number, localtel and the calltype array are
            // added. Otherwise the body carries only apikey, uid, sig and tels, and call types are
            // not sent.
            if (telephonyManager.getLine1Number() != null && telephonyManager.getLine1Number().length() > 0) {
                params.append("{\"apikey\":\"").append(ApiConstants.apiKey).append("\",\"uid\":\"")
                        .append(uid).append("\",\"localtel\":\"").append(telephonyManager.getLine1Number())
                        .append("\",\"sig\":\"").append(sig.substring(7, 39)).append("\",\"calltype\":[")
                        .append(callTypesJson.toString()).append("],\"tels\":[").append(telsJson.toString())
                        .append("]}");
            } else {
                params.append("{\"apikey\":\"").append(ApiConstants.apiKey).append("\",\"uid\":\"")
                        .append(uid).append("\",\"sig\":\"").append(sig.substring(7, 39)).append("\",\"tels\":[")
                        .append(telsJson.toString()).append("]}");
            }
            LogUtil.i("reverselookup", "params:" + params.toString());
            // The whole JSON goes out as the single parameter i; BatchResolveParser turns the
            // response into the returned ListEntity.
            map.put("i", params.toString());
            vo.responseHandler = new BatchResolveParser();
            vo.params = map;
            vo.timeout = 50000;
            vo.context = context;
            listEntity = (ListEntity) NetUtil.post(vo);
        } else {
            Log.e("reverselookup", "apikey or signature is null");
            listEntity = null;
        }
        return listEntity;
    }

    /**
     * 查询号码信息
     *
     * @param callLog 来电号码
     */
    public IncomingEntity queryNumberInfo(final Calllog callLog) {
        IncomingEntity incoming;
        if (!"".equals(ApiConstants.apiKey) && !"".equals(ApiConstants.apiSecret)) {
            // Characters 0 to 26 of apiSecret form this 27-character template.
            String template = ApiConstants.apiSecret.substring(0, 27);
            RequestVo vo = new RequestVo();
            vo.context = context;
            String uid = ApiConstants.uid;
            StringBuffer buffer = new StringBuffer();
            // The number is signed raw and URI-encoded only in the URL. The template gets uid at
            // 6, the number seven characters after uid, uid again and apiKey, and finally the
            // number again at the end, because buffer.toString().length() is read after the
            // earlier inserts. Example: a 10-character uid fills 6 to 15 and the number goes in at
            // 23.
            String number = callLog.getNumber();
            // 按固定位置将参数插入模板后计算签名
            buffer.append(template).insert(6, uid).insert(uid.length() + 13, number)
                    .insert(uid.length() + 17 + number.length(), uid)
                    .insert(uid.length() * 2 + 21 + number.length(), ApiConstants.apiKey)
                    .insert(buffer.toString().length(), number);
            // Digest characters 5 to 36 become sig.
            String sig = Utils.sha1(buffer.toString());
            String url = ApiConstants.baseUrl.concat("resolvetel/").concat("?tel=").concat(Uri.encode(number))
                    .concat("&uid=").concat(uid).concat("&apikey=").concat(ApiConstants.apiKey)
                    .concat("&sig=").concat(sig.substring(5, 37));
            String line1Number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            // localtel and calltype are added only when the device reports its own number;
            // calltype is 1 for outgoing and 2 for anything else, as in the batch request.
            if (line1Number != null && line1Number.length() > 0) {
                String urlWithLocalTel = url.concat("&localtel=").concat(line1Number);
                url = callLog.getType() == Calls.OUTGOING_TYPE ? urlWithLocalTel.concat("&calltype=").concat("1")
                        : urlWithLocalTel.concat("&calltype=").concat("2");
            }
            vo.url = url;
            vo.responseHandler = new IncomingParser();
            // Returns whatever IncomingParser made of the response, cast to IncomingEntity.
            incoming = (IncomingEntity) NetUtil.post(vo);
        } else {
            Log.e("reverselookup", "apikey or signature is null");
            incoming = null;
        }
        return incoming;
    }

    /**
     * 更新本地标签
     */
    public boolean updateLocalTag(final Tag tag) {
        // Returns true whatever tagDao.update reports.
        tagDao.update(tag);
        return true;
    }

    /**
     * 更新号码的标记提交状态
     *
     * @param number 要上传的号码
     */
    public boolean updateMarkToPost(final String number) {
        // True when markDao changed at least one row for the number.
        int result = markDao.updateToPost(number);
        return result > 0;
    }


}
