/*
 * Runs a selector loop on its own thread. For each readable key it reads the channel through
 * SocketUtils.read into one reused direct buffer, prints any text received, and passes it with the
 * key string to ClientProtocolFactory.execute. A handler failure closes the channel and is
 * rethrown as an IOException. That exception, like any other I/O failure, ends the loop and calls
 * ClientSocketFactory.reinit with the three values kept from construction. The loop also stops
 * quietly when select returns zero.
 */
package client.thread;

import client.dto.ClientCmdDto;
import client.dto.ReadSocketDto;
import client.factory.ClientProtocolFactory;
import client.factory.ClientSocketFactory;
import client.util.SocketUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * 多路IO处理线程
 */
public class ClientThread extends Thread {

	private static final int BUF_LEN = 102400;// 100K的缓存
	// 发送SessionId的key
	private String m_key = "";
	// 选择器
	private Selector m_selector = null;
	private boolean m_ifClear = true;
	private ClientCmdDto m_clientCmdDto = null;
	// 申请非堆内存作为缓存
	private ByteBuffer m_buffer = ByteBuffer.allocateDirect(BUF_LEN);

	public ClientThread(Selector _selector, String _Key, boolean _ifClear,
			ClientCmdDto _ClientCmdDto) {
		this.m_selector = _selector;
		this.m_key = _Key;
		this.m_ifClear = _ifClear;
		this.m_clientCmdDto = _ClientCmdDto;
	}

	@Override
	public void run() {
		try {
			while (m_selector.select() > 0) {
				Iterator<SelectionKey> it = m_selector.selectedKeys().iterator();
				while (it.hasNext()) {
					SelectionKey key = it.next();
					// 如果可读就读取
					if (key.isReadable()) {
						SocketChannel channel = (SocketChannel) key.channel();
						// 读取数据
						ReadSocketDto source = SocketUtils.read(channel,
								m_buffer);
						// A read that yields no bytes skips handling; this includes end of stream,
						// where the channel returns -1 and the total stays 0.
						if (source.getReadBytes() > 0) {
							System.out.println("客户端收到:"
										+ source.getReadContent());
							try {
								// Any exception from protocol handling closes the channel and
								// ends the loop so the connection is reinitialised.
								ClientProtocolFactory.execute(source, m_key);
							} catch (Exception e) {
								try {
									channel.close();
								} catch (IOException e1) {
									e.printStackTrace();
								}
								throw new IOException(e);
							}
						}
						// socket未关闭则继续监听
						if (key.isValid()) {
							key.interestOps(SelectionKey.OP_READ);
						}
					}
					// The key must be removed from the selected set, otherwise it stays there and
					// is processed again after the next select.
					it.remove();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			//从新初始化资源
			ClientSocketFactory.reinit(m_key, m_ifClear, m_clientCmdDto);
		}
	}
	
}
