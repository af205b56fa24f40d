/*
 * Static string helpers: decoding a ByteBuffer's written bytes with a named charset, building a
 * token from an id plus a random UUID, and a blank test that also counts char 12288 as whitespace.
 */
package client.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.UUID;

public final class StringUtils {

	// ------------------------------------------------------------ Constructors

	// 防止其他类实例化
	private StringUtils() {
	}

	// ---------------------------------------------------------- global
	// variables

	// 默认GBK
	public static final String GBK = "GBK";
	// 默认UTF-8
	public static final String UTF_8 = "UTF-8";

	// --------------------------------------------------------- Public Methods

	/**
	 * 转换成字符串
	 * @param buf
	 * @param charsetName
	 * @return
	 */
	public static String byteBuffer2String(ByteBuffer buf, String charsetName) {
		String result = "";
		// 将当前i指针指向J之前的位置,1->0;
		((Buffer) buf).flip();
		try {
			// 创建解码器
			Charset charset = Charset.forName(charsetName);
			CharsetDecoder decoder = charset.newDecoder();
			result = decoder.decode(buf).toString();
		} catch (Exception e) {
			// An unknown charset name or malformed input ends up here, wrapped with the charset
			// name.
			throw new IllegalArgumentException("Cannot decode buffer with charset " + charsetName, e);
		} finally {
			// 指针指向0,0(下一个要读取的元素)>1(情况②:当前元素个数),0到1之间的数据是读到的数据,写数据,读数据
			((Buffer) buf).clear();
		}
		return result;
	}

	/**
	 * 返回带业务id的token
	 * @param id
	 * @return
	 */
	public static String getToken(final String id) {
		String uuid = UUID.randomUUID().toString();
		// The 36-character UUID loses its 4 dashes, so the token is the id followed by 32
		// characters.
		return id + uuid.replaceAll("-", "");
	}
	

	public static boolean isBlank(String str) {
        int len;
        if ((str == null) || ((len = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            // Returns false at the first non-whitespace character, so "  a" is not blank but "   "
            // is.
            if ((isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWhitespace(char ch) {

        return (ch == 12288) || (Character.isWhitespace(ch));
    }
}
