/*
 * Builds the JSON command strings the client sends, by plain string concatenation. The token
 * request reads the phone number and device ID from a DTO stored through init, so init must run
 * before it is called; the heartbeat and inbox commands take the token as an argument.
 */
package cn.com.wo.push.factory;

import cn.com.wo.push.dto.ClientCmdDto;

/**
 * 客户端发送协议工厂
 * 
 */
public final class ClientCmdFactory {

	/** 客户端发送协议相关信息 */
	private static ClientCmdDto m_clientCmdDto = null;

	/** 构造函数 */
	private ClientCmdFactory() {

	}

	/**
	 * 获取心跳命令
	 * 
	 * @param token
	 *            资源码
	 * @return
	 */
	public static String getHeartbeatCmd(String token) {
		String part2 = "\"token\":\"" + token + "\"";

		// For token abc this yields {"cmd":"2","token":"abc"}.
		return "{\"cmd\":\"2\"," + part2 + "}";
	}

	/**
	 * 获取收件箱消息命令
	 * 
	 * @param token
	 *            资源码
	 * @return
	 */
	public static String getInboxMsgCmd(String token) {
		String part2 = "\"token\":\"" + token + "\"";

		return "{\"cmd\":\"3\"," + part2 + "}";
	}

	/**
	 * 获取请求资源码命令
	 * 
	 * @return
	 */
	public static String getReqTknCmd() {
		String part2 = "\"tel\":\"" + m_clientCmdDto.getTel() + "\",";
		String part3 = "\"devid\":\"" + m_clientCmdDto.getDeviceID() + "\"";

		return "{\"cmd\":\"1\",\"token\":\"\"," + part2 + part3 + "}";
	}

	/**
	 * 初始化
	 * 
	 * @param clientCmdDto
	 *            发送信息
	 */
	public static void init(ClientCmdDto clientCmdDto) {
		m_clientCmdDto = clientCmdDto;
	}

}
