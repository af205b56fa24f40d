/*
 * Sends a heartbeat command built from the token over a ClientSocket, looping until the socket is
 * null or closed or the stop flag is set. The pause between beats comes from getBeatFrq, which
 * grows one static interval shared by all instances.
 */
package client.thread;

import client.ClientSocket;
import client.factory.ClientCmdFactory;

/**
 * 心跳包处理
 */
public class HeartbeatThread extends Thread {
	// 心跳包发送频率
	private static final int BEAT_FRQ = 1800000;
	// 最大频率
	private static final int BEAT_FRQ_MAX = 1800000;
	// 最小频率
	private static final int BEAT_FRQ_MIN = 5000;
	// 阀值
	private static final int THRESHOLD = 90000;
	// 当前心跳频率
	private static int m_beatFrq = BEAT_FRQ_MIN;
	// socket对象
	private ClientSocket m_clientSocket = null;
	// sessionId
	private String m_token = "";
	// 是否暂停
	private boolean m_ifStop = false;
	
	public HeartbeatThread(ClientSocket _clientSocket,
			final String _token) {
		this.m_clientSocket = _clientSocket;
		this.m_token = _token;
	}

	@Override
	public void run() {
		try {
			String msg = ClientCmdFactory.getHeartbeatCmd(m_token);
			//循环发送心跳数据
			while (m_clientSocket != null && !m_clientSocket.isClosed() && !getIfStop()) {
				System.out.println("心跳:" + msg);
				m_clientSocket.sendMsg(msg);
				Thread.sleep(getBeatFrq());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取心跳频率
	 * @return
	 */
	public static int getBeatFrq() {
		//threshold应该跟实际情况调整才是，这里只是取一个初步心跳频率
		if (m_beatFrq >= THRESHOLD) {
			// Once the interval reaches the threshold it is pinned to the maximum. Starting from
			// 5000, calls return 10000, 15000 … 90000, then 1800000 until setBeatFrq resets it.
			m_beatFrq = BEAT_FRQ_MAX;
		} else {
			m_beatFrq = m_beatFrq + BEAT_FRQ_MIN;
		}
		return m_beatFrq;
	}

	private boolean getIfStop() {
		return m_ifStop;
	}

	public void setIfStop(boolean _ifStop) {
		this.m_ifStop = _ifStop;
	}

	public static void setBeatFrq(int _beatFrq) {
		m_beatFrq = _beatFrq;
	}

}
