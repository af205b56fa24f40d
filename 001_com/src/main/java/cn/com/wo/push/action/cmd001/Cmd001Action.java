/*
 * Handles the login reply. It reads the token from the received JSON and stores it in
 * ClientSocketFactory. If a client socket exists, it then starts the heartbeat with that socket
 * and token. A missing token field throws JSONException to the caller.
 */
package cn.com.wo.push.action.cmd001;

import cn.com.wo.push.ClientSocket;
import cn.com.wo.push.action.cmd000.Cmd000Action;
import cn.com.wo.push.factory.ClientSocketFactory;
import cn.com.wo.push.factory.HeartbeatFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆成功后返回的值，获取到token信息，然后开启心跳
 *
 */
public class Cmd001Action extends Cmd000Action {
	
	String m_receive = "";
	
	public Cmd001Action(String receive) {
		this.m_receive = receive;
	}
	
	@Override
	public int execute() throws JSONException {
		JSONObject object = new JSONObject(m_receive);
		String token = object.getString("token");
		ClientSocketFactory.initToken(token);
		
		ClientSocket clientSocket = ClientSocketFactory.getClientSocket();
		if (clientSocket != null) {
			HeartbeatFactory.init(clientSocket, token);
		}
		
		return OK;
	}

}
