/*
 * Lists the feature and screen events counted for statistics, each constant carrying a fixed
 * string key that getType returns. Keys are set only in the constructor and are independent of the
 * constant names. Renaming a constant leaves its key unchanged, while editing a string changes the
 * key it reports. No two constants share a key, so each key identifies exactly one constant.
 */
package com.soldabex.safe.common.statistics;

public enum StatisticsType {

    MobileOptimize("mobile_optimize"),

    NetSafe("net_safe"),


    ReportSms("report_sms"),

    ReportCall("report_call"),

    CallSafe("call_safe"),

    HarassSetting("harass_setting"),

    TpSafe("tp_safe"),

    SmsIntercept("sms_intercept"),

    CallIntercept("call_intercept"),

    TpSafe_set("tp_safe_set"),

    FloatWindow("float_window"),

    StrangerMissCall("stranger_miss_call"),

    CallReport("call_report"),

    CallEvidence("call_evidence"),

    /**
     * These six log constants share one line, and their keys match their names exactly. Most other
     * entries use snake-case forms of camel-case names instead.
     */
    log_all("log_all"), log_net("log_net"), log_traffic("log_traffic"), log_sms("log_sms"), log_call("log_call"), log_phone("log_phone"),

    /**
     * The key is sms_prevent_swindle rather than a form of SmsFraud, so when matching a key,
     * search by its string, not by the constant name.
     */
    SmsFraud("sms_prevent_swindle"),

    SmsSafe("sms_safe"),

    NetProtection("net_protection"),

    /**
     * The key net_prevent_steal_traffic likewise does not follow the constant name.
     */
    NetTraffic("net_prevent_steal_traffic"),

    HeartLogin("heart_login"),

    HeartAddFriend("heart_add_friend"),


    HeartReportSafe("heart_report_safe"),

    HeartProtectHistory("heart_protect_history"),

    /**
     * 查看我的保护记录
     */
    ProtectHistoryMy("protect_history_my"),

    /**
     * 查看对方保护记录
     */
    ProtectHistoryOther("protect_history_other"),

    /**
     * 网络监听记录设置
     */
    ProtectHistorySetting("protect_history_setting"),

    CallHeartObject("call_heart_object"),

    GetHeartAddress("get_heart_address"),

    PlanHeartNet("plan_heart_net"),

    TopUpHeart("top_up_heart"),

    ElectricFence("electric_fence"),

    /**
     * 主动断开连接
     */
    HeartDisconnect("heart_disconnect"),

    HeartSetHead("heart_set_head"),


    /**
     * The constant is spelled HeatSetAlias while its key reads heart_set_alias; code must refer to
     * the constant as spelled.
     */
    HeatSetAlias("heart_set_alias"),


    AddPlanNetTime("add_plan_net_time"),

    PlanNetTimeWork("plan_net_time_work"),

    PlanNetTimeEveryday("plan_net_time_everyday"),

    /**
     * 连接守护关系
     */
    HeartConnectFriend("heart_connect_friend"),


    BuyTrafficMeal("buy_traffic_meal"),

    TrafficMealDetail("traffic_meal_detail"),

    MyOrder("my_order"),

    SoundOnOff("sound_on_off"),
    VibrateOnOff("vibrate_on_off"),

    MyInfo("my_info"),

    Feedback("feedback"),

    /**
     * The key softshare has no underscore, unlike the keys of SendFeedback and SoftUpdate.
     */
    SoftShare("softshare"),

    SendFeedback("send_feedback"),

    SoftUpdate("soft_update"),


    About("about"),

    RecordWay("record_way"),
    RecordOnOff("record_on_off"),

    SetMyHead("set_my_head"),
    ClearRecorder("clear_recorder"),

    DecodeScore("decode_score"),

    AddScoreSpamSms("add_score_spam_sms"),

    AddScoreSwindleCall("add_score_swindle_call"),

    AddScoreOptimize("add_score_optimize"),

    /**
     * Unlike the other AddScore entries, this key is shortened to add_score_traffic_e.
     */
    AddScoreTrafficException("add_score_traffic_e"),

    AddScoreNetSafe("add_score_net_safe"),

    UpdateTrafficDetail("update_traffic_detail"),

    /**
     * 通知中心
     */
    MsgCenter("msg_center"),


    ContactsInfo("contacts_info"),

    /**
     * 扫描二维码
     */
    ScanUrlQRcode("scan_url"),
    /**
     * 检测网址
     */
    CheckurlEdit("check_url_edit"),

    /**
     * HearConnect carries the key heart_connect, which differs from heart_connect_friend used by
     * HeartConnectFriend.
     */
    HearConnect("heart_connect"),


    /**
     * 跳转到网络保护页面统计
     */
    ToNetSafe("to_net_safe"),


    /**
     * 备份通信录
     */
    BackupContacts("backup_contacts"),

    /**
     * 还原通信录
     */
    ResumeContacts("resume_contacts"),

    /**
     * 查看系统消息
     */
    LookSystemNews("look_system_news"),

    /**
     * 一键综合诊断
     */
    OneKeyCheck("one_key_check"),

    SafeAnalyse("safe_analyse"),


    TrafficManager("traffic_manager"),


    QuickReport("quick_report"),

    AppManager("app_manager"),

    AppLocker("app_locker"),

    SafeScan("safe_scan"),

    AppDetail("app_detail"),

    AppUninstall("app_uninstall"),

    AppReport("app_report"),

    AppPrivacy("app_privacy"),

    AppLike("app_like"),

    AppDislike("app_dislike"),

    AppGeneral("app_general"),

    /**
     * ApkAll reports app_all, sharing the app_ prefix of the entries above rather than the apk_
     * prefix of the two entries below it.
     */
    ApkAll("app_all"),


    ApkInstall("apk_install"),

    ApkDelete("apk_delete"),

    MobileDown("mobile_down"),


    /**
     * msgcenter_news has no underscore between msg and center, unlike msg_center used by
     * MsgCenter.
     */
    MsgCenterNews("msgcenter_news"),


    CallRecordAutoRecord("call_record_auto_record"),

    /**
     * 通信录设置/勾选通信录
     */
    CallRecordOptSetting("call_record_opt_setting"),

    /**
     * 通信录一级列表点击
     */
    CallRecordItemClick("call_record_item_click"),

    /**
     * 通信录一级列表删除录音
     */
    CallRecordItemDelete("call_record_item_delete"),

    /**
     * 通信录二级列表删除录音
     */
    CallRecordNumberDelete("call_record_number_delete"),
    /**
     * 增加通信录
     */
    CallRecordNumberAdd("call_record_number_add"),


    VirusMainCancel("virus_main_cancel"),

    VirusScan("virus_scan"),

    VirusMainOneKeyClear("virus_main_one_key_clear"),

    VirusResultOneKeyClear("virus_result_one_key_clear"),

    VirusReport("virus_report"),

    VirusDetailIgnore("virus_detail_ignore"),

    VirusSetting("virus_setting"),

    VirusUpdateDB("virus_update_db"),

    /**
     * 忽略名单
     */
    VirusIgnore("virus_ignore"),


    VirusLog("virus_log"),

    /**
     * 删除软件
     */
    VirusDeleteApp("virus_delete_app"),

    OptimizeCancel("optimize_cancel"),

    OptimizeClean("optimize_clean"),



    ReportQuicklyMain("report_quickly_main"),

    /**
     * After report_quickly_main, this group's keys switch to the short prefix rq_.
     */
    RqSmsReportAdd("rq_sms_report_add"),

    RqNumberMarkAdd("rq_number_mark_add"),

    /**
     * 短信报告完成
     */
    RqSmsReportDone("rq_sms_report_done"),

    /**
     * 骚扰标记完成
     */
    RqNumberMarkDone("rq_number_mark_done"),


    AppLockMain("app_lock_main"),

    /**
     * 添加应用
     */
    AlTargetAdd("al_target_add"),
    /**
     * 删除应用
     */
    AlTargetRemove("al_target_remove"),

    /**
     * 密保问题重置
     */
    ALSecurityQAReset("al_security_qa_reset"),

    /**
     * 密码重置
     */
    ALPasswordReset("al_password_reset"),

    /**
     * 错误重试次数设置
     */
    ALPwdInputRetryTimesLimitSet("al_pwd_input_retry_times_limit_set"),

    /**
     * 密码错误等待时间设置
     */
    ALPwdWrongWaitingTime("al_pwd_wrong_waiting_time"),

    /**
     * 打开设置页面
     */
    ALSettings("al_settings"),

    /**
     * 开启锁定应用按钮
     */
    ALLockApp("al_lock_app"),

    /**
     *  通过密保找回密码
     */
    ALPwdGetBack("al_pwd_get_back"),


    TrafficChangePlan("traffic_change_plan"),

    TrafficVerify("traffic_verify"),

    TrafficDetail("traffic_detail"),

    TrafficSetting("traffic_setting"),

    TrafficSettingWifiCheck("traffic_setting_wifi_check"),

    /**
     * This key and the next both start with traffic_setting_ but put their words in different
     * orders from their constant names.
     */
    TrafficSettingReminder("traffic_setting_traffic_reminder"),

    TrafficReminderValueSetting("traffic_setting_reminder_value");

    /**
     * Only the constructor assigns this value, once per constant.
     */
    private String type;

    StatisticsType(String type) {
        this.type = type;
    }

    /**
     * Returns the string key, which differs from name(); for example, SoftShare yields softshare.
     */
    public final String getType() {
        return type;
    }

    public final void hit() {
    }
}
