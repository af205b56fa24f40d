/*
 * Serializable record for one guarded person or device in the heart-connect list. It carries
 * identity, last known location, upload timestamps, binding status and a set of feature toggles.
 * Some fields are public and are read or written directly; the rest are private, behind getters
 * and setters that store and return values unchanged. Nothing is validated or derived, so each
 * value is what a caller last set, or the Java default if it was never set.
 */
package com.soldabex.safe.api.heartconnect.connectmanager;

import java.io.Serializable;

public class HeartEntity implements Serializable {

    /**
     * Starts as "other" rather than null, so a record that was never assigned a group still
     * carries a non-null group.
     */
    public String group = "other";
    public boolean isOwn;//是否自己添加

    //监护流程
    private  boolean isGuideInto;

    /**
     * Latitude, longitude and addressTime all start at 0, so a record whose position was never set
     * reports 0.0, 0.0 at time 0.
     */
    private double latitude;     //纬度
    private double longitude;   //经度
    private long addressTime;   //位置时间

    /*上传数据状态(短信、通话、流量)*/
    private String  smsTime;    //短信流水得时间戳
    private long connectionTime;//通话状态数据时间戳
    private long callData;      //通话流水得时间戳
    private long readTime;      //阅读流量状态数据时间戳


    public String pushId;//用户推送Id



    /**
     * Starts at 2 for every new record; only setItemType changes it.
     */
    private int itemType = 2;
    private  long submitTime;//点赞或取消点赞的时间t


    /**
     * Public with no accessors; allPermissionState defaults to false and permissionType to null.
     */
    public boolean allPermissionState;
    public String permissionType;


    /**
     * Read through getRegStatus rather than an is-prefixed getter, unlike most booleans here;
     * renaming it would break callers of that name.
     */
    private  boolean regStatus;     //注册状态
    private  int uuid;
    private  String warmPhone;//预警电话
    /**
     * Public with no getter or setter, so callers assign it directly; it is 0 until set.
     */
    public  long lastLogDate;

    /**
     * followRole, followPhone and status are free-form Strings, and their setters accept any
     * value, null included.
     */
    private  String followRole;//角色，设备、老人、小孩
    private  String followPhone;//电话
    private  String status;//状态，绑定、未绑定
    private  boolean hasNewMsg;//是否 有新的消息
    private  String message;//消息内容


    //心跳联系人特有
    private String number;
    private String name;
    public  String  heartLabel;

    /**
     * These two toggles, and the three below, start false, meaning off, and change only through
     * their setters.
     */
    private  boolean lookFlowState;//查看流量  false 默认关闭 true 开启
    private  boolean lookPlaceState;//查看位置  false 默认关闭 true 开启
    /**
     * Public and without accessors, unlike the toggles around it; it defaults to false.
     */
    public boolean noWarn;//关闭预警

    private boolean networkControllerState;//网络管控
    private boolean lookNetworkContentState;//查看上网内容
    private boolean swindleWarnState;//诈骗预警


    /**
     * Nothing here ties isInitData to initDataTag; setting one leaves the other unchanged.
     */
    private boolean isInitData;
    private   String initDataTag;//主动更新设备拼接的字符串

    /*设备字段begin*/
    private   boolean isDeviceOnline;//设备在线
    private  String followKey;
    private   String deviceId;
    /**
     * Defaults to false, so a new record counts as a person until setDevice(true) runs.
     */
    private  boolean isDevice;//false代表是老人/小孩，true代表是设备

    private String deviceName;



    /*设备字段end*/

    private  boolean electricFenceState;//电子围栏  false 默认关闭 true 开启



    public  boolean isGuideInto() {
        return isGuideInto;
    }

    public  void setGuideInto(boolean isGuideInto) {
        this.isGuideInto = isGuideInto;
    }

    public String getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(String smsTime) {
        this.smsTime = smsTime;
    }


    public long getAddressTime() {
        return addressTime;
    }

    public void setAddressTime(long addressTime) {
        this.addressTime = addressTime;
    }

    public void setRegStatus(boolean regStatus) {
        this.regStatus = regStatus;
    }

    /**
     * Returns regStatus, which stays false until setRegStatus is called.
     */
    public boolean getRegStatus() {
        return regStatus;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public long getCallData() {
        return callData;
    }

    public void setCallData(long callData) {
        this.callData = callData;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getWarmPhone() {
        return warmPhone;
    }

    public void setWarmPhone(String warmPhone) {
        this.warmPhone = warmPhone;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFollowRole() {
        return followRole;
    }

    public void setFollowRole(String followRole) {
        this.followRole = followRole;
    }

    public String getFollowPhone() {
        return followPhone;
    }

    public void setFollowPhone(String followPhone) {
        this.followPhone = followPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 2 for any record that never went through setItemType.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public  boolean isSwindleWarnState() {
        return swindleWarnState;
    }

    public  void setSwindleWarnState(boolean swindleWarnState) {
        this.swindleWarnState = swindleWarnState;
    }

    public  boolean isLookNetworkContentState() {
        return lookNetworkContentState;
    }

    public  void setLookNetworkContentState(boolean lookNetworkContentState) {
        this.lookNetworkContentState = lookNetworkContentState;
    }

    public   boolean isNetworkControllerState() {
        return networkControllerState;
    }

    public   void setNetworkControllerState(boolean networkControllerState) {
        this.networkControllerState = networkControllerState;
    }

    public  boolean isLookPlaceState() {
        return lookPlaceState;
    }

    public  void setLookPlaceState(boolean lookPlaceState) {
        this.lookPlaceState = lookPlaceState;
    }

    public   boolean isLookFlowState() {
        return lookFlowState;
    }

    public  void setLookFlowState(boolean lookFlowState) {
        this.lookFlowState = lookFlowState;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public  boolean isInitData() {
        return isInitData;
    }

    /**
     * Writes isInitData; the accessor pair drops the is prefix, as setDeviceOnline and setDevice
     * also do.
     */
    public  void setInitData(boolean initData) {
        isInitData = initData;
    }

    public  String getInitDataTag() {
        return initDataTag;
    }

    public  void setInitDataTag(String initDataTag) {
        this.initDataTag = initDataTag;
    }

    public  boolean isDeviceOnline() {
        return isDeviceOnline;
    }

    public  void setDeviceOnline(boolean deviceOnline) {
        isDeviceOnline = deviceOnline;
    }

    public  String getFollowKey() {
        return followKey;
    }

    public  void setFollowKey(String followKey) {
        this.followKey = followKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * True marks a device record and false a person, matching the field's default of false.
     */
    public boolean isDevice() {
        return isDevice;
    }

    public void setDevice(boolean device) {
        isDevice = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public  boolean isElectricFenceState() {
        return electricFenceState;
    }

    /**
     * Electric-fence toggle; like the other feature switches it stays false until set here.
     */
    public  void setElectricFenceState(boolean electricFenceState) {
        this.electricFenceState = electricFenceState;
    }

}
