package com.soldabex.safe.common.media.player;

import android.media.MediaPlayer;

/** At the end of the file: stops the player and its timer, then reports Finish. */
public class OnCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPlayerService.PlayerBinder player;
    private final IAudioPlayer.PlayerCallback callback;

    public OnCompletionListener(AudioPlayerService.PlayerBinder player, IAudioPlayer.PlayerCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.stop();
        callback.onStateChanged(IAudioPlayer.PlayerState.Finish);
    }
}
