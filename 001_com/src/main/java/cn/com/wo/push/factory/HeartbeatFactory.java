/*
 * Keeps one heartbeat thread running: init signals any current thread to stop, waits, then starts
 * a new one for the given socket and token.
 */
package cn.com.wo.push.factory;

import cn.com.wo.push.ClientSocket;
import cn.com.wo.push.thread.HeartbeatThread;

/**
 * 发送心跳包的线程工厂
 * 
 */
public final class HeartbeatFactory {

	/** 心跳线程 */
	private static HeartbeatThread m_heartbeatThread = null;

	/** 构造函数 */
	private HeartbeatFactory() {

	}

	/**
	 * 初始化
	 * 
	 * @param clientSocket
	 *            客户端Socket
	 * @param token
	 *            资源码
	 */
	public static void init(ClientSocket clientSocket, String token) {
		if (m_heartbeatThread != null) {
			m_heartbeatThread.setIfStop(true);

			m_heartbeatThread = null;

			// 等待原来的线程
			try {
				// Ten seconds is twice the 5 s heartbeat period, giving the old thread time to
				// wake and see its stop flag.
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 启动新的线程
		m_heartbeatThread = new HeartbeatThread(clientSocket, token);

		m_heartbeatThread.start();
	}

}
