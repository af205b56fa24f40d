/*
 * Fixed-size ring of the most recent chars and escaped integers. toString renders them oldest
 * first. Appends are ignored while the buffer is disabled.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 循环缓冲区
 */

final class CircularBuffer {
    private final int[] buffer;

    private int head=0;

    private int count=0;

    private boolean enabled = true;

    private CircularBuffer(int size) {buffer=new int[size];}


    private void enable() { enabled=true; }

    private void disable() { enabled=false; }

    /**
     * Adding 65536 keeps every escape above any char value, so toString can print it back as a
     * decimal. For example, appendEscape(7) stores 65543 and renders "7".
     */
    private void appendEscape(int ch) { appendValue(65536+ch); }

    private void appendChar(char ch) { appendValue(ch); }

    private void appendValue(int ch) {
        if (enabled) {
            buffer[head] = ch;
            head = (head + 1) % buffer.length;
            count++;
        }
    }

    private void appendString(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++)
            appendValue(chars[i]);
    }

    @Override
    public String toString() {
        StringBuffer strBuf = new StringBuffer(buffer.length*11/10);
        // With size 4 after two appends, head is 2 and start is 2, so the indices read are
        // (2+2)%4=0 and 1, oldest first. Once the buffer is full, count is at least the length,
        // start is 0 and reading begins at head.
        int start = (count < buffer.length) ? (buffer.length - count) : 0;
        for (int i = start; i < buffer.length; i++) {
            int idx = (head+i)% buffer.length;
            int value = buffer[idx];
            if (value < 65536)
                strBuf.append((char)value);
            else
                strBuf.append(Integer.toString(value-65536));
        }
        return strBuf.toString();
    }

}
