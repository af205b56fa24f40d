/*
 * Deprecated call-receiver subscriber that acts only on incoming calls from numbers in the Red
 * filter list. When such a call rings, it stores the ringer mode, the vibrate setting and the ring
 * volume in the RingerController. It then forces normal ringer mode at maximum ring volume and
 * loops the default ringtone. When the call returns to idle, it writes the saved values back and
 * releases the player. The muted flag set while ringing gates the restore, so nothing is restored
 * until a ring from a listed number has been handled.
 */
package com.soldabex.safe.sdk.internal;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.soldabex.safe.api.tcprotect.FilterListConst;

import java.io.IOException;

@Deprecated
public final class RingerMuteEventHandler extends EventSubscriber {
    private FilterListDao filterList = FilterListDao.getInstance(FilterListConst.Type.Red);
    /**
     * A single controller per handler instance holds the audio manager, the player and the values
     * saved at ring time, so the ringing and idle branches must run on the same handler object.
     */
    private RingerController ringerController = new RingerController(SdkEnvironment.getContext());

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final String getName() {
        return "event_name_call_receiver";
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final int getPriority() {
        return PriorityLevels.PRIORITY_NORMAL_HIGH;
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final void onEvent(EventMessage message) {
        if (!CallFilterConfig.Holder.getInstance().isEnabled() || message == null) {
            return;
        }
        Object[] args = message.getArgs();
        boolean incoming = ((Boolean) args[0]).booleanValue();
        String number = (String) args[1];
        int callState = ((Integer) args[2]).intValue();
        // Outgoing calls and numbers missing from the Red list fall through untouched. Call states
        // other than idle (0) and ringing (1), such as off-hook, do nothing.
        if (incoming && this.filterList.exists(number)) {
            switch (callState) {
                case 0: {
                    // call ended: restore the saved ringer settings
                    RingerController controller = this.ringerController;
                    try {
                        if (controller.audioManager != null && controller.muted) {
                            // Newer platforms keep ring vibration in the vibrate_when_ringing
                            // system setting, and older ones in the AudioManager ringer vibrate
                            // setting. This matches how the ringing branch saved the value.
                            if (Build.VERSION.SDK_INT > 15) {
                                Settings.System.putInt(controller.context.getContentResolver(), "vibrate_when_ringing", controller.savedVibrateWhenRinging);
                            } else {
                                controller.audioManager.setVibrateSetting(0, controller.savedVibrateSetting);
                            }
                            // Stream 2 is the ring stream. It is first lowered one step, then set
                            // back to the volume saved when the call rang, and the ringer mode is
                            // restored after it.
                            controller.audioManager.adjustStreamVolume(2, -1, 1);
                            controller.audioManager.setStreamVolume(2, controller.savedVolume, 2);
                            controller.audioManager.setRingerMode(controller.savedRingerMode);
                            if (Build.VERSION.SDK_INT >= 15) {
                                controller.handler.sendEmptyMessageDelayed(15, 2000L);
                            }
                            if (controller.player != null) {
                                controller.player.stop();
                                controller.player.release();
                                controller.player = null;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during the restore is only printed, so the settings may be
                        // left partly restored.
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    // ringing: save the ringer settings, then ring at full volume
                    RingerController controller = this.ringerController;
                    if (controller.audioManager != null) {
                        controller.muted = true;
                        controller.savedRingerMode = controller.audioManager.getRingerMode();
                        if (Build.VERSION.SDK_INT > 15) {
                            // The current value is saved, with 1 as the default when the setting
                            // is missing, and then vibration while ringing is switched on.
                            controller.savedVibrateWhenRinging = Settings.System.getInt(controller.context.getContentResolver(), "vibrate_when_ringing", 1);
                            Settings.System.putInt(controller.context.getContentResolver(), "vibrate_when_ringing", 1);
                        } else if (Build.VERSION.SDK_INT == 15) {
                            controller.savedVibrateWhenRinging = Settings.System.getInt(controller.context.getContentResolver(), "vibrate_when_ringing", 1);
                            Settings.System.putInt(controller.context.getContentResolver(), "vibrate_when_ringing", 1);
                        } else {
                            controller.savedVibrateSetting = controller.audioManager.getVibrateSetting(0);
                            controller.audioManager.setVibrateSetting(0, 1);
                        }
                        controller.savedVolume = controller.audioManager.getStreamVolume(2);
                        controller.audioManager.setRingerMode(2);
                        controller.audioManager.setStreamVolume(2, controller.audioManager.getStreamMaxVolume(2), 2);
                        try {
                            if (controller.player == null) {
                                controller.player = new MediaPlayer();
                            }
                            Uri defaultUri = RingtoneManager.getDefaultUri(1);
                            // reset clears any earlier data source so the reused player can take
                            // the default ringtone URI again. Looping keeps it playing until the
                            // idle branch stops it.
                            controller.player.reset();
                            controller.player.setDataSource(controller.context, defaultUri);
                            controller.player.setLooping(true);
                            controller.player.prepare();
                            controller.player.start();
                        } catch (IOException e) {
                            // Only IOException is caught here, and the ringer settings changed
                            // above stay changed even when playback fails.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
