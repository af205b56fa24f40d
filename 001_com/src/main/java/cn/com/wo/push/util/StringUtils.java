/*
 * Decodes bytes from a ByteBuffer into text for socket reads, keeping any trailing partial
 * character in the buffer.
 */
package cn.com.wo.push.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * 字符串工具类
 * 
 */
public final class StringUtils {

	/** 字符集 */
	public static final String UTF_8 = "UTF-8";

	/** 字符集 */
	public static final String GBK = "GBK";

	/** 构造函数 */
	private StringUtils() {

	}

	/**
	 * 将BytteBuffer中的内容转为字符串
	 * 
	 * @param buffer
	 *            BytteBuffer
	 * @param charset
	 *            字符集
	 * @return 转换后的字符串
	 */
	public static String byteBuffer2String(ByteBuffer buffer, String charset) {
		String result = "";

		// 切换buffer为读模式
		buffer.flip();

		try {
			CharsetDecoder decoder = Charset.forName(charset).newDecoder();
			// Capacity is the remaining bytes times the decoder's maximum chars per byte, plus
			// one; 1024 UTF-8 bytes give 1025 chars.
			CharBuffer out = CharBuffer.allocate((int) (buffer.remaining() * decoder.maxCharsPerByte()) + 1);
			// Passing false tells the decoder more input may follow, so an incomplete multi-byte
			// sequence at the end is left unread instead of raising an error.
			CoderResult cr = decoder.decode(buffer, out, false);
			if (cr.isError()) {
				cr.throwException();
			}
			out.flip();
			result = out.toString();
			// 保留末尾不完整的字符字节，供下次读取后继续解码
			buffer.compact();
		} catch (Exception ex) {
			ex.printStackTrace();
			// 将buffer清空
			buffer.clear();
		}

		return result;
	}

}
