/*
 * Custom view that draws a translucent water wave, animated drop images and size text. The wave is
 * rendered once into a bitmap holding two offset sine waves and used as a repeating shader.
 * Animators write the shift, level and amplitude ratios through setters that invalidate, and each
 * draw turns those ratios into a scale and translation of the shader matrix instead of recomputing
 * the wave. Drops are added from outside and drawn until their own animation ends. Text shows
 * either the size and unit centered as a group, or a message after cleaning. The shader is built
 * lazily on the first draw with waves enabled.
 */
package com.soldabex.safe.ui.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    public static final String TAG = "WaveView";
    /**
     * Values the shader bitmap is drawn with; runtime ratios are applied as multiples of these, so
     * an amplitude ratio of 0.05 and a wavelength ratio of 1 mean no scaling.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

    private static final int DEFAULT_DROP_ALPHA = 0x0;

    /**
     * White at low alpha, 0x1A and 0x33 out of 255, for the back and front waves.
     */
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#1AFFFFFF");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#33FFFFFF");
    public static final ShapeType DEFAULT_WAVE_SHAPE = ShapeType.SQUARE;

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    /**
     * Filled by createShader from the view size. mDefaultWaterLevel is also the pivot for
     * amplitude scaling in onDraw, so it is 0 until the shader exists.
     */
    private float mDefaultAmplitude;
    private float mDefaultWaterLevel;
    private float mDefaultWaveLength;
    private double mDefaultAngularFrequency;

    /**
     * Animated by property name through the get/set pairs below; the animator property strings in
     * WaveHelper depend on these setter names.
     */
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;

    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
    private int dropAlpha = DEFAULT_DROP_ALPHA;
    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR;


    private Paint mViewPaint;
    private Paint mBorderPaint;

    private BitmapShader mWaveShader;
    private Matrix mShaderMatrix;

    private ShapeType mShapeType = DEFAULT_WAVE_SHAPE;

    private String rubbishSize = "0";
    private String rubbishUnit = "";
    private String cleanTips = null;

    /**
     * Once true, onDraw replaces the size text with cleanTips; nothing here sets it back.
     */
    private boolean showClean = false;
    private boolean showSuggestion;

    private TextPaint mainTextPaint;
    private TextPaint accentTextPaint;

    private boolean mShowWave;

    private boolean mShowDrop;

    private boolean showCleanedTips;

    private Matrix dropMatrix;
    private Paint dropPaint;
    private Bitmap dropBitmap;

    private List<DropEntity> drops;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mViewPaint = new Paint();
        mViewPaint.setAntiAlias(true);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /**
     * Redraws only on an actual change. The continuously animated shift keeps frames coming, and
     * that also moves the drops, whose own animators never invalidate the view.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    /**
     * No redraw; the new ratio takes effect on the next draw.
     */
    public void setWaveLengthRatio(float mWaveLengthRatio) {
        this.mWaveLengthRatio = mWaveLengthRatio;
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    /**
     * No redraw. When false, onDraw clears the paint's shader and skips the wave, the drops and
     * the size text.
     */
    public void setShowWave(boolean mShowWave) {
        this.mShowWave = mShowWave;
    }

    public void setBorder(int width, int color) {
        if (mBorderPaint == null) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }
        mBorderPaint.setColor(color);
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Discards the old shader and renders a new bitmap with these colors at the current size.
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;

        mWaveShader = null;
        createShader();
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /**
     * direction is unboxed only when showing, so null is accepted only together with false. The
     * drop bitmap is decoded from the skin on every show, and the drops list is kept, not cleared,
     * while hidden.
     */
    public void setShowDrop(boolean showDrop, Boolean direction) {
        mShowDrop = showDrop;
        if (mShowDrop) {
            if (dropMatrix == null) {
                dropMatrix = new Matrix();
            }
            if (dropPaint == null) {
                dropPaint = new Paint();
            }

            if (direction) {
                 dropBitmap = BitmapFactory.decodeResource(getResources(), ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable, "op_drop_up"));
            } else {
                 dropBitmap = BitmapFactory.decodeResource(getResources(), ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable, "op_drop_down"));
            }

            if (drops == null) {
                drops = new ArrayList<>();
            }
        }
    }

    /**
     * Ignored while hidden; relies on setShowDrop(true) having created the list.
     */
    public void addDrop(DropEntity dropEntity){
        if (mShowDrop){
            drops.add(dropEntity);
        }
    }

    /**
     * Y just above the wave crests, using the default amplitude ratio rather than the current one:
     * height 600 at level 0.3 gives 600 * (1 - 0.3 - 0.05) - 20 = 370.
     */
    public int getMaxWaveHeight(){
        return (int) (getHeight() * (1 - mWaterLevelRatio - DEFAULT_AMPLITUDE_RATIO)) - 20;
    }

    /**
     * size is in sp, and a null color becomes opaque white; the accent setter below works the same
     * way.
     */
    public void setMainTextPaint(int size, Integer color) {
        if (mainTextPaint == null) {
            mainTextPaint = new TextPaint();
        }
        mainTextPaint.setTextSize(DensityUtil.spToPx(size));

        if (color == null) {
            color = 0xFFFFFFFF;
        }

        mainTextPaint.setColor(color);
    }

    public void setAccentTextPaint(int size, Integer color) {
        if (accentTextPaint == null) {
            accentTextPaint = new TextPaint();
        }
        accentTextPaint.setTextSize(DensityUtil.spToPx(size));

        if (color == null) {
            color = 0xFFFFFFFF;
        }

        accentTextPaint.setColor(color);
    }

    /**
     * Stores only; the values are shown on the next redraw.
     */
    public void setRubbishSize(String size, String unit) {
        rubbishSize = size;
        rubbishUnit = unit;
    }

    public void setCleanSize(String tips) {
        showClean = true;
        cleanTips = tips;
        invalidate();
    }

    public void setShowSuggestion(boolean showSuggestion) {
        this.showSuggestion = showSuggestion;
    }

    @Override
    protected void onSizeChanged(int w, int h, int preW, int preH) {
        super.onSizeChanged(w, h, preW, preH);
    }

    private void createShader() {
        // ω = 2π / width, so exactly one sine period spans the bitmap. For example, width 1000
        // gives about 0.00628 rad per pixel, with the amplitude at 5% and the water level at 50%
        // of the height.
        mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO
                / getWidth();
        mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = getWidth();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        // y=Asin(wx+b)+h
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;

        // endX and endY are one past the view size, so the column at x = width is drawn and the
        // fill reaches the bottom edge; waveY keeps one y per column.
        float[] waveY = new float[endX];

        wavePaint.setColor(mBehindWaveColor);
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * mDefaultAngularFrequency;
            float beginY = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math
                    .sin(wx));
            // A vertical line from the curve to the bottom fills the area under the back wave.
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);

            waveY[beginX] = beginY;
        }

        wavePaint.setColor(mFrontWaveColor);
        // The front wave reuses the back wave's y values a quarter wavelength ahead. Width 1000
        // gives a shift of 250, and the modulo wraps indices past the last column.
        final int wave2Shift = (int) (mDefaultWaveLength / 4);
        for (int beginX = 0; beginX < endX; beginX++) {
            canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX,
                    endY, wavePaint);
        }

        // use the bitmap to create the shader
        mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        // The shader tiles horizontally, so any shift stays seamless. Vertically it clamps,
        // extending the transparent top row above and the filled bottom row below.
        mViewPaint.setShader(mWaveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowWave) {
            if (mWaveShader == null) {
                // If the bitmap cannot be allocated, the shader stays null, the wave is skipped,
                // and creation is retried on the next draw.
                try {
                    createShader();
                } catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }

            // The matrix scales height by the current amplitude over 0.05 around the default water
            // line, so crests grow without moving the line. The translation then moves that line
            // to (1 - level) of the height; for example, level 0.3 on 600 px shifts it down 120 px
            // to 420.
            if (mWaveShader != null) {

                // assign the shader to our paint again if it was cleared
                if (mViewPaint.getShader() == null) {
                    mViewPaint.setShader(mWaveShader);
                }

                // sacle shader according to mWaveLengthRatio and mAmplitudeRatio
                // this decides the size(mWaveLengthRatio for width, mAmplitudeRatio for height) of waves
                mShaderMatrix.setScale(
                        mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                        mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                        0,
                        mDefaultWaterLevel);
                // translate shader according to mWaveShiftRatio and mWaterLevelRatio
                // this decides the start position(mWaveShiftRatio for x, mWaterLevelRatio for y) of waves
                mShaderMatrix.postTranslate(
                        mWaveShiftRatio * getWidth(),
                        (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio)
                                * getHeight());

                // assign matrix to invalidate the shader
                mWaveShader.setLocalMatrix(mShaderMatrix);

                float borderWidth = mBorderPaint == null ? 0 : mBorderPaint
                        .getStrokeWidth();
                switch (mShapeType) {
                    case CIRCLE:
                        // The stroke is centered on its path, so the border radius is inset by
                        // half its width; the filled circle sits inside and sizes from the width
                        // only.
                        if (borderWidth > 0) {
                            canvas.drawCircle(getWidth() / 2f,
                                    getHeight() / 2f,
                                    (getWidth() - borderWidth) / 2f - 1f,
                                    mBorderPaint);
                        }

                        float radius = getWidth() / 2f - borderWidth;

                        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                                radius, mViewPaint);
                        break;
                    case SQUARE:
                        // The border is inset by half its width to stay inside the view, and the
                        // fill starts after the full border width.
                        if (borderWidth > 0) {
                            canvas.drawRect(borderWidth / 2f, borderWidth / 2f,
                                    getWidth() - borderWidth / 2f - 0.5f,
                                    getHeight() - borderWidth / 2f - 0.5f, mBorderPaint);
                        }
                        canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight()
                                - borderWidth, mViewPaint);
                        break;
                }

                if (mShowDrop && drops != null && !drops.isEmpty()) {
                    Iterator<DropEntity> iterator = drops.iterator();
                    while (iterator.hasNext()) {
                        DropEntity dropEntity = iterator.next();
                        // Each drop is drawn at its position, scaled to 75%, with its own alpha;
                        // it is removed only after its final frame has been drawn once.
                        dropPaint.setAlpha(dropEntity.alpha);
                        dropMatrix.setTranslate(dropEntity.x, dropEntity.y);
                        dropMatrix.preScale(0.75f, 0.75f);
                        canvas.drawBitmap(dropBitmap, dropMatrix, dropPaint);
                        if (dropEntity.animEnd){
                            iterator.remove();
                        }
                    }
                }

                if (!showClean) {
                    if (mainTextPaint != null && accentTextPaint != null) {

                        float mainTextLength = mainTextPaint.measureText(rubbishSize);

                        // yuPing is the width left after the number, a 10 px gap and the label;
                        // half of it is the left margin, which centers the group. For example,
                        // width 1000, number 300 and label 100 give yuPing 590, the number at 295
                        // and the label at 605.
                        float yuPing = 0;

                        // With the suggestion shown, centering uses the fixed label's width
                        // instead of the unit's.
                        if (showSuggestion) {
                            float unitLength = accentTextPaint.measureText("建议清理");
                            yuPing = getWidth() - mainTextLength - 10 - unitLength;
                        } else {
                            float unitLength = accentTextPaint.measureText(rubbishUnit);
                            yuPing = getWidth() - mainTextLength - 10 - unitLength;
                        }

                        Paint.FontMetrics fm = mainTextPaint.getFontMetrics();
                        // The baseline sits a third of the main font's height below the vertical
                        // center.
                        float baseY = getHeight() / 2 + (fm.descent - fm.ascent) / 3;

                        canvas.drawText(rubbishSize, yuPing / 2, baseY, mainTextPaint);

                        float accentOffsetX = yuPing / 2 + mainTextLength + 10;

                        fm = accentTextPaint.getFontMetrics();
                        // fm.top is negative, so the unit is raised above the fixed label, which
                        // stays on the shared baseline.
                        float accentOffsetYOfUnit = baseY + fm.top;
                        float accentOffsetY = baseY;

                        accentTextPaint.setTextAlign(Paint.Align.LEFT);
                        if (showSuggestion) {
                            canvas.drawText(rubbishUnit, accentOffsetX, accentOffsetYOfUnit, accentTextPaint);
                            canvas.drawText("建议清理", accentOffsetX, accentOffsetY, accentTextPaint);
                        } else {
                            canvas.drawText(rubbishUnit, accentOffsetX, accentOffsetY, accentTextPaint);
                        }

                    }
                }
            }
        } else {
            mViewPaint.setShader(null);
        }

        // Drawn even when the wave is hidden; only shouldCleanedTips changes this flag.
        if (showCleanedTips && accentTextPaint != null) {
            int baseX = getWidth() / 2;

            Paint.FontMetrics fm = accentTextPaint.getFontMetrics();
            float baseY = getHeight() / 2 + (fm.descent - fm.ascent) / 2;
            accentTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("刚刚清理过，您的手机很干净!", baseX, baseY, accentTextPaint);
        }

        if (showClean && cleanTips != null && accentTextPaint != null) {
            int baseX = getWidth() / 2;
            Paint.FontMetrics fm = accentTextPaint.getFontMetrics();
            float baseY = getHeight() / 2 + (fm.descent - fm.ascent) / 2;
            accentTextPaint.setTextAlign(Paint.Align.CENTER);
            // Permanently changes the shared accent paint to 18 dp and center alignment. The
            // size-text branch resets the alignment itself but not the size, and it no longer runs
            // once showClean is set.
            accentTextPaint.setTextSize(DensityUtil.dpToPx(18));
            canvas.drawText(cleanTips, baseX, baseY, accentTextPaint);
        }
    }

    /**
     * No redraw; the message appears on the next draw.
     */
    public void shouldCleanedTips(boolean should) {
        showCleanedTips = should;
    }

}
