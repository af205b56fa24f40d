/*
 * Sends a heartbeat command and an inbox command over the socket every five seconds until the
 * socket is missing or closed or the stop flag is set.
 */
package cn.com.wo.push.thread;

import cn.com.wo.push.ClientSocket;
import cn.com.wo.push.factory.ClientCmdFactory;

/**
 * 心跳线程
 * 
 */
public class HeartbeatThread extends Thread {

	/** 心跳发送频率(ms) */
	public static final int BEAT_FRQ = 5 * 1000;

	/** 客户端Socket */
	private ClientSocket m_clientSocket = null;

	/** 资源码 */
	private String m_token = "";

	/** 是否要停止 */
	private boolean m_ifStop = false;

	/**
	 * 构造函数
	 * 
	 * @param clientSocket
	 *            客户端Socket
	 * @param token
	 *            资源码
	 */
	public HeartbeatThread(ClientSocket clientSocket, String token) {
		m_clientSocket = clientSocket;

		m_token = token;
	}

	/**
	 * 获取是否要停止
	 * 
	 * @return 是否要停止
	 */
	private boolean getIfStop() {
		return m_ifStop;
	}

	/**
	 * 线程运行方法
	 */
	@Override
	public void run() {
		try {
			// Both commands are built once from the token, so a new token needs a new thread,
			// which HeartbeatFactory.init provides.
			String heartbeatCmd = ClientCmdFactory.getHeartbeatCmd(m_token);
			String inboxMsgCmd = ClientCmdFactory.getInboxMsgCmd(m_token);

			while (m_clientSocket != null && !m_clientSocket.isClosed()
					&& !getIfStop()) {

				// 发送心跳包
				m_clientSocket.sendMsg(heartbeatCmd);

				// 收件箱消息命令
				m_clientSocket.sendMsg(inboxMsgCmd);

				sleep(BEAT_FRQ);
			}
		} catch (Exception e) {
			// Any send failure or interrupt ends the loop and the thread.
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否要停止
	 * 
	 * @param ifStop
	 */
	public void setIfStop(boolean ifStop) {
		m_ifStop = ifStop;
	}

}
