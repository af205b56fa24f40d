/*
 * Extends ByteArrayOutputStream so that its buffer is borrowed from a ByteArrayPool and later
 * returned to it. The constructor borrows a buffer of at least 256 bytes. Each write first calls
 * ensureCapacity, which swaps in a larger pooled array when needed, and close returns the buffer
 * to the pool.
 */
package com.soldabex.safe.sdk.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ByteArrayOutputStream backed by a byte array pool to reduce allocation overhead.
 * Buffer size is preallocated and will be expanded as needed.
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    /**
     * Constructs PooledByteArrayOutputStream.
     * @param pool A byte array pool to be used to borrow byte array from and return byte array to.
     * @param size Size of internal buffer backing this stream.
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        this.buf = pool.get(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        // Cleared after release so this stream no longer refers to an array the pool may hand out
        // again.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }

    /**
     * Growth asks for double the needed size. With count 300 and a 512-byte buffer, a 300-byte
     * write needs 600, so a 1200-byte array is borrowed, the 300 bytes are copied over and the old
     * array is released.
     */
    private void ensureCapacity(int extra) {
        if (count + extra <= buf.length) {
            return;
        }
        byte[] newBuf = pool.get((count + extra) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.release(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
