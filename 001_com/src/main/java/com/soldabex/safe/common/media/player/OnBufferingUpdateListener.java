package com.soldabex.safe.common.media.player;

import android.media.MediaPlayer;

/** Buffering updates are not handled, as in the service's own player. */
public class OnBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    private final AudioPlayerService.PlayerBinder player;

    public OnBufferingUpdateListener(AudioPlayerService.PlayerBinder player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // 不进行处理
    }
}
