/*
 * Drives a WaveView through two modes, scanning and cleaning, by animating its wave properties and
 * spawning drops. Both animator sets are built once in the constructor and reused. Each start call
 * first ends whatever is running, then plays its set and starts a 200 ms clock that adds drops at
 * the current water surface. Scanning raises the water and sends drops down; cleaning drains it,
 * sends drops up and stops them once the water is gone. It also formats sizes for display and
 * picks the skin background.
 */
package com.soldabex.safe.ui.wave;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.soldabex.safe.sdk.internal.NumberFormatter;
import com.soldabex.safe.sdk.internal.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaveHelper {
    public final static String TAG = "WaveHelper";

    public final static boolean DROP_DIRECTION_UP = true;
    public final static boolean DROP_DIRECTION_DOWN = false;

    private WaveView mWaveView;
    private AnimatorSet mScanAnimatorSet;

    private AnimatorSet mCleanAnimatorSet;
    private ValueAnimator dropCreateTimer;
    /**
     * Water level ratios as WaveView applies them: the surface sits at (1 - ratio) of the height
     * from the top. On a 600 px view, 0.3 puts it at 420 px and -0.1 at 660 px, below the bottom
     * edge even counting the 30 px crests, so no water shows.
     */
    private float maxWaterLeveLRatio = 0.3f, minWaterLeveLRatio = -0.1f;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initScanAnim();
        initCleanAnim();
    }


    public void startScanAnim() {
        cancel();

        mWaveView.setShowWave(true);
        if (mScanAnimatorSet != null) {
            mScanAnimatorSet.start();
        }

        startDropAnim(DROP_DIRECTION_DOWN);
    }

    /**
     * Switches to the blue background and hides the suggestion label before draining.
     */
    public void startCleanAnim() {
        setWaveViewBg(false);

        cancel();

        mWaveView.setShowWave(true);
        if (mCleanAnimatorSet != null) {
            mCleanAnimatorSet.start();
        }

        startDropAnim(DROP_DIRECTION_UP);
    }

    private void initScanAnim() {
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        // One cycle shifts the shader by a full view width, which is exactly one wavelength of the
        // repeating wave bitmap, so the loop restarts without a jump.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // vertical animation.
        // water level rises from the minimum to the maximum level

        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", minWaterLeveLRatio, maxWaterLeveLRatio);
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // amplitude animation.
        // amplitude stays constant, repeatedly
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.05f, 0.05f);
        // Start and end are equal, so this only pins the ratio at 0.05, the view's default, which
        // leaves the wave height unscaled.
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);


        mScanAnimatorSet = new AnimatorSet();
        mScanAnimatorSet.playTogether(animators);


        // Both text paints are set only here, at 54 sp and 18 sp in white; the view draws no size
        // text until both exist.
        mWaveView.setMainTextPaint(54, null);
        mWaveView.setAccentTextPaint(18, null);

    }

    private void initCleanAnim() {
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // vertical animation.
        // water level falls from the maximum to the minimum level

        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", maxWaterLeveLRatio, minWaterLeveLRatio);
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        // Hides the drops once the level reaches the minimum, when the water is fully drained.
        waterLevelAnim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                stopDropAnim();
            }
        });
        animators.add(waterLevelAnim);

        // amplitude animation.
        // amplitude stays constant, repeatedly
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.05f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mCleanAnimatorSet = new AnimatorSet();
        mCleanAnimatorSet.playTogether(animators);
    }

    /**
     * end() makes each animator jump to its end value, so the water level is left at the final
     * value of whichever set was running.
     */
    public void cancel() {
        if (mScanAnimatorSet != null) {
            mScanAnimatorSet.end();
        }

        if (mCleanAnimatorSet != null) {
            mCleanAnimatorSet.end();
        }

        stopDropAnim();
    }

    public void setRubbishSize(long bytes) {
        // Splits the byte count into number and unit text; the view only stores them, so they
        // appear on its next redraw.
        String res[] = NumberFormatter.formatSizeParts(bytes, null);
        mWaveView.setRubbishSize(res[0], res[1]);
    }

    public void setCleanSize(long size) {
        String sizeStr = NumberFormatter.formatSize(size);
        // Once this is passed on, the view shows only this message in place of the size text;
        // nothing in the view resets that.
        String f = String.format(Locale.getDefault(), "成功清理%s垃圾", sizeStr);
        mWaveView.setCleanSize(f);
    }

    public void startDropAnim(final boolean direction) {
        // Runs later from the view's queue on the UI thread, and reads the width at that point to
        // size six drop sections.
        mWaveView.post(new Runnable() {
            @Override
            public void run() {
                mWaveView.setShowDrop(true, direction);
                final DropEntity.DropFactory factory = new DropEntity.DropFactory(mWaveView.getWidth(), 6);
                if (dropCreateTimer != null) {
                    dropCreateTimer.end();
                }
                // The 0 to 1 values are unused: the animator acts as a clock, and each repeat,
                // every 200 ms, spawns one drop. Ending the previous clock first keeps a single
                // spawner running.
                dropCreateTimer = ValueAnimator.ofInt(0, 1);
                dropCreateTimer.setRepeatCount(ValueAnimator.INFINITE);
                dropCreateTimer.setRepeatMode(ValueAnimator.REVERSE);
                dropCreateTimer.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Read at each spawn, so new drops follow the water surface as it moves.
                        int y = mWaveView.getMaxWaveHeight();
                        DropEntity dropEntity = factory.create(y);
                        dropEntity.startAnim(direction);
                        mWaveView.addDrop(dropEntity);
                    }
                });
                dropCreateTimer.setDuration(200);
                dropCreateTimer.start();
            }
        });

    }

    public void stopDropAnim() {
        if (dropCreateTimer != null) {
            dropCreateTimer.end();
        }
        // A null direction is accepted here because the view reads it only when showing drops.
        mWaveView.setShowDrop(false, null);
    }

    /**
     * Colors come from the skin by key; only the yellow variant shows the suggestion label.
     */
    public void setWaveViewBg(boolean isYellow) {
        if (isYellow) {
            mWaveView.setBackgroundColor(ThemeManager.getSkin().getColor("op_wave_bg_yellow"));
            mWaveView.setShowSuggestion(true);
        } else {
            mWaveView.setBackgroundColor(ThemeManager.getSkin().getColor("op_wave_bg_blue"));
            mWaveView.setShowSuggestion(false);
        }
    }
}
