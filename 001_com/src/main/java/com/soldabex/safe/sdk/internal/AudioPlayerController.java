/*
 * Binds to AudioPlayerService when constructed and drives its media player through the service's
 * static accessors, using the binder that the ServiceConnection stores on connect and clears on
 * disconnect. Binding is asynchronous, so until it completes play, pause, resume, seekTo and stop
 * return without acting. load records the source path and a file-missing flag, installs listeners
 * that report to the callback, and stores a PlaybackTimerTask. play then resets, sets the source,
 * prepares, starts and schedules that task every second. release cancels the timer, releases the
 * media player and unbinds; nothing here binds again afterwards.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldabex.safe.common.media.player.AudioPlayerService;
import com.soldabex.safe.common.media.player.IAudioPlayer;
import com.soldabex.safe.common.media.player.PlaybackTimerTask;

import java.io.File;
import java.util.Timer;

public final class AudioPlayerController implements IAudioPlayer {

    /**
     * This is null before onServiceConnected and again after onServiceDisconnected.
     */
    @Nullable
    public AudioPlayerService.PlayerBinder audioPlayer;
    private Context context;
    /**
     * This exact object must be passed to unbindService in release.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder ibinder) {
            // The binder is stored as given; each method copies it into a local before use.
            audioPlayer = (AudioPlayerService.PlayerBinder) ibinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            audioPlayer = null;
        }
    };

    public AudioPlayerController(Context context) {
        this.context = context;
        Intent intent = new Intent(this.context, AudioPlayerService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running; the connection callback
        // arrives later, so audioPlayer is still null when the constructor returns.
        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void load(@NonNull String sourcePath, @NonNull PlayerCallback callback) {
        // Any exception thrown in the try block below is printed and swallowed, so the callback is
        // not told of it.
        AudioPlayerService.PlayerBinder player = audioPlayer;
        try {
            // When the service has no media player, load does nothing and reports nothing.
            if (AudioPlayerService.getMediaPlayer(player.service) != null) {
                File file = new File(sourcePath);
                // The flag is rewritten on every load; for example, a path that doesn't exist sets
                // it true, reports Error at once and makes later play calls do nothing.
                AudioPlayerService.setFileMissing(player.service, !file.exists());
                if (AudioPlayerService.isFileMissing(player.service)) {
                    AudioPlayerService.getMediaPlayer(player.service).getCurrentPosition();
                    AudioPlayerService.getMediaPlayer(player.service).getDuration();
                    callback.onStateChanged(PlayerState.Error);
                } else {
                    // Only the path is stored here; play sets it as the data source and prepares
                    // the player.
                    AudioPlayerService.setSourcePath(player.service, sourcePath);
                    AudioPlayerService.getMediaPlayer(player.service).setOnPreparedListener(new com.soldabex.safe.common.media.player.OnPreparedListener(player, callback));
                    AudioPlayerService.getMediaPlayer(player.service).setOnCompletionListener(new com.soldabex.safe.common.media.player.OnCompletionListener(player, callback));
                    AudioPlayerService.getMediaPlayer(player.service).setOnSeekCompleteListener(new com.soldabex.safe.common.media.player.OnSeekCompleteListener(player, callback));
                    AudioPlayerService.getMediaPlayer(player.service).setOnBufferingUpdateListener(new com.soldabex.safe.common.media.player.OnBufferingUpdateListener(player));
                    // The timer task is stored but not scheduled; play or resume schedules it.
                    AudioPlayerService.setTimerTask(player.service, new PlaybackTimerTask(player, callback));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        AudioPlayerService.PlayerBinder player = audioPlayer;
        if (player == null) {
            return;
        }
        // Nothing plays while the file-missing flag is set, whether load set it or an earlier
        // failed play did.
        if (!AudioPlayerService.isFileMissing(player.service)) {
            if (AudioPlayerService.getMediaPlayer(player.service) != null) {
                if (!AudioPlayerService.getMediaPlayer(player.service).isPlaying()) {
                    try {
                        // reset returns the player to the idle state, which MediaPlayer needs
                        // before a new data source; prepare is synchronous and blocks this thread
                        // until the source is ready.
                        AudioPlayerService.getMediaPlayer(player.service).reset();
                        AudioPlayerService.getMediaPlayer(player.service).setDataSource(AudioPlayerService.getSourcePath(player.service));
                        AudioPlayerService.getMediaPlayer(player.service).prepare();
                        AudioPlayerService.getMediaPlayer(player.service).start();
                        // A new Timer is made on each play, and the stored task runs with no delay
                        // and a 1000 ms period.
                        AudioPlayerService.setTimer(player.service, new Timer());
                        AudioPlayerService.getTimer(player.service).schedule(AudioPlayerService.getTimerTask(player.service), 0, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in this sequence sets the missing flag, so later play and
                        // resume calls do nothing until a load with an existing file clears it.
                        AudioPlayerService.setFileMissing(player.service, true);
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        AudioPlayerService.PlayerBinder player = audioPlayer;
        if (player == null) {
            return;
        }
        if (AudioPlayerService.getMediaPlayer(player.service) != null) {
            // Pausing only acts while playing; otherwise the call is a no-op.
            if (AudioPlayerService.getMediaPlayer(player.service).isPlaying()) {
                AudioPlayerService.getMediaPlayer(player.service).pause();
            }
        }
    }

    @Override
    public void resume() {
        AudioPlayerService.PlayerBinder player = audioPlayer;
        if (player == null) {
            return;
        }
        if (AudioPlayerService.getMediaPlayer(player.service) != null) {
            // MediaPlayer.start on a paused player continues from the paused position.
            if (!AudioPlayerService.getMediaPlayer(player.service).isPlaying()) {
                try {
                    AudioPlayerService.getMediaPlayer(player.service).start();
                    // The timer task stays scheduled across pause, and java.util.Timer throws when a
                    // task is scheduled again, so it is scheduled here only when no timer exists yet.
                    if (AudioPlayerService.getTimer(player.service) == null) {
                        AudioPlayerService.setTimer(player.service, new Timer());
                        AudioPlayerService.getTimer(player.service).schedule(AudioPlayerService.getTimerTask(player.service), 0, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure here also sets the missing flag, which blocks later play calls.
                    AudioPlayerService.setFileMissing(player.service, true);
                }
            }
        }
    }

    @Override
    public void seekTo(@IntRange(from = 0) int to) {
        AudioPlayerService.PlayerBinder player = audioPlayer;
        if (player == null) {
            return;
        }
        if (AudioPlayerService.getMediaPlayer(player.service) != null) {
            // The seek is applied only while playing; a seek while paused or stopped is dropped.
            if (AudioPlayerService.getMediaPlayer(player.service).isPlaying()) {
                AudioPlayerService.getMediaPlayer(player.service).seekTo(to);
            }
        }
    }

    @Override
    public void stop() {
        // Like the other calls, this one works on a local copy of the binder field.
        AudioPlayerService.PlayerBinder player = audioPlayer;
        if (player != null) {
            // Stopping goes through the binder itself rather than the static accessors.
            player.stop();
        }
    }

    public void release() {
        // Before the binding has completed there is nothing to release, and no unbind is
        // attempted.
        if (audioPlayer != null) {
            AudioPlayerService.PlayerBinder player = audioPlayer;
            if (AudioPlayerService.getTimer(player.service) != null) {
                // purge drops cancelled tasks and cancel ends the timer thread; the field is then
                // set to null so a later resume builds a new timer.
                AudioPlayerService.getTimer(player.service).purge();
                AudioPlayerService.getTimer(player.service).cancel();
                AudioPlayerService.setTimer(player.service, null);
            }
            if (AudioPlayerService.getMediaPlayer(player.service) != null) {
                AudioPlayerService.getMediaPlayer(player.service).release();
                // Nulling the player makes later play, pause, resume and seekTo calls find no
                // player and return.
                AudioPlayerService.setMediaPlayer(player.service, null);
            }

            try {
                // unbindService throws if the connection isn't bound; the catch prints it.
                // audioPlayer is not cleared here.
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
