/*
 * Holds the single client socket and token as static state and manages connecting and
 * reconnecting. init opens a socket, and only once it connects closes the old one, pauses, sends
 * the token request and records the host and port; each failed attempt raises a shared try
 * counter. reinit reuses the last successful host and port, retrying until it connects or the
 * counter reaches five, and ClientThread resets the counter whenever data arrives.
 */
package cn.com.wo.push.factory;

import cn.com.wo.push.ClientSocket;

import java.io.IOException;

/**
 * 客户端的Socket工厂
 * 
 */
public final class ClientSocketFactory {

	/** 最大重试次数 */
	private static final int MAX_TRY_CNT = 5;

	/** 客户端Socket */
	private static ClientSocket m_clientSocket = null;

	/** 资源码 */
	private static String m_token = null;

	/** 当前尝试次数 */
	private static int m_nowTryCnt = 0;

	/** 服务器Host */
	private static String m_host = "";

	/** 服务器Port */
	private static int m_port = 0;

	/** 初始化等待时间-ms */
	private static final int INIT_WAIT = 1000;

	/** 重新初始化等待时间-ms */
	private static final int REINIT_WAIT = 5 * 60 * 1000;

	/** 私有构造函数 */
	private ClientSocketFactory() {

	}

	/**
	 * 关闭Socket
	 * 
	 * @throws IOException
	 */
	public static void close() throws IOException {
		if (m_clientSocket != null) {
			m_clientSocket.close();
			m_clientSocket = null;
		}
	}

	/**
	 * 获取Socket
	 * 
	 * @return Socket
	 */
	public static ClientSocket getClientSocket() {
		return m_clientSocket;
	}

	/**
	 * 获取资源码
	 * 
	 * @return 资源码
	 */
	public static String getToken() {
		return m_token;
	}

	/**
	 * 初始化Socket
	 * 
	 * @param host
	 *            服务器Host
	 * @param port
	 *            服务器Port
	 * @return 是否成功
	 */
	public static boolean init(String host, int port) {
		boolean ifOK = true;

		ClientSocket clientSocket = new ClientSocket();

		ifOK = clientSocket.init(host, port);

		if (ifOK) {
			try {
				// The old socket is closed before the send, so if sending fails the factory is
				// left with no socket.
				close();

				Thread.sleep(INIT_WAIT);

				clientSocket.sendMsg(ClientCmdFactory.getReqTknCmd());

				m_clientSocket = clientSocket;

				m_host = host;

				m_port = port;
			} catch (Exception e) {
				ifOK = false;

				m_nowTryCnt++;

				e.printStackTrace();
			}
		} else {
			m_nowTryCnt++;
		}

		return ifOK;
	}

	/**
	 * 初始化当前尝试次数
	 */
	public static void initNowTryCnt() {
		m_nowTryCnt = 0;
	}

	/**
	 * 初始化资源码
	 * 
	 * @param token
	 */
	public static void initToken(String token) {
		m_token = token;
	}

	/**
	 * 重新初始化Socket
	 * 
	 * @return
	 */
	public static boolean reinit() {
		boolean ifOK = false;

		// Without an earlier successful init the host is blank and no retry is made.
		if (m_host != null && !"".equals(m_host.trim())) {
			while (!ifOK && m_nowTryCnt < MAX_TRY_CNT) {
				// 每次重试前先等待
				try {
					Thread.sleep(REINIT_WAIT);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ifOK = init(m_host, m_port);
			}
		}

		return ifOK;
	}

}
