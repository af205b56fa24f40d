/*
 * Prepares the push client in two steps. The device ID and phone number go into a ClientCmdDto
 * handed to ClientCmdFactory, then the server IP and port go to ClientSocketFactory.
 */
package cn.com.wo.push;

import cn.com.wo.push.dto.ClientCmdDto;
import cn.com.wo.push.factory.ClientCmdFactory;
import cn.com.wo.push.factory.ClientSocketFactory;

/**
 * 主要是设置初始化值。
 *
 */
public final class ClientPortListener {

	private ClientPortListener() {

	}
	
	/**
	 * 初始化服务 
	 * @param IMEI
	 * @param tel
	 * @param IP
	 * @param Port
	 */
	public static void init(String IMEI, String tel, String IP, int Port) {
		ClientCmdDto clientCmdDto = new ClientCmdDto();
		clientCmdDto.setDeviceID(IMEI);
		clientCmdDto.setTel(tel);
		ClientCmdFactory.init(clientCmdDto);
		ClientSocketFactory.init(IP , Port);
	}
}
