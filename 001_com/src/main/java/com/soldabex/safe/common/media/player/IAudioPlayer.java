/*
 * Contract for an audio player: a state enum, a one-method callback that receives state changes,
 * and methods that load a file and then control playback.
 */
package com.soldabex.safe.common.media.player;

public interface IAudioPlayer {
    /**
     * 音频播放器状态
     */
    public enum PlayerState {
        /**
         * Of these, AudioPlayerService passes only Playing, Prepared, SeekTo, Finish and Error to
         * a callback.
         */
        Playing,
        Prepared,
        Start,
        Pause,
        Continue,
        SeekTo,
        Stop,
        Finish,
        Error
    }

    /**
     *音频播放回调
     */
    public interface PlayerCallback {
        public void onStateChanged(PlayerState state);
    }
    /**
     * 加载音频资源到播放器
     *
     * @param filePath 文件路径
     */
    void load(final String filePath, final PlayerCallback callback);
    /** 开始播放 */
    void play();
    /** 暂停播放 */
    void pause();
    /** 继续播放 */
    void resume();
    /** 停止播放 */
    void stop();
    /**
     * 快进快退到指定位置
     *
     * @param position 指定时间
     */
    void seekTo(int position);
}
