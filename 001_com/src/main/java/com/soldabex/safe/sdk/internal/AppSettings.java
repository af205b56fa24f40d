/*
 * Persists app-wide flags, timestamps and counters as static getters and setters over one
 * SettingsStore, opened under the name "Settings" when the class loads. Each pair reads and writes
 * a fixed key. The read supplies a default for when the key was never written, so those defaults
 * decide the behaviour on a fresh install. Some keys embed the current version name, so their
 * flags start over whenever that name changes. The elapsed-day queries fall back to the
 * first-launch time, which only markLaunched records.
 */
package com.soldabex.safe.sdk.internal;

public final class AppSettings {
    /**
     * 偏好设置项名称
     */
    public static final String PREFS_NAME = "Settings";
    /**
     * Every accessor below goes through this single store, so two accessors that use the same key
     * string read and write the same value.
     */
    private static SettingsStore prefs = SettingsStore.getInstance(PREFS_NAME);

    private static boolean isUpdateRequestExpired() {
        // A missing timestamp reads as 0, so the check reports expired until saveUpdateRequestTime
        // has run.
        long lastUpdateRequestDate = prefs.getLong("settings_last_request_update",
                0);
        // Math.abs makes a clock that was set backwards also count as expired. 24 * 3600 * 1000 =
        // 86,400,000 ms is one day, and that product fits in an int.
        return Math.abs(System.currentTimeMillis() - lastUpdateRequestDate) > 24 * 3600 * 1000;
    }

    private static void saveUpdateRequestTime() {
        prefs.putLong("settings_last_request_update",
                System.currentTimeMillis());
    }

    public static boolean isRegistered() {
        // The key carries the version name, e.g. "1.0" gives "settings_1.0_registered". A new
        // version name therefore reads false until setRegistered is called again.
        return prefs.getBoolean(
                "settings_" + PackageUtils.getVersionName() + "_registered", false);
    }

    public static void setRegistered() {
        prefs.putBoolean("settings_" + PackageUtils.getVersionName() + "_registered", true);
    }

    /**
     * 是否恢复过皮肤
     */
    private static boolean isSkinReset() {
        // Defaults to true, so each version name reports a reset until clearSkinReset writes false
        // under that name's own key.
        return prefs.getBoolean(
                "settings_" + PackageUtils.getVersionName() + "_reset_skin", true);
    }

    /**
     * 取消重置皮肤标记
     */
    private static void clearSkinReset() {
        prefs.putBoolean("settings_" + PackageUtils.getVersionName() + "_reset_skin", false);
    }

    private static long getLastReboot() {
        return prefs.getLong("settings_last_reboot", 0);
    }

    private static void setLastReboot(long time) {
        prefs.putLong("settings_last_reboot", time);
    }

    /**
     * 首次打开后，记录打开时间
     */
    public static void markLaunched() {
        // The flag guards the timestamp: only the first call stores the first-launch time, and
        // later calls leave it untouched.
        boolean launched = prefs.getBoolean("settings_launched", false);
        if (!launched) {
            prefs.putBoolean("settings_launched", true);
            prefs.putLong("settings_first_launcher", System.currentTimeMillis());
        }
    }

    private static long getFirstLaunchTime() {
        // Defaults to the current time when markLaunched has never run, which makes the day counts
        // below come out as 0.
        return prefs.getLong("settings_first_launcher", System.currentTimeMillis());
    }

    /**
     * 距离载系统优化已经多少天
     */
    private static int getDaysSinceOptimize() {
        // When no optimize time is stored, the count runs from the first launch.
        long time = prefs.getLong("settings_last_optimize_day", getFirstLaunchTime());
        // Integer division truncates: 36 hours elapsed gives 1 day and 23 hours gives 0. A stored
        // time more than a day in the future gives a negative count.
        return (int) ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24));
    }

    /**
     * 保存最后优化时间
     */
    public static void setLastOptimizeDay() {
        prefs.putLong("settings_last_optimize_day", System.currentTimeMillis());
    }

    private static boolean isLaunching() {
        // Defaults to true, so it reads as launching until clearLaunching has been called once.
        return prefs.getBoolean("settings_launching", true);
    }

    private static void clearLaunching() {
        prefs.putBoolean("settings_launching", false);
    }

    /**
     * Only a strictly higher installed code counts as a change, so a downgrade reads false.
     */
    private static boolean isVersionChanged() {
        // 版本号默认值是1
        return PackageUtils.getVersionCode() > prefs.getInt("settings_versionCode", 1);
    }


    private static void saveVersionCode() {
        // Storing the current code makes isVersionChanged return false until the installed code
        // rises again.
        prefs.putInt("settings_versionCode", PackageUtils.getVersionCode());
    }


    //消息盒子开通状态
    private static void setMsgCenterStatus(boolean status) {
        prefs.putBoolean("msg_center_status", status);
    }

    //消息盒子开通状态
    private static boolean getMsgCenterStatus() {
        return prefs.getBoolean("msg_center_status", false);
    }

    /**
     * 是否有新版本
     */
    private static void setNewVersionAvailable(boolean hasnew) {
        prefs.putBoolean("has_new_version", hasnew);
    }

    private static boolean hasNewVersion() {
        return prefs.getBoolean("has_new_version", false);
    }

    /**
     * 更新后的版本描述情况
     */
    private static void setVersionDes(String versionDes) {
        prefs.putString("version_des", versionDes);
    }

    private static String getVersionDes() {
        // Returns an empty string when no description was saved.
        return prefs.getString("version_des", "");
    }

    //通讯类拦截信息记录提示
    private static boolean getMsgCallStatus() {
        return prefs.getBoolean("msg_call_status", false);
    }

    private static void setMsgCallStatus(boolean status) {
        prefs.putBoolean("msg_call_status", status);
    }

    //短信类拦截信息记录提示
    private static boolean getMsgSmsStatus() {
        return prefs.getBoolean("msg_sms_status", false);
    }

    private static void setMsgSmsStatus(boolean status) {
        prefs.putBoolean("msg_sms_status", status);
    }

    //网购安全拦截信息记录提示
    private static boolean getMsgNetSafeStatus() {
        return prefs.getBoolean("msg_net_safe_status", false);
    }

    private static void setMsgNetSafeStatus(boolean status) {
        prefs.putBoolean("msg_net_safe_status", status);
    }

    private static void setPushVersion(int pushVersion) {
        prefs.putInt("pushVersion", pushVersion);
    }

    private static int getPushVersion() {
        return prefs.getInt("pushVersion", 0);
    }

    private static void setLastWriteTime(long lastwrtime) {
        prefs.putLong("lastwrtime", lastwrtime);
    }

    private static long getLastWriteTime() {
        return prefs.getLong("lastwrtime", 0);
    }

    private static void setFloatStatus(boolean status) {
        prefs.putBoolean("floatstatus", status);
    }

    private static boolean getFloatStatus() {
        // Defaults to true, so the floating option reads as on until setFloatStatus(false) is
        // stored.
        return prefs.getBoolean("floatstatus", true);
    }

    private static void dismissPhoneSettingGuide() {
        prefs.putBoolean("phone_setting_guide", false);
    }

    private static boolean isPhoneSettingGuide() {
        // Reads true until dismissPhoneSettingGuide writes false. Nothing here writes true back,
        // so a dismissed guide stays off.
        return prefs.getBoolean("phone_setting_guide", true);
    }

    /**
     * 系统优化开启自启动标签设置
     */
    private static void setRebootStatus(boolean reboot_status) {
        prefs.putBoolean("reboot_status", reboot_status);
    }

    private static boolean getRebootStatus() {
        return prefs.getBoolean("reboot_status", false);
    }

    private static void setNotifyIcon(boolean status) {
        prefs.putBoolean("notifyIcon", status);
    }

    private static boolean isNotifyIcon() {
        return prefs.getBoolean("notifyIcon", false);
    }

    /**
     * 是否已经将桌面悬浮球选项设置成功
     */
    private static boolean isDeskFloat() {
        return prefs.getBoolean("deskfloat", false);
    }

    private static void clearDeskFloat() {
        // Writes the same false that isDeskFloat returns by default, so after this call it reads
        // false whether or not the key existed before.
        prefs.putBoolean("deskfloat", false);
    }

    /**
     * 保存第一次安装的时间
     */
    private static void setInstallTime(long installTime) {
        prefs.putLong("install_time", installTime);
    }

    private static long getInstallTime() {
        return prefs.getLong("install_time", 0);
    }

    /**
     * 第一次是否打开
     */
    private static void setFirstOpen(boolean isFirstOpen) {
        prefs.putBoolean("is_first_open", isFirstOpen);
    }

    private static boolean isFirstOpen() {
        // Defaults to true, so a fresh install reads as a first open until setFirstOpen(false) is
        // stored.
        return prefs.getBoolean("is_first_open", true);
    }

    /**
     * 设置活动的开始时间
     */
    private static void setActionStartTime(long startTime) {
        prefs.putLong("action_start_time", startTime);
    }

    private static long getActionStartTime() {
        // The start and end times both read 0 when they were never set.
        return prefs.getLong("action_start_time", 0);
    }

    /**
     * 设置活动的结束时间
     */
    private static void setActionEndTime(long endTime) {
        prefs.putLong("action_end_time", endTime);
    }

    private static long getActionEndTime() {
        return prefs.getLong("action_end_time", 0);
    }

    /**
     * 记录悬浮窗口是否打开
     */
    private static void setFloatingOpen(boolean isOpen) {
        prefs.putBoolean("is_floating_open", isOpen);
    }

    private static boolean isFloatingOpen() {
        return prefs.getBoolean("is_floating_open", false);
    }

    /**
     * 点击了抢红包
     */
    private static boolean isClickRedPackage() {
        return prefs.getBoolean("is_click_red_package", false);
    }

    private static void setClickRedPackage(boolean isClick) {
        prefs.putBoolean("is_click_red_package", isClick);
    }

    /**
     * 记录最后一次同步通讯录时间
     */
    private static void setLatestSyncContactTime(long times) {
        prefs.putLong("latest_sync_contact_time", times);
    }

    private static long getLatestSyncContactTime() {
        return prefs.getLong("latest_sync_contact_time", 0);
    }

    /**
     * 上传通讯录是否成功
     */
    private static void setContactUploadResult(boolean isSuccessful) {
        prefs.putBoolean("contact_upload_rs", isSuccessful);
    }

    private static boolean isContactUploadSuccessful() {
        return prefs.getBoolean("contact_upload_rs", false);
    }

    /**
     * 距离上次病毒查杀已经多少天
     */
    private static int getDaysSinceAntivirus() {
        // Uses the same day arithmetic as getDaysSinceOptimize, counting from the last antivirus
        // time or, failing that, from the first launch.
        long time = prefs.getLong("settings_last_antivirus_time", getFirstLaunchTime());
        return (int) ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24));
    }

    private static void setLastAntivirusTime() {
        prefs.putLong("settings_last_antivirus_time", System.currentTimeMillis());
    }

    /**
     * 防诈骗举报，首次标记
     */
    public static void resetReportFirstTime() {
        prefs.putBoolean("report_quickly_first_time_done", false);
    }

    /**
     * Reads true (done) until resetReportFirstTime stores false, and nothing here writes true
     * back.
     */
    public static boolean isReportFirstTimeDone() {
        return prefs.getBoolean("report_quickly_first_time_done", true);
    }

    /**
     * 保存当前差量更新的数据
     */
    private static void saveContactsDiffData(int inserted,  int updated, int phoneDeleted, int mailDeleted) {
        // Stored as four comma-separated numbers in argument order, e.g. 3, 1, 0, 2 becomes
        // "3,1,0,2".
        prefs.putString("contacts_diff_data", inserted + "," + updated + "," + phoneDeleted + "," + mailDeleted);
    }

    /**
     * 获取差量更新的数据
     */
    private static int[] getContactsDiffData() {
        // The default "0,0,0,0" yields four zeros when nothing was saved.
        String diffString = prefs.getString("contacts_diff_data", "0,0,0,0");
        String[] values = diffString.split(",");
        int[] counts = new int[4];
        // Each part is parsed in order into the four-slot array. A part that is not a number makes
        // Integer.valueOf throw NumberFormatException, and slots past the parsed parts stay 0.
        for (int i = 0 ; i < values.length ; ++i) {
            counts[i] = Integer.valueOf(values[i]);
        }
        return counts;
    }
}
