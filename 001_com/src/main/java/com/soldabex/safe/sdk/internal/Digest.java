/*
 * Computes MD5 or SHA-1 digests of a byte array or of a file's contents, and can render them as
 * uppercase hexadecimal text. Each call creates a fresh MessageDigest and runs under one shared
 * static lock, so digest work from all threads is done one call at a time. If the algorithm is
 * unknown, or for files if any exception occurs, the byte result is an empty array and the hex
 * result is an empty string.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/* MD5 and SHA-1 */
public final class Digest {

    static final String ALGORITHM_MD5 = "MD5";
    static final String ALGORITHM_SHA1 = "SHA-1";

    /**
     * Maps a nibble value from 0 to 15 to its uppercase hex character.
     */
    private final static byte[] HEX_DIGITS;
    private final static Object lock;

    static {
        lock = new Object();
        HEX_DIGITS = new byte[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    Digest() {}

    private static String toHexString(final byte[] hexSource) {
        final StringBuilder stringBuilder = new StringBuilder(hexSource.length * 2);
        for (final byte i : hexSource) {
            // Masking with 0xff turns a negative byte into 0..255. For byte -1 the index is 255;
            // 255>>>4 = 15 and 255&0x0F = 15, so the output is "FF".
            final int index = i & 0xff;
            stringBuilder.append((char) HEX_DIGITS[index >>> 0x04]);
            stringBuilder.append((char) HEX_DIGITS[index & 0x0F]);
        }
        return stringBuilder.toString();
    }

    /**
     * <p>{@link MessageDigest}不是线程安全的</p>
     */
    public static byte[] digest(final byte[] src, final String algorithm) {
        // The lock is held for the whole computation and shared with digestFile, so a long file
        // hash delays every byte-array digest.
        synchronized (lock) {
            final byte[] destination;
            try {
                final MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(src, 0, src.length);
                destination = md.digest();
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Callers can only detect failure by the zero length, since an MD5 result is 16
                // bytes and a SHA-1 result is 20.
                return new byte[0];
            }
            return destination;
        }
    }

    /**
     * 文件的摘要算法跟文件的内容挂钩，与文件的扩展名无关
     *
     * <p>{@link MessageDigest}不是线程安全的</p>
     */
    private static byte[] digestFile(final File file, final String algorithm) {
        synchronized (lock) {
            final byte[] destination;
            try {
                final MessageDigest digest = MessageDigest.getInstance(algorithm);
                final FileInputStream inputStream = new FileInputStream(file);
                final FileChannel channel = inputStream.getChannel();
                // Reads happen in chunks of up to 64 KiB, so memory use stays fixed whatever the
                // file size.
                ByteBuffer buffer = ByteBuffer.allocate(65536);
                // flip exposes the bytes just read to update, and clear resets the buffer for the
                // next read; without flip the digest would receive no data.
                while (channel.read(buffer) != -1) {
                    ((Buffer) buffer).flip();
                    digest.update(buffer);
                    ((Buffer) buffer).clear();
                }
                inputStream.close();
                destination = digest.digest();
            } catch (Exception e) {
                e.printStackTrace();
                return new byte[0];
            }
            return destination;
        }
    }

    /**
     * Each byte becomes two hex characters, giving 32 characters for MD5 and 40 for SHA-1.
     */
    public static String digestHex(final byte[] src, final String algorithm) {
        return toHexString(digest(src, algorithm));
    }

    /**
     * 文件的摘要算法跟文件的内容挂钩，与文件的扩展名无关
     */
    public static String digestFileHex(final File file, final String algorithm) {
        return toHexString(digestFile(file, algorithm));
    }

}
