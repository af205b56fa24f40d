/*
 * Plays an encrypted audio file inside a dialog. setPlayFile prepares a task that decrypts the
 * file into a cache file. onShow runs that task while a loading layout hides the player, and the
 * task's success callback builds a MediaPlayer on the decrypted copy and starts it. A Timer pushes
 * the play position into the seek bar every 500 ms, and the seek bar's change callback keeps the
 * elapsed/total text current. Dismissal cancels the task, stops the timer, releases the player and
 * deletes the decrypted copy.
 */
package com.soldabex.safe.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.sdk.internal.FileUtils;
import com.soldabex.safe.sdk.internal.AesCipherUtil;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.TaskCallback;
import com.soldabex.safe.sdk.internal.Task;
import com.soldabex.safe.sdk.internal.TaskManager;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerDialog extends AlertDialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private ImageButton playControlButton;
    private AppCompatSeekBar seekBar;
    private TextView progressText;
    private TextView mTitleText;

    /**
     * The user's pause choice, toggled only by the play button; seek-bar drags leave it alone, so
     * it decides both whether a drag resumes playback and whether the timer moves the seek bar.
     */
    private boolean isPause;
    private File playFile;
    /**
     * Decrypted copy written by the task; onDismiss deletes it, and so does the task itself when
     * it finds it has been replaced.
     */
    private File playDecryptFileTempt;

    private MediaPlayer mediaPlayer;
    private Timer timer;
    private Drawable pauseDrawable;
    private Drawable continueDrawable;

    private RelativeLayout playLayout;
    private LinearLayout mDecryptLoadingLayout;

    /**
     * Volatile because the worker thread reads it after decrypting to learn whether the dialog has
     * replaced or cleared this task in the meantime.
     */
    private volatile DecryptFileTask mDecryptFileTask;

    /**
     * Runs on the Timer thread every 500 ms; it skips while paused or before the player exists,
     * and catches every throwable, since an uncaught one would end the Timer's thread.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (isPause || seekBar == null || mediaPlayer == null) {
                return;
            }
            try {
                int progress = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(progress);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public AudioPlayerDialog(Activity context) {
        super(context);
        initView(context);
    }

    /**
     * Views and drawables are looked up by name through the current skin; the dialog ignores back
     * presses and outside touches, so inside the dialog only the cancel button, playback
     * completion or a failure close it.
     */
    private void initView(Context context) {
        SkinProxy skinProxy = ThemeManager.getSkin();
        View rootView = skinProxy.findView("common_dialog_audio_player");
        playLayout = (RelativeLayout) rootView.findViewById(skinProxy.getResId("layout_play"));
        mDecryptLoadingLayout = (LinearLayout) rootView.findViewById(skinProxy.getResId("layout_loading"));
        playControlButton = (ImageButton) rootView.findViewById(skinProxy.getResId("ib_play_pause"));
        progressText = (TextView) rootView.findViewById(skinProxy.getResId("tv_progress_tips"));
        mTitleText = (TextView) rootView.findViewById(skinProxy.getResId("tv_title"));
        seekBar = (AppCompatSeekBar) rootView.findViewById(skinProxy.getResId("asb_play_control"));
        pauseDrawable = skinProxy.getDrawable("common_ic_play_pause");
        continueDrawable = skinProxy.getDrawable("common_ic_play_continue");
        setView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rootView.findViewById(skinProxy.getResId("bt_cancel_play"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        setOnShowListener(this);
        setOnDismissListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playControlButton.setOnClickListener(this);
    }

    /**
     * Call before show(): onShow only starts a task that already exists, and a null or missing
     * file creates no task, so nothing is decrypted or played.
     */
    public void setPlayFile(File playFile) {
        this.playFile = playFile;
        initDecryptTask();
    }

    private void initDecryptTask() {
        if (null == playFile || !playFile.exists()) {
            return;
        }

        // A repeated setPlayFile replaces the pending task; the old task then sees the field no
        // longer points at it and discards its output.
        if (null != mDecryptFileTask) {
            mDecryptFileTask.cancel(true);
            mDecryptFileTask = null;
        }
        mDecryptFileTask = new DecryptFileTask(playFile);
        mDecryptFileTask.setCallback(new TaskCallback<File>() {
            @Override
            public void onSuccess(File result) {
                dismissLoadingDialog();
                // A null or missing result skips player creation and falls through to the
                // null-player check below, which closes the dialog with a failure toast.
                if (result != null && result.exists()) {
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(result));
                    }
                    if (null != mediaPlayer) {
                        setProgressTips(0);
                        // The seek bar range is the duration in milliseconds, the same unit as
                        // getCurrentPosition and seekTo; a 90 000 ms clip gives max 90000.
                        seekBar.setMax(mediaPlayer.getDuration());
                        timer = new Timer();
                        timer.schedule(timerTask, 0, 500);
                        mediaPlayer.start();
                    }
                }
                // Also reached when MediaPlayer.create returns null for a file it cannot play.
                if (mediaPlayer == null) {
                    dismiss();
                    ToastUtil.ToastDisplayer.getInstance().show("播放录音失败");
                } else {
                    // Reaching the end closes the dialog, and onDismiss then releases the player
                    // and deletes the decrypted copy.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissLoadingDialog();
                dismiss();
                ToastUtil.ToastDisplayer.getInstance().show("播放录音失败");
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (null != mDecryptFileTask) {
            // Decryption starts only once the dialog is visible; the loading layout stays up until
            // either callback restores the player layout.
            showLoadingDialog();
            TaskManager.getDefault();
            TaskManager.executeImmediately(mDecryptFileTask);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the field makes a still-running task delete its own output and return null.
        if (null != mDecryptFileTask) {
            mDecryptFileTask.cancel(true);
            mDecryptFileTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removes the decrypted audio so it does not stay in the cache after the dialog closes.
        FileUtils.deleteRecursively(playDecryptFileTempt);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for both timer updates and user drags, so the text follows either source.
        setProgressTips(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the seek bar before playback starts does nothing.
        if (mediaPlayer == null) {
            return;
        }
        // Pauses without touching isPause, so onStopTrackingTouch resumes only if the user had not
        // paused with the button.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer == null) {
            return;
        }
        int progress = seekBar.getProgress();
        mediaPlayer.seekTo(progress);
        // Dragging to 30000 while playing seeks to 30 s and resumes; while paused it only moves
        // the position.
        if (!isPause) {
            mediaPlayer.start();
        }
        setProgressTips(progress);
    }

    @Override
    public void onClick(View v) {
        // The flag flips first: a playing player is paused when the flag becomes true, and every
        // other case calls start.
        isPause = !isPause;
        playControlButton.setImageDrawable(isPause ? continueDrawable : pauseDrawable);
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying() && isPause) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    private void setProgressTips(int progress) {
        // Renders position and total length through DateFormatUtil, both taken in milliseconds
        // from the seek bar.
        progressText.setText(DateFormatUtil.format(progress) + "/" + DateFormatUtil.format(seekBar.getMax()));
    }

    public void setTitle(String name) {
        if (null != mTitleText) {
            // A null or empty name hides the title row instead of leaving a blank line.
            mTitleText.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            mTitleText.setText(name);
        }
    }

    private void showLoadingDialog() {
        if (null == mDecryptLoadingLayout || null == playLayout) {
            return;
        }
        mDecryptLoadingLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
    }

    private void dismissLoadingDialog() {
        if (null == mDecryptLoadingLayout || null == playLayout) {
            return;
        }
        mDecryptLoadingLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps its own file reference, so a later setPlayFile does not change what a running task
     * decrypts.
     */
    class DecryptFileTask extends Task<File> {
        private File playFile;

        DecryptFileTask(File playFile) {
            this.playFile = playFile;
        }

        @Override
        protected File execute() {
            if (null != playFile && playFile.exists()) {
                // 解密录音文件，保存到临时缓存文件
                File result = null;
                try {
                    // The output path is stored in the dialog's field so onDismiss can delete it.
                    playDecryptFileTempt = new File(SdkEnvironment.getContext().getCacheDir() + File.separator + ".temp");
                    AesCipherUtil.decryptFile(playFile, playDecryptFileTempt);
                    // After decryption, a task that was replaced or whose dialog was dismissed
                    // deletes its output and returns null.
                    if (mDecryptFileTask != DecryptFileTask.this) {
                        FileUtils.deleteRecursively(playDecryptFileTempt);
                        return null;
                    }
                    if (playDecryptFileTempt.exists()) {
                        result = playDecryptFileTempt;
                    }
                } catch (IOException e) {
                    // An IOException leaves result null, so the task returns null instead of
                    // throwing.
                    e.printStackTrace();
                }
                return result;
            } else {
                return null;
            }
        }
    }
}
