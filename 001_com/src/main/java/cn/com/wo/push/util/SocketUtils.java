package cn.com.wo.push.util;

import cn.com.wo.push.dto.ReadSocketDto;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Socket工具类
 * 
 */
public final class SocketUtils {

	/** 字符集 */
	public static final String UTF_8 = "UTF-8";

	/** 字符集 */
	public static final String GBK = "GBK";

	/** 私有构造函数 */
	private SocketUtils() {

	}

	/**
	 * 读取
	 * 
	 * @param socketChannel
	 *            SocketChannel
	 * @return 读取的内容
	 * @throws IOException
	 */
	public static ReadSocketDto read(SocketChannel socketChannel,
			ByteBuffer buffer) throws IOException {
		// Defaults to UTF-8 decoding.
		return read(socketChannel, buffer, UTF_8);
	}

	/**
	 * 读取
	 * 
	 * @param socketChannel
	 *            SocketChannel
	 * @param charset
	 *            字符集
	 * @return 读取的内容
	 * @throws IOException
	 */
	public static ReadSocketDto read(SocketChannel socketChannel,
			ByteBuffer buffer, String charset) throws IOException {
		ReadSocketDto readSocketDto = new ReadSocketDto();

		int readCount = 0;

		// 将buffer清空
		buffer.clear();

		// Reads until the channel has no more data right now; a read of 0 or -1 ends the loop.
		StringBuilder sb = new StringBuilder();

		// 開始讀取
		while ((readCount = socketChannel.read(buffer)) > 0) {
			// 增加已讀取字節數
			readSocketDto.setReadBytes(readSocketDto.getReadBytes() + readCount);

			// 追加已讀取内容
			// 转换后buffer只留下末尾不完整的字符字节
			sb.append(StringUtils.byteBuffer2String(buffer, charset));
		}

		// On end of stream with nothing read, readBytes stays 0 and content is empty.
		readSocketDto.setReadContent(sb.toString());

		return readSocketDto;
	}

	/**
	 * 向SocketChannel中写入字符串
	 * 
	 * @param socketChannel
	 *            SocketChannel
	 * @param message
	 *            消息
	 * @param buffer
	 *            ByteBuffer
	 * @throws IOException
	 */
	public static void write(SocketChannel socketChannel, String message,
			ByteBuffer buffer) throws IOException {
		write(socketChannel, message, buffer, UTF_8);
	}

	/**
	 * 向SocketChannel中写入字符串
	 * 
	 * @param socketChannel
	 *            SocketChannel
	 * @param message
	 *            消息
	 * @param buffer
	 *            ByteBuffer
	 * @param charset
	 *            字符集
	 * @throws IOException
	 */
	public static void write(SocketChannel socketChannel, String message,
			ByteBuffer buffer, String charset) throws IOException {

		// The passed buffer is replaced by a wrap of the message, so the caller's buffer is never
		// used.
		buffer = ByteBuffer.wrap(message.getBytes(charset));

		// write may send only part of the buffer, so it loops until all bytes are out.
		while (buffer.hasRemaining()) {
			socketChannel.write(buffer);
		}

		buffer.clear();
	}
}
