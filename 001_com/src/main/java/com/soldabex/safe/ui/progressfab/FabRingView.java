/*
 * Draws the progress ring around a floating action button and drives its life cycle. startAnim
 * plays two looping animators together, one moving the arc's start angle and one changing its
 * sweep; their shared listener reshapes each loop on repeat. stopAnim cancels them, and the second
 * cancel callback launches a closing animation that fills the ring to 360 degrees. Its end
 * schedules, through a main-looper handler, clearing the ring, cross-fading the button's
 * TransitionDrawable, resetting it and notifying the parent. stopImmediately ends at once and
 * notifies the parent directly.
 */
package com.soldabex.safe.ui.progressfab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.ThemeManager;

@SuppressLint("ViewConstructor")
class FabRingView extends View {
    private static final String TAG = "FabRingViewView";

    /**
     * Message codes handled by transitionHandler; only their being distinct matters.
     */
    static final int DISMISS_RING_VIEW = 1571;
    static final int START_TRANSITION = 1107;
    static final int CALL_BACK_END = 822;
    static final int CALL_BACK_START = 823;
    static final int RESET_FAB_ICON = 824;
    /**
     * Cross-fade length in ms; half of it is also the delay before the ring is cleared and the
     * fade starts.
     */
    static final int TRANSITION_DURATION = 1000;
    static final int TRANSITION_RESET_DELAY = 1500;

    private ProgressFloatingActionButton parent;

    private Paint paint;
    private RectF bound;

    private int ringWidth;

    private int startAngle;
    private int sweepAngle;
    /**
     * Sweep range in degrees: one loop grows the arc from 10 to 290, the next runs it from -290 to
     * -10.
     */
    private int maximumSweepAngle = 290;
    private int minimumSweepAngle = 10;
    /**
     * Degrees the start angle advances per loop of loopTime ms.
     */
    private int loopAngle = 160;
    private int loopTime = 1000;

    private ObjectAnimator startAngleAnimator;
    private ObjectAnimator sweepAngleAnimator;
    private AnimatorSet runningAnimatorSet;

    public FabRingView(final Context context, ProgressFloatingActionButton parent, AttributeSet attrs) {
        super(context);

        // Both attributes resolve through the skin with defaults; recycle is needed once they are
        // read so the TypedArray can be reused.
        TypedArray a = ThemeManager.getSkin().obtainAttributes2(attrs, "common_ProgressFloatingActionButton");
        int ringColor = a.getColor(ThemeManager.getSkin().getStyleId("common_ProgressFloatingActionButton_ring_color"),
                Color.parseColor("#E87616"));
        ringWidth = a.getDimensionPixelSize(ThemeManager.getSkin().getStyleId("common_ProgressFloatingActionButton_ring_width"),
                DensityUtil.dip2px(8.0F));
        a.recycle();

        this.parent = parent;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        initAnim();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = 4;
        // Example: fabSize 100 and ringWidth 8 give 116, plus pad 4, so 120 is wanted on each
        // axis.
        int size = parent.getFabSize() + (ringWidth << 1);
        int w = measureBase(widthMeasureSpec, size + pad);
        int h = measureBase(heightMeasureSpec, size + pad);
        setMeasuredDimension(w, h);

        // Inset by ringWidth on each side, so a 120px measure spans 8 to 112. The stroke is
        // centred on that edge.
        if (null == bound) {
            bound = new RectF(ringWidth, ringWidth, getMeasuredWidth() - ringWidth, getMeasuredHeight() - ringWidth);
        } else {
            bound.set(ringWidth, ringWidth, getMeasuredWidth() - ringWidth, getMeasuredHeight() - ringWidth);
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the measured height
     */
    private int measureBase(int measureSpecification, int size) {
        int result;
        int specificationMode = MeasureSpec.getMode(measureSpecification);
        int specificationSize = MeasureSpec.getSize(measureSpecification);
        // EXACTLY takes the parent's size, AT_MOST caps the wanted size, and UNSPECIFIED takes it
        // as is. For example, AT_MOST 100 with size 120 gives 100.
        if (specificationMode == MeasureSpec.EXACTLY) {
            result = specificationSize;
        } else if (specificationMode == MeasureSpec.AT_MOST) {
            result = Math.min(specificationSize, size);
        } else {
            result = size;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first measure; after DISMISS_RING_VIEW the sweep is 0, so
        // the arc is empty.
        if (bound != null) {
            canvas.drawArc(bound, startAngle, sweepAngle, false, paint);
        }
    }

    /**
     * Called by the ObjectAnimators through the property names "startAngle" and "sweepAngle", so
     * renaming these setters breaks the animations; each call redraws.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }


    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * One instance is shared by both animators, so each callback fires once per child and branches
     * on the property name.
     */
    class MyAnimationListener extends AnimatorListenerAdapter {
        boolean sweepDirectionForStart = true;
        boolean sweepDirectionForSweep = true;

        /**
         * Separates the two cancel callbacks of one cancel: the first only sets it, the second
         * starts the closing animation.
         */
        boolean totalEndCtrl = false;

        private MyAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            sweepDirectionForStart = true;
            sweepDirectionForSweep = true;

            // Reset on start so that a new run again needs both cancels.
            totalEndCtrl = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            String name = ((ObjectAnimator) animation).getPropertyName();
            if (name.equals("startAngle")) {
                startAnimationRepeat((ObjectAnimator) animation);
            } else if (name.equals("sweepAngle")) {
                sweepAnimationRepeat((ObjectAnimator) animation);
            }
        }

        private void startAnimationRepeat(ObjectAnimator animation) {
            sweepDirectionForStart = !sweepDirectionForStart;

            // The next loop starts at the arc's current far end. Example: start 70 and sweep 290
            // give 0, so the loop runs 0 to 160. Java's % keeps the sign, so the value can be
            // negative, which drawArc accepts.
            int currStart = (sweepAngle + startAngle) % 360;
            startAngleAnimator.setIntValues(currStart, currStart + loopAngle);
        }

        private void sweepAnimationRepeat(ObjectAnimator animation) {
            sweepDirectionForSweep = !sweepDirectionForSweep;
            // Alternates each loop. A negative sweep makes drawArc go counterclockwise from the
            // start angle, so the arc appears to shrink from the other side.
            if (sweepDirectionForSweep) {
                animation.setIntValues(minimumSweepAngle, maximumSweepAngle);
            } else {
                animation.setIntValues(-1 * maximumSweepAngle, -1 * minimumSweepAngle);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);

            Logger2.e(TAG, "onAnimationCancel: "
                    + startAngle
                    + " --- "
                    + sweepDirectionForStart
                    + " -- "
                    + sweepAngle
                    + " --- "
                    + sweepDirectionForSweep);

            // Cancelling the set reports cancel for each of its two children here. Acting only on
            // the second starts one closing animation, from the angles left after both have
            // stopped.
            if (totalEndCtrl) {
                createEndAnimator(startAngle, sweepAngle).start();
            } else {
                totalEndCtrl = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger2.debug(TAG, "onAnimationEnd: ");
            ((ObjectAnimator) animation).removeAllUpdateListeners();
            // Sent for each child as it ends, whether it ran out, was cancelled or was ended.
            transitionHandler.sendEmptyMessage(DISMISS_RING_VIEW);
        }
    }

    private void initAnim() {
        if (runningAnimatorSet != null) {
            // Repeat callbacks overwrite these values during a run, so a reused set gets its
            // first-loop values back: start -90 to 70, sweep 10 to 290.
            startAngleAnimator.setIntValues(-90, loopAngle - 90);
            startAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);

            sweepAngleAnimator.setIntValues(minimumSweepAngle, maximumSweepAngle);
            sweepAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            MyAnimationListener listener = new MyAnimationListener();

            startAngleAnimator = ObjectAnimator.ofInt(this, "startAngle", -90, loopAngle - 90);
            startAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            startAngleAnimator.setInterpolator(new LinearInterpolator());
            startAngleAnimator.addListener(listener);

            sweepAngleAnimator = ObjectAnimator.ofInt(this, "sweepAngle", minimumSweepAngle, maximumSweepAngle);
            sweepAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sweepAngleAnimator.setInterpolator(new LinearInterpolator());
            sweepAngleAnimator.addListener(listener);

            runningAnimatorSet = new AnimatorSet();
            // The set's duration applies to both children, so each loop lasts loopTime ms.
            runningAnimatorSet.setDuration(loopTime);
            runningAnimatorSet.playTogether(startAngleAnimator, sweepAngleAnimator);
        }
    }

    public void startAnim() {
        // Ignored while running. A start of -90 puts the arc's beginning at the top, since drawArc
        // counts 0 degrees at three o'clock and runs clockwise.
        if (null != runningAnimatorSet && !runningAnimatorSet.isStarted()) {
            initAnim();
            startAngle = -90;
            sweepAngle = minimumSweepAngle;
            invalidate();
            runningAnimatorSet.start();

            // The parent is told later, on the main looper, after this call returns.
            transitionHandler.sendEmptyMessage(CALL_BACK_START);
        }
    }

    public void stopAnim() {
        if (null != runningAnimatorSet && runningAnimatorSet.isStarted()) {
            // Cancel rather than end, so MyAnimationListener turns the stop into the closing
            // animation; the parent learns of the end only after the icon reset.
            runningAnimatorSet.cancel();
        }
    }

    public void stopImmediately() {
        if (null != runningAnimatorSet && runningAnimatorSet.isStarted()) {
            // end jumps each child to its end value without cancel callbacks, so no closing
            // animation runs and the parent is notified right away.
            runningAnimatorSet.end();
            transitionHandler.sendEmptyMessage(CALL_BACK_END);
        }
    }

    private AnimatorSet createEndAnimator(int start, int sweep) {
        int startAngleToEnd;
        int sweepAngleToEnd;

        // A negative sweep becomes the same arc drawn with a positive sweep from its other end.
        // Example: start 450 and sweep -100 give start -10 and sweep 100.
        startAngleToEnd = start % 360;
        if (sweep < 0) {
            startAngleToEnd += sweep;
            sweepAngleToEnd = -1 * sweep;
        } else {
            sweepAngleToEnd = sweep;
        }

        ObjectAnimator sweepAnim = ObjectAnimator.ofInt(this, "sweepAngle", sweepAngleToEnd, 360);
        sweepAnim.setInterpolator(new LinearInterpolator());

        // Keeps the looping sweep rate of 280 degrees per loopTime. Example: with sweep 100 it
        // gives 1000/280*260 ≈ 928.6 ms, and the start angle moves int(0.9286*160) = 148 degrees,
        // from -10 to 138.
        float duration = (loopTime * 1f / (maximumSweepAngle - minimumSweepAngle)) * (360 - sweepAngleToEnd);
        ObjectAnimator startAnim = ObjectAnimator.ofInt(this, "startAngle", startAngleToEnd, startAngleToEnd + (int) ((duration / loopTime) * loopAngle));
        startAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long) duration);
        animatorSet.playTogether(startAnim, sweepAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 500 ms after the ring is full it is cleared and the icon fade starts; the icon
                // reset at 2500 ms then posts CALL_BACK_END.
                transitionHandler.sendEmptyMessageDelayed(DISMISS_RING_VIEW, TRANSITION_DURATION / 2);
                transitionHandler.sendEmptyMessageDelayed(START_TRANSITION, TRANSITION_DURATION / 2);
                transitionHandler.sendEmptyMessageDelayed(RESET_FAB_ICON, 2500L);
            }
        });
        return animatorSet;
    }

    /**
     * Runs each step on the main looper in message order; the delays count from the end of the
     * closing animation.
     */
    Handler transitionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_RING_VIEW:
                    startAngle = 0;
                    sweepAngle = 0;
                    invalidate();
                    break;
                case START_TRANSITION:
                    // Requires the button's drawable to be a TransitionDrawable; any other type
                    // fails the cast.
                    TransitionDrawable drawable = (TransitionDrawable) parent.getFabDrawable();
                    drawable.setCrossFadeEnabled(true);
                    drawable.startTransition(TRANSITION_DURATION);
                    break;
                case RESET_FAB_ICON:
                    TransitionDrawable transitionDrawable = (TransitionDrawable) parent.getFabDrawable();
                    // Returns the drawable to its first layer before signalling the end.
                    transitionDrawable.resetTransition();

                    transitionHandler.sendEmptyMessage(CALL_BACK_END);
                    break;
                case CALL_BACK_END:
                    // Uses the view's current parent, not the field; it must be a
                    // ProgressFloatingActionButton for the cast, and a detached view skips the
                    // call. This local shadows the field for the rest of the switch.
                    ProgressFloatingActionButton parent = (ProgressFloatingActionButton) getParent();
                    if (parent != null) {
                        parent.onAnimationTotalEnd();
                    }
                    break;
                case CALL_BACK_START:
                    // Assigns the local declared in the case above, not the field.
                    parent = (ProgressFloatingActionButton) getParent();
                    if (parent != null) {
                        parent.onAnimationTotalStart();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
