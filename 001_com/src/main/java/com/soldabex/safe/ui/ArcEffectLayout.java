/*
 * Clips everything it draws, children included, to the region above a curved bottom edge. onLayout
 * rebuilds the clip path from the measured size whenever the bounds change. dispatchDraw applies
 * that path around drawing the children, so the curve follows the current size.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldabex.safe.sdk.internal.DensityUtil;

/**
 * 底部带圆弧的layout
 */
public class ArcEffectLayout extends FrameLayout {
    // 圆弧高度
    private float arcHeight;
    // 裁剪路径
    private Path clipPath;
    // layout宽高
    private int height = 0;
    private int width = 0;

    public ArcEffectLayout(Context context) {
        super(context);
        init();
    }

    public ArcEffectLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change in bounds rebuilds the path. A relayout at the same size keeps the
        // existing Path.
        if(changed){
            calculateLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //使用Canvas的clipPath用一个Path来剪切画布，后绘制的内容均被剪切，保留Path内的原始
        //使得在View中显示圆弧效果
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // clipPath stays null until the first layout gives a non-zero size. Drawing before that
        // skips the clip.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void init() {
        // Scales 20dp by screen height relative to 1920 pixels. A 1920px-tall screen keeps the
        // full 20dp, and a 960px one gets half of it.
        arcHeight = (float) (DensityUtil.dp2px(20) * DensityUtil.getScreenHeight() * 1.0 / 1920);

        // Below API 18, hardware-accelerated canvases do not support clipPath, so the view falls
        // back to software rendering there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private Path createClipPath() {
        Path clipPath = new Path();
        clipPath.moveTo(0, 0);
        // The sides stop arcHeight above the bottom, and the control point sits arcHeight below
        // it, so the curve's midpoint lands exactly on the bottom edge. Example: height 400 and
        // arcHeight 30 put the sides at 370 and the control point at 430. The curve's midpoint is
        // then 0.25*370 + 0.5*430 + 0.25*370 = 400.
        clipPath.lineTo(0, height - arcHeight);
        clipPath.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
        clipPath.lineTo(width, 0);
        clipPath.close();

        return clipPath;
    }

    private void calculateLayout(){
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // A zero dimension keeps the previous path, or null, rather than building a degenerate
        // one.
        if(width > 0 && height > 0){
            clipPath = createClipPath();
        }
    }
}
