package client.util;

import client.dto.ReadSocketDto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class SocketUtils {

	// ------------------------------------------------------------ Constructors

	// 防止其他类实例化
	private SocketUtils() {
	}


    // ---------------------------------------------------------- global variables

    
	// 默认GBK
	public static final String GBK = "GBK";
	// 默认UTF-8
	public static final String UTF_8 = "UTF-8";
	
	
    // --------------------------------------------------------- Public Methods

    /**
	 * read socket by UTF-8 chartset
	 * @param readChannel
	 * @param buffer
	 * @return
	 * @throws IOException
	 */
	public static ReadSocketDto read(SocketChannel readChannel, ByteBuffer buffer) throws IOException{
		return read(readChannel, buffer, UTF_8);
	}
	
	/**
	 * read socket by given chartset 
	 * @param readChannel
	 * @param buffer
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public static ReadSocketDto read(SocketChannel readChannel, ByteBuffer buffer, String charset) throws IOException{
		ReadSocketDto res = new ReadSocketDto();
		// 防止之前的数据，重置指针
		((Buffer) buffer).clear();
		StringBuilder readStr = new StringBuilder();
		ByteArrayOutputStream readData = new ByteArrayOutputStream();
		// 读取数据
		int readBytes = readChannel.read(buffer);
		// 记录总长度
		int totalReadBytes = 0;
		// 取出所有缓存的数据
		while (readBytes > 0) {
			totalReadBytes += readBytes;
			// Each chunk of up to buffer capacity is kept as raw bytes and decoded together once
			// reading ends, so a multibyte UTF-8 character split across two chunks stays whole.
			((Buffer) buffer).flip();
			byte[] chunk = new byte[buffer.remaining()];
			buffer.get(chunk);
			readData.write(chunk, 0, chunk.length);
			((Buffer) buffer).clear();
			readBytes = readChannel.read(buffer);
			System.err.println(readBytes);
		}
		readStr.append(new String(readData.toByteArray(), charset));
		res.setReadContent(readStr.toString());
		res.setReadBytes(totalReadBytes);
		return res;
	}

	/**
	 * write by UTF-8  chartset
	 * @param writeChannel
	 * @param content
	 * @param buffer
	 * @throws IOException
	 */
	public static void write(SocketChannel writeChannel, String content, ByteBuffer buffer) throws IOException{
		write(writeChannel, content, buffer, UTF_8);
	}
	
	/**
	 * write by given chartset
	 * @param writeChannel
	 * @param content
	 * @param buffer
	 * @param charset
	 * @throws IOException
	 */
	public static void write(SocketChannel writeChannel, final String content, ByteBuffer buffer, String charset) throws IOException{
		ByteBuffer  writeBuffer = ByteBuffer.wrap(content.getBytes(charset));
		// 将数据写入管道中
		while (writeBuffer.hasRemaining()) {
			writeChannel.write(writeBuffer);
		}
		((Buffer) writeBuffer).clear();
	}

}
