/*
 * Builds a string of the given length by picking characters from KEY_BOARD with java.util.Random;
 * a zero or negative length gives an empty string.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Random;

/**
 * <p>随机字符串生成器
 */
final class RandomStrings {
    
    private final static String KEY_BOARD = "*abcdefghijklmnopqrstuvwxyz&@!-#$.0123456789";

    static String generate(int bits) {
		char[] chars = KEY_BOARD.toCharArray();
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bits; i++) {
			char c = chars[random.nextInt(chars.length)];
			builder.append(c);
		}
		return builder.toString();
	}
	
}
