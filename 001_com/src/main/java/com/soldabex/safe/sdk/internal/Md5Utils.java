/*
 * Shortcuts that fix the algorithm for Digest. They cover MD5 of bytes as raw bytes or uppercase
 * hex, MD5 of a file's content as hex, and SHA-1 hex helpers for the same inputs. Failures produce
 * an empty array or an empty string, as in Digest.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;

public final class Md5Utils {

    public static byte[] md5(byte[] byteArray) {
        return Digest.digest(byteArray, Digest.ALGORITHM_MD5);
    }

    public static String md5Hex(final byte[] byteArray) {
        return Digest.digestHex(byteArray, Digest.ALGORITHM_MD5);
    }

    /**
     * 文件的摘要算法跟文件的内容挂钩，与文件的扩展名无关
     */
    public static String md5FileHex(final File file) {
        return Digest.digestFileHex(file, Digest.ALGORITHM_MD5);
    }

    private static String sha1Hex(final byte[] byteArray) {
        return Digest.digestHex(byteArray, Digest.ALGORITHM_SHA1);
    }

    /**
     * 文件的摘要算法跟文件的内容挂钩，与文件的扩展名无关
     */
    private static String sha1FileHex(final File file) {
        return Digest.digestFileHex(file, Digest.ALGORITHM_SHA1);
    }
}
