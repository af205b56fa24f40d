/*
 * String keys for events. MessageDispatcher matches a message to subscribers by equal name
 * strings, so the value, not the field name, is what senders and subscribers must share. Every
 * value here is distinct, so no event reaches another event's subscribers.
 */
package com.soldabex.safe.sdk.internal;

public final class EventNames {
	
	
	/**
	 * Fields declared static final with a literal are compile-time constants that are copied into
	 * the classes that use them, so changing one requires those classes to be rebuilt.
	 */
	public static final String LIST_CHANGED = "list_changed";

	public static final String CLICK_GUIDE_ADDRESS = "click_guide_address";

	/**
	 * 安全中心设置地址消息
	 */
	public static final String SAFE_ADDRESS_SETTING = "safe_address_setting";
	
	/**
	 * 添加白名单或者黑名单
	 */
	public static final String ADD_PROTECT_MSG = "add_protect_msg";



	/**
	 * 消息列表页获取到地址
	 */
	public static final String HEART_CONNECT_HISTORY_LOCATE = "heart_connect_history_locate";


	public static final String HEART_HISTORY_DESTROY = "heart_history_destroy";

	public static final String SDK_MESSAGE_HANDLER = "sdk_message_handler";

	/**
	 * Fields from here on are not final. They are read at run time, cannot be used as switch case
	 * labels, and any code can reassign them, which would change the name used by every later
	 * sender and subscriber.
	 */
	public static String ANTIVIRUS_DATA_NOTIFY = "antivirus_data_notify";

    //拦截电话消息
	public static String EVENT_NAME_CALL_RECEIVER = "event_name_call_receiver";

	//拦截短信消息
	public static String EVENT_NAME_SMS_RECEIVER = "event_name_sms_receiver";

	public static String APP_BOOT_UP = "app_boot_up";

	/**
	 * The value differs from the field name; senders and subscribers must match it exactly as
	 * written.
	 */
	public static String HEART_REGISTER_SUCCESS = "heart_registe_success";

	public static String HEART_CONNECT_SUCCESS = "heart_connect_success";

	public static String HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG = "heart_header_icon_success_or_new_msg";

	/**
	 * The value differs from the field name; match it exactly as written.
	 */
	public static String HEART_HEADER_GET_LOCATION = "heart_header_get_loaction";

	public static String STATISTICS = "statistics";

	public static String SETTING_CLICK = "setting_click";

	/**
	 * 刷新举报的电话log
	 */
	public static String UPDATE_REPORT_CALL_LOG_UI = "update_report_call_log_ui";

	/**
	 * 刷新举报的短信诈骗log
	 */
	public static String UPDATE_SWINDLE_SMS_LOG_UI = "update_swindle_sms_log_ui";

	/**
	 * 安全扫描结果
	 */
	public static String SAFE_SCAN_RESULT = "safe_scan_result";

	/**
	 * App软件更新
	 */
	public static String APP_SOFTUPDATE = "app_softupdate";

	/**
	 * 通话录音
	 */
	public static String CALL_RECORDER = "call_recorder";

	public static String CALL_GUARD_FRAGMENT_UI = "call_guard_fragment_ui";

	public static String SMS_GUARD_FRAGMENT_UI = "sms_guard_fragment_ui";

	public static String NET_GUARD_FRAGMENT_UI = "net_guard_fragment_ui";

	public static String REPORT_SAFE_GET_LOC = "report_safe_get_loc";

	public static String EVENT_NAME_PERMISSION_CHANGED = "event_name_permission_changed";

	public static String HEART_NEW_LOG_COME = "heart_new_log_come";

	public static String HEART_ADDRESS = "heart_address";

	public static String LOG_TYPE = "log_type";

	public static String EVENT_NAME_SCORE_REFRESH = "event_name_score_refresh";

	public static String APP_TRAFFIC_DATA_CHANGED = "app_traffic_data_changed";

	public static String MY_LOG_NEW_DATA = "my_log_new_data";

	public static String CANCEL_HEART_CONNECT = "cancel_heart_connect";

	public static String LOGIN_STATE_CHANGE = "login_state_change";

	public static String EVENT_NAME_SHOW_HEART_GUIDE = "event_name_show_heart_guide";

	public static String EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE = "event_name_heart_connect_permission_change";

	public static String PERMISSION_NOT_SUPPORT = "permission_not_support";

	//收到新的短信
	public static String EVENT_NAME_GET_SMS = "event_name_get_sms";

	public static String WEEKLY_REPORT ="weekly_report";

	public static String PLUGIN_DOWNLOAD ="plugin_download";

	public static String MAIN_NOTIFY_FOR_APP ="main_notify_for_app";

	public static String GET_HEART_NUMBER = "get_heart_number";

	/**
	 * The value differs from the field name; match it exactly as written.
	 */
	public static String GUARD_MESSAGE_CHANGE = "gurad_message_change";

	public static String CHECK_HEART_SMS = "check_heart_sms";

	public static String NOTIFICATION_START = "notification_start";
}
