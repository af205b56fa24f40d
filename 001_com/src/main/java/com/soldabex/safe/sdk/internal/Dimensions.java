/*
 * Reports an integer width and height; FileDetails and MediaMetadata implement it.
 */
package com.soldabex.safe.sdk.internal;

public interface Dimensions {
    int getWidth();
    int getHeight();
}
