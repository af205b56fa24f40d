/*
 * Saves the ringer mode, ring volume and vibrate setting, then forces normal mode, maximum ring
 * volume and vibrate-on and loops the default ringtone through a MediaPlayer; unmute puts the
 * saved values back and frees the player. The saved fields and the muted flag are the state the
 * two methods share, so unmute changes nothing unless mute ran first. On API 15 and above unmute
 * also posts a message that makes the handler reapply the saved mode and volume two seconds later.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.io.IOException;

/**
 * 铃声控制器
 */

public final class RingerController {
    /**
     * The only message the handler acts on; other what values are ignored.
     */
    private static final int MSG_RESTORE_RINGER = 15;

    public Context context;
    public int savedRingerMode;
    /**
     * Starts at 1 and is overwritten by mute before any restore reads it.
     */
    public int savedVolume = 1;
    public int savedVibrateSetting;
    public int savedVibrateWhenRinging;
    public MediaPlayer player;
    public AudioManager audioManager;
    public boolean muted = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * construction must happen on a thread with a Looper, such as the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESTORE_RINGER:
                    try {
                        if (audioManager != null) {
                            audioManager.setRingerMode(savedRingerMode);
                        }

                        if (savedRingerMode != AudioManager.RINGER_MODE_SILENT) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume,
                                    AudioManager.FLAG_ALLOW_RINGER_MODES);
                            // savedVolume now holds the ring volume the system reports after the
                            // restore.
                            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // muted is cleared here, after the delayed restore, not in unmute itself.
                    muted = false;

                    break;
            }
        }
    };

    public RingerController(Context context) {
        this.context = context;
        player = new MediaPlayer();
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public final void mute() {
        if (audioManager != null) {
            muted = true;
            savedRingerMode = audioManager.getRingerMode();
            // API 15 and above keep vibrate-when-ringing in Settings.System and force it to 1;
            // older levels use the AudioManager vibrate setting instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Writing Settings.System needs the WRITE_SETTINGS permission; the read falls back
                // to 1 when the setting is missing.
                savedVibrateWhenRinging = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
                Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                savedVibrateWhenRinging = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
                Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
            } else {
                savedVibrateSetting = audioManager.getVibrateSetting(
                        AudioManager.VIBRATE_TYPE_RINGER);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            }

            // Volume is read before the mode change so the saved value is the user's, not the one
            // forced below.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            audioManager.setStreamVolume(AudioManager.STREAM_RING,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                    AudioManager.FLAG_ALLOW_RINGER_MODES);

            try {
                if (player == null) {
                    player = new MediaPlayer();
                }

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

                // reset clears any earlier data source so a repeated mute can set the ringtone
                // again on the same player.
                player.reset();
                player.setDataSource(context, uri);

                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public final void unmute() {
        try {
            if (audioManager != null) {
                if (muted) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, savedVibrateWhenRinging);
                    } else {
                        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, savedVibrateSetting);
                    }

                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume,
                            AudioManager.FLAG_ALLOW_RINGER_MODES);

                    // The mode is restored after the volume, and the delayed message repeats both
                    // two seconds later.
                    audioManager.setRingerMode(savedRingerMode);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        handler.sendEmptyMessageDelayed(MSG_RESTORE_RINGER, 2000);
                    }
                    // The player is released and nulled, so the next mute creates a new one.
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
