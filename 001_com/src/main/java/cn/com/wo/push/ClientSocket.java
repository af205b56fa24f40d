/*
 * Wraps one NIO connection to the push server. init opens the channel, makes it non-blocking,
 * registers it for reads on a new selector and starts a ClientThread that listens on that
 * selector. sendMsg writes through SocketUtils, and close drops the channel so isClosed reports
 * true.
 */
package cn.com.wo.push;

import cn.com.wo.push.thread.ClientThread;
import cn.com.wo.push.util.SocketUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * 客户端链接类
 *
 */
public class ClientSocket {

	SocketChannel m_socketChannel = null;
	
	private static final int BUF_LEN = 1024;
	/**
	 * One direct buffer is reused by every sendMsg call on this instance.
	 */
	private ByteBuffer m_buffer = ByteBuffer.allocateDirect(BUF_LEN);
	
	/**
	 * 创建链接
	 * 
	 * @param IP
	 * @param Port
	 * @return
	 */
	public boolean init(String IP, int Port) {
		
		boolean bRet = true;
		try {
			/*
			 * 打开通道并连接到指定的socket地址
			 */
			m_socketChannel = SocketChannel.open(new InetSocketAddress(IP , Port));
			/*
			 * 设置通道以非阻塞形式运行。
			 */
			m_socketChannel.configureBlocking(false);
			/*
			 * 创建一个选择器，该选择器由系统的默认 SelectorProvider 提供
			 */
			Selector selector = Selector.open();
			/*
			 * 向给定的选择器注册这个通道，监听可读事件
			 */
			m_socketChannel.register(selector, SelectionKey.OP_READ);
			
			/*
			 * 启动客户端监听数据
			 */
			ClientThread clientThread = new ClientThread(selector);
			
			clientThread.start();
		} catch (IOException e) {
			e.printStackTrace();
			bRet = false;
		}
		
		// Returns false when any step throws IOException; the exception is only printed.
		return bRet;
	}
	
	/**
	 * 关闭socket链接
	 * @throws IOException 
	 */
	public void close() throws IOException
	{
		if(m_socketChannel != null)
		{
			m_socketChannel.close();
			m_socketChannel = null;
		}
	}	
	
	public boolean isClosed()
	{
		// True before a successful open and after close(). It checks the field, not the channel's
		// own state.
		return m_socketChannel == null;
	}
	
	public void sendMsg(String msg) throws IOException {
		if (m_socketChannel != null) {
			SocketUtils.write(m_socketChannel, msg, m_buffer);
		}
	}
}
