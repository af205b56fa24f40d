/*
 * Module service that hands out two FileInfo objects, two MediaFile objects and a Flags object.
 */
package com.soldabex.safe.sdk.internal;

public interface ComponentHolder extends ModuleService {

    FileInfo getPrimaryView();

    MediaFile getSecondaryIntent();

    FileInfo getSecondaryView();

    MediaFile getPrimaryIntent();

    Flags getExtra();
}
