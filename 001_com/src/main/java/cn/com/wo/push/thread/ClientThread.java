/*
 * Reads server data on a selector thread: for each readable key it reads the channel into a reused
 * buffer and hands any non-empty text to the protocol factory. The loop runs while select reports
 * ready keys; an IOException ends it and calls ClientSocketFactory.reinit, which blocks this
 * thread during its retries.
 */
package cn.com.wo.push.thread;

import cn.com.wo.push.dto.ReadSocketDto;
import cn.com.wo.push.factory.ClientProtocolFactory;
import cn.com.wo.push.factory.ClientSocketFactory;
import cn.com.wo.push.util.SocketUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * 客户端接收线程
 * 
 */
public class ClientThread extends Thread {

	private static final int BUF_LEN = 1024;

	/**
	 * 多路复用器
	 */
	private Selector m_selector = null;

	private ByteBuffer m_buffer = ByteBuffer.allocateDirect(BUF_LEN);

	public ClientThread(Selector selector) {
		m_selector = selector;
	}

	@Override
	public void run() {

		ReadSocketDto readSocketDto = null;

		try {
			while (m_selector.select() > 0) {
				// 遍历每个有可用IO操作Channel对应的SelectionKey
				for (SelectionKey sk : m_selector.selectedKeys()) {

					// 如果该SelectionKey对应的Channel中有可读的数据
					if (sk.isReadable()) {

						// 使用NIO 读取Channel中的数据
						readSocketDto = SocketUtils.read((SocketChannel) sk
								.channel(), m_buffer);

						if (readSocketDto.getReadBytes() > 0) {
							System.err.println("客户端收到:"
									+ readSocketDto.getReadContent());

							try {
								// Data arriving shows the link works, so the try counter is reset
								// and a later reinit gets all five attempts.
								ClientSocketFactory.initNowTryCnt();

								ClientProtocolFactory.execute(readSocketDto);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// 为下一次读取作准备
						sk.interestOps(SelectionKey.OP_READ);
					}

					m_selector.selectedKeys().remove(sk);
				}
			}
		} catch (IOException e) {
			ClientSocketFactory.reinit();

			e.printStackTrace();
		}
	}

}
