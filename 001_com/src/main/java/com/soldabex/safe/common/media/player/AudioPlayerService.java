/*
 * Plays one local audio file at a time for clients bound to this service. A client calls load on
 * the PlayerBinder to check the path and install MediaPlayer listeners plus a progress task, then
 * calls play to reset, prepare synchronously and start the player. While playing, a Timer runs
 * that task every second, and state changes reach the client's PlayerCallback. The player, path,
 * timer, task and missing-file flag are shared by the binder methods and the static accessors.
 */
package com.soldabex.safe.common.media.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Binder;
import android.os.IBinder;

import com.soldabex.safe.common.media.player.IAudioPlayer.PlayerCallback;
import com.soldabex.safe.common.media.player.IAudioPlayer.PlayerState;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放服务
 *
 */
public class AudioPlayerService extends Service {
    /**
     * Returned from every bind, so all clients drive the same player.
     */
    public PlayerBinder binder = new PlayerBinder();
    private MediaPlayer mediaPlayer;
    /** 媒体源路径 */
    private String sourcePath;
    /** 播放器定时器 */
    private Timer timer;
    /** 定时任务 */
    private TimerTask timerTask;
    /** 文件是否丢失 */
    private boolean fileMissing;

    @Override
    public IBinder onBind(Intent intent) { return binder; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is created once for each service instance; release sets it to null, after
        // which every control does nothing.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first means no further ticks are scheduled once the player is
        // freed.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放器Binder
     */
    public final class PlayerBinder extends Binder {
        /** The service this binder controls. */
        public final AudioPlayerService service = AudioPlayerService.this;

        /**
         * 加载音频资源到播放器
         *
         * @param filePath 文件路径
         */
        public final void load(String filePath, final PlayerCallback callback) {
            try {
                if (mediaPlayer != null) {
                    File file = new File(filePath);
                    // The assignment records the check, so loading a missing file blocks play
                    // until a later load finds an existing one. The callback gets Error and
                    // nothing else changes, keeping any earlier path and listeners.
                    if (fileMissing = !file.exists()) { // 文件不存在则直接返回错误状态
                        int position = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        callback.onStateChanged(PlayerState.Error);
                        return;
                    }
                    // load only remembers the path; play is what opens and prepares it.
                    sourcePath = filePath;
                    // 准备完成的回调事件
                    mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            callback.onStateChanged(PlayerState.Prepared);
                        }
                    });
                    // 播放完毕的回调事件
                    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // This stop is the binder's own, which cancels the timer so Playing
                            // ticks end with the track.
                            stop();
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            callback.onStateChanged(PlayerState.Finish);
                        }
                    });
                    // 设置当完成seek请求的时候回调
                    mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            callback.onStateChanged(PlayerState.SeekTo);
                        }
                    });
                    // 当缓冲区更新的时候监听该回调函数
                    mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
                        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                            // 不进行处理
                        }
                    });

                    // Built here but not scheduled; play and resume hand it to startTimer. It runs
                    // on the Timer's thread, so Playing reaches the callback off the thread that
                    // called load.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            callback.onStateChanged(PlayerState.Playing);
                        }
                    };
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** 开始播放 */
        public final void play() {
            if (!fileMissing && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                try {
                    // reset and then prepare mean play always starts from the beginning, even
                    // after pause; resume is the call that continues from the current position.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(sourcePath);
                    // prepare is synchronous and blocks the calling thread until the file is
                    // ready.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here marks the file missing, so later play calls do nothing
                    // until load succeeds again.
                    fileMissing = true;
                }
            }
        }

        /** Replaces any running timer with a new one that runs the loaded task every second. */
        private void startTimer() {
            if (timer != null) {
                timer.cancel();
            }
            final TimerTask task = timerTask;
            timer = new Timer();
            // The stored task is wrapped because a TimerTask can be scheduled only once, which
            // lets each restart reuse it. Capturing it in task keeps a later load from changing a
            // running timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 0, 1000);
        }

        /** 暂停播放 */
        public final void pause() {
            // Only the player pauses; the timer keeps its schedule until resume replaces it or
            // stop cancels it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        /** 继续播放 */
        public final void resume() {
            // Because no reset happens here, start continues from the paused position.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.start();
                    // A new Timer runs the loaded task again with no delay and a 1000 ms period.
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                    fileMissing = true;
                }
            }
        }

        /**
         * 快进快退到指定位置
         *
         * @param position 指定时间
         */
        public final void seekTo(int position) {
            // Seeking is ignored unless the player is playing. Its completion is reported as
            // SeekTo by the listener from load.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(position);
            }
        }

        /** 停止播放 */
        public final void stop() {
            try {
                // The timer is dropped before stopping so no Playing tick follows. A stopped
                // player can still be played again, since play resets it.
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        ) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** 释放资源 */
        public final void release() {
            // After release, a new player exists only through setMediaPlayer or a new service
            // instance.
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    // State of a service, for controllers that drive its player through its binder.

    public static MediaPlayer getMediaPlayer(AudioPlayerService service) {
        // These accessors read and replace the service's fields directly, without the binder's
        // checks; replacing mediaPlayer or timerTask affects the next binder call.
        return service.mediaPlayer;
    }

    public static void setMediaPlayer(AudioPlayerService service, MediaPlayer mediaPlayer) {
        service.mediaPlayer = mediaPlayer;
    }

    public static String getSourcePath(AudioPlayerService service) {
        return service.sourcePath;
    }

    public static void setSourcePath(AudioPlayerService service, String sourcePath) {
        service.sourcePath = sourcePath;
    }

    public static Timer getTimer(AudioPlayerService service) {
        return service.timer;
    }

    public static void setTimer(AudioPlayerService service, Timer timer) {
        service.timer = timer;
    }

    public static TimerTask getTimerTask(AudioPlayerService service) {
        return service.timerTask;
    }

    public static void setTimerTask(AudioPlayerService service, TimerTask timerTask) {
        service.timerTask = timerTask;
    }

    public static boolean isFileMissing(AudioPlayerService service) {
        return service.fileMissing;
    }

    /**
     * Setting this true makes play do nothing until the next load.
     */
    public static void setFileMissing(AudioPlayerService service, boolean fileMissing) {
        service.fileMissing = fileMissing;
    }
}
