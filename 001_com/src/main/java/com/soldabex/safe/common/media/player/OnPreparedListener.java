package com.soldabex.safe.common.media.player;

import android.media.MediaPlayer;

/** Reports Prepared to the callback once the player has prepared its file. */
public class OnPreparedListener implements MediaPlayer.OnPreparedListener {
    private final AudioPlayerService.PlayerBinder player;
    private final IAudioPlayer.PlayerCallback callback;

    public OnPreparedListener(AudioPlayerService.PlayerBinder player, IAudioPlayer.PlayerCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        callback.onStateChanged(IAudioPlayer.PlayerState.Prepared);
    }
}
