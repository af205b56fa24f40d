/*
 * Describes one drop image drawn by the wave view, plus a factory that places new drops. The
 * factory picks horizontal sections at random without repeats and refills once all are used. Each
 * drop fades in and slides vertically; the view reads its package-private fields and discards it
 * after the slide ends.
 */
package com.soldabex.safe.ui.wave;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DropEntity {
    public static final String TAG = "DropEntity";

    /**
     * Read directly when drawing: x and y are the image's top-left corner, and alpha is its paint
     * alpha.
     */
    int x;
    float y;
    int alpha;

    boolean animEnd;

    boolean direction;

    public DropEntity(int x, int y) {
        this.x = x;
        this.y = y;
        this.alpha = 0x0;
    }

    /**
     * ObjectAnimator writes the "y" and "alpha" properties through these setters by name, so the
     * names and parameter types must stay matched.
     */
    public void setY(float y) {
        this.y = y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void startAnim(boolean direction) {
        if (animEnd) {
            return;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(this, "alpha", 0x0, 0xFF);

        this.direction = direction;

        ObjectAnimator translationAnimator ;
        // Up slides from the start y to -1, above the top edge; down slides from -1 to the start
        // y.
        if (direction) {
            translationAnimator = ObjectAnimator.ofFloat(this, "y", y, -1);
        } else {
            translationAnimator = ObjectAnimator.ofFloat(this, "y", -1, y);
        }

        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animEnd = true;
            }
        });
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, translationAnimator);
        set.start();
    }

    public static class DropFactory {
        List<Integer> sectionIndex;
        int sectionWidth;
        Random random = new Random();

        int reservePadding = 50;

        private int sectionNum;

        public DropFactory(int width, int sectionNum) {
            this.sectionNum = sectionNum;
            sectionIndex = new ArrayList<>(sectionNum);
            for (int i = 0; i < sectionNum; i++) {
                sectionIndex.add(i);
            }
            // Width less 50 px of padding per side, split evenly: width 1080 with 6 sections gives
            // 980 / 6 = 163 px per section.
            this.sectionWidth = (Math.abs(width - reservePadding * 2)) / sectionNum;
        }

        public DropEntity create(int y) {
            int size  = sectionIndex.size();
            int selected = random.nextInt(size);

            int x = reservePadding + (sectionIndex.get(selected) * sectionWidth + random.nextInt(sectionWidth));

            DropEntity entity= new DropEntity(x, y);

            // Removes by position, so no section repeats until the list empties and is refilled
            // below.
            sectionIndex.remove(selected);
            if (size == 1) {
                for (int i = 0; i < sectionNum; i++) {
                    sectionIndex.add(i);
                }
            }
            return entity;
        }

    }
}
