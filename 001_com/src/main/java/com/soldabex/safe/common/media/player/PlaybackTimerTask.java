package com.soldabex.safe.common.media.player;

import java.util.TimerTask;

/**
 * Runs once a second on the player's Timer while a file plays and reports Playing to the
 * callback, as the service's own timer task does.
 */
public class PlaybackTimerTask extends TimerTask {
    private final AudioPlayerService.PlayerBinder player;
    private final IAudioPlayer.PlayerCallback callback;

    public PlaybackTimerTask(AudioPlayerService.PlayerBinder player, IAudioPlayer.PlayerCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (AudioPlayerService.getMediaPlayer(player.service) != null) {
            callback.onStateChanged(IAudioPlayer.PlayerState.Playing);
        }
    }
}
