/*
 * Identifies a file by an integer index and a java.io.File.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;

public interface FileSource {

    int getIndex();

    File getFile();

}
