/*
 * Describes a playable media file on top of FileSource. It exposes size, rotation, bitrate,
 * duration and playback state, plus play and release calls.
 */
package com.soldabex.safe.sdk.internal;

public interface MediaFile extends FileSource {
    void release();
    int getWidth();
    int getHeight();
    int getRotation();
    boolean isPlaying();
    int getBitrate();
    int getDuration();
    MediaMetadata getMetadata();
    void play();

    /**
     * This class is abstract and implements Dimensions, so subclasses must still supply getWidth
     * and getHeight besides the public width and height fields.
     */
    abstract class MediaMetadata implements Dimensions {
        public long duration;
        public long size;
        public int frames;
        public boolean hasAudio;
        public int channels;
        public int width;
        public int height;
        public byte codec;
        public String title;
    }
}
