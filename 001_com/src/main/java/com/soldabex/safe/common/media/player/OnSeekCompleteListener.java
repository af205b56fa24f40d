package com.soldabex.safe.common.media.player;

import android.media.MediaPlayer;

/** Reports SeekTo to the callback when a seek has finished. */
public class OnSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final AudioPlayerService.PlayerBinder player;
    private final IAudioPlayer.PlayerCallback callback;

    public OnSeekCompleteListener(AudioPlayerService.PlayerBinder player, IAudioPlayer.PlayerCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        callback.onStateChanged(IAudioPlayer.PlayerState.SeekTo);
    }
}
