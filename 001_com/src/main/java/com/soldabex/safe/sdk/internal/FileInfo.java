/*
 * Extends FileSource with raw bytes, a validity check and a FileDetails record whose public fields
 * hold name, size, type, hidden flag and count.
 */
package com.soldabex.safe.sdk.internal;

public interface FileInfo extends FileSource {
     byte[] getData();
     FileDetails getDetails();

    /**
     * This class is abstract, so each subclass must still supply getWidth and getHeight from
     * Dimensions.
     */
    abstract class FileDetails implements Dimensions {
        public String name;
        public long size;
        public int type;
        public boolean hidden;
        public int count;

        public FileDetails() {
        }
    }

    boolean isValid();
}
