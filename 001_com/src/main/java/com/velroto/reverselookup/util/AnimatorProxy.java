/*
 * Emulates view property animation on systems below API 11 by attaching a zero-length, fill-after
 * Animation to a view and drawing its stored alpha and transform state on every frame. wrap keeps
 * one proxy per view in a weak map. Each setter that changes geometry records the old on-screen
 * bounds, updates its field, then asks the parent to redraw the union of the old and new bounds.
 * computeMatrix builds the rotation, scale and translation matrix around the pivot, and
 * computeBounds maps the view's rectangle through that matrix into parent coordinates.
 */
package com.velroto.reverselookup.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 动画执行代理类
 */
public final class AnimatorProxy extends Animation {
	// API 11 以下的系统需要通过代理实现属性动画
	public static final boolean NEEDS_PROXY = Integer.valueOf(Build.VERSION.SDK)
			.intValue() < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Weak keys let a view that is no longer referenced be collected together with its proxy; the
	 * proxy refers back to the view only through a WeakReference.
	 */
	private static final WeakHashMap<View, AnimatorProxy> PROXIES = new WeakHashMap<View, AnimatorProxy>();
	/**
	 * Bounds captured by saveBounds before a change; invalidateBounds unions them with the new
	 * bounds.
	 */
	private final RectF mBefore = new RectF();
	/**
	 * Scratch rectangle for the bounds after a change, reused to avoid allocating on each setter
	 * call.
	 */
	private final RectF mAfter = new RectF();
	private final Matrix mTempMatrix = new Matrix();
	private final WeakReference<View> mView;
	private final Camera mCamera = new Camera();
	private float mScaleX = 1.0F;
	private float mScaleY = 1.0F;
	private float mRotationZ;
	private float mTranslationX;
	private float mTranslationY;
	private float mAlpha = 1.0F;
	/**
	 * While false, computeMatrix uses the view centre as pivot and ignores mPivotX and mPivotY.
	 */
	private boolean mHasPivot;
	private float mPivotX;
	private float mPivotY;
	private float mRotationX;
	private float mRotationY;

	private AnimatorProxy(View view) {
		this.mView = new WeakReference<View>(view);
		// Zero duration with fill-after makes the animation finish at once yet keep applying its
		// last transformation, so the view keeps showing the stored state.
		setDuration(0L);
		setFillAfter(true);
		view.setAnimation(this);
	}

	public static AnimatorProxy wrap(View view) {
		AnimatorProxy proxy = PROXIES.get(view);
		// A cached proxy is reused only while it is still the view's current animation; if another
		// animation replaced it, a fresh proxy starting from identity values is built and
		// attached.
		if ((proxy == null) || (proxy != view.getAnimation())) {
			proxy = new AnimatorProxy(view);
			PROXIES.put(view, proxy);
		}
		return proxy;
	}

	private void computeMatrix(Matrix matrix, View view) {
		float width = view.getWidth();
		float height = view.getHeight();

		// Without an explicit pivot, the centre is used: a width of 200 gives pivotX 100.
		float pivotX = this.mHasPivot ? this.mPivotX : width / 2.0F;
		float pivotY = this.mHasPivot ? this.mPivotY : height / 2.0F;

		float rotationX = this.mRotationX;
		float rotationY = this.mRotationY;
		float rotation = this.mRotationZ;

		if ((rotationX != 0.0F) || (rotationY != 0.0F) || (rotation != 0.0F)) {
			Camera camera = this.mCamera;
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotation);
			camera.getMatrix(matrix);
			camera.restore();

			// Moving the pivot to the origin before the camera rotation and back after it makes
			// the rotation turn about the pivot.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}

		float scaleX = this.mScaleX;
		float scaleY = this.mScaleY;

		// postScale scales about the origin, and the translation below moves the pivot back: with
		// width 100, pivotX 50 and scaleX 2, tfX = -0.5 * 100 = -50, so the pivot goes 50 → 100 →
		// 50.
		if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
			matrix.postScale(scaleX, scaleY);
			float tfX = (-(pivotX / width)) * (scaleX * width - width);
			float tfY = (-(pivotY / height)) * (scaleY * height - height);
			matrix.postTranslate(tfX, tfY);
		}

		// Translation comes last, so it is neither scaled nor rotated.
		matrix.postTranslate(this.mTranslationX, this.mTranslationY);
	}

	private void computeBounds(RectF bounds, View view) {
		// Starts from the view's own rectangle in local coordinates.
		bounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());

		Matrix matrix = this.mTempMatrix;
		matrix.reset();
		computeMatrix(matrix, view);
		matrix.mapRect(bounds);

		// Shifts the result into the parent's coordinate space, where the invalidation happens.
		bounds.offset(view.getLeft(), view.getTop());

		// Keeps left <= right and top <= bottom before the rectangle is unioned and invalidated.
		if (bounds.right < bounds.left) {
			float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}

		if (bounds.bottom < bounds.top) {
			float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}

	// 将透明度和变换矩阵应用到动画
	@Override
	protected final void applyTransformation(float progress, Transformation t) {
		// progress is ignored: each frame draws the current stored state, which only the setters
		// change.
		View localView = this.mView.get();
		if (localView != null) {
			t.setAlpha(this.mAlpha);
			computeMatrix(t.getMatrix(), localView);
		}
	}

	// 设置View的X坐标位置
	public final void setX(float f) {
		View localView = this.mView.get();
		if (localView != null) {
			// Stored as an offset from the layout position: with left 20, setX(50) gives
			// translationX 30.
			setTranslationX(f - localView.getLeft());
		}
	}

	// 设置View的Y坐标位置
	public final void setY(float f) {
		View localView = this.mView.get();
		if (localView != null)
			setTranslationY(f - localView.getTop());
	}

	public final float getAlpha() {
		return this.mAlpha;
	}

	public final float getPivotX() {
		return this.mPivotX;
	}

	public final float getPivotY() {
		return this.mPivotY;
	}

	public final float getRotation() {
		return this.mRotationZ;
	}

	public final float getRotationX() {
		return this.mRotationX;
	}

	public final float getRotationY() {
		return this.mRotationY;
	}

	public final float getScaleX() {
		return this.mScaleX;
	}

	public final float getScaleY() {
		return this.mScaleY;
	}

	public final int getScrollX() {
		View localView = this.mView.get();
		if (localView == null) {
			return 0;
		}
		return localView.getScrollX();
	}

	public final int getScrollY() {
		View localView = this.mView.get();
		if (localView == null) {
			return 0;
		}
		return localView.getScrollY();
	}

	public final float getTranslationX() {
		return this.mTranslationX;
	}

	public final float getTranslationY() {
		return this.mTranslationY;
	}

	// 获取View的X坐标位置
	public final float getX() {
		View localView = this.mView.get();
		if (localView == null) {
			return 0.0F;
		}
		return localView.getLeft() + this.mTranslationX;
	}

	// 获取View的Y坐标位置
	public final float getY() {
		View localView = this.mView.get();
		if (localView == null) {
			return 0.0F;
		}
		return localView.getTop() + this.mTranslationY;
	}

	// 以下为设置动画效果参数的方法。
	public final void setAlpha(float alpha) {
		// Alpha does not move the view's bounds, so only the view itself is redrawn.
		if (this.mAlpha != alpha) {
			this.mAlpha = alpha;
			View localView = this.mView.get();
			if (localView != null)
				localView.invalidate();
		}
	}

	public final void setPivotX(float pivotX) {
		// Setting either pivot turns on mHasPivot, after which both stored pivots are used. An
		// axis never set then stays at 0, not at the centre.
		if ((!this.mHasPivot) || (this.mPivotX != pivotX)) {
			saveBounds();
			this.mHasPivot = true;
			this.mPivotX = pivotX;
			invalidateBounds();
		}
	}

	public final void setPivotY(float pivotY) {
		if ((!this.mHasPivot) || (this.mPivotY != pivotY)) {
			saveBounds();
			this.mHasPivot = true;
			this.mPivotY = pivotY;
			invalidateBounds();
		}
	}

	/**
	 * Each geometry setter captures the old bounds before changing state and invalidates
	 * afterwards; without saveBounds, the area the view used to cover would not be redrawn.
	 */
	public final void setRotation(float rotation) {
		if (this.mRotationZ != rotation) {
			saveBounds();
			this.mRotationZ = rotation;
			invalidateBounds();
		}
	}

	public final void setRotationX(float rotationX) {
		if (this.mRotationX != rotationX) {
			saveBounds();
			this.mRotationX = rotationX;
			invalidateBounds();
		}
	}

	public final void setRotationY(float rotationY) {
		if (this.mRotationY != rotationY) {
			saveBounds();
			this.mRotationY = rotationY;
			invalidateBounds();
		}
	}

	public final void setScaleX(float scaleX) {
		if (this.mScaleX != scaleX) {
			saveBounds();
			this.mScaleX = scaleX;
			invalidateBounds();
		}
	}

	public final void setScaleY(float scaleY) {
		if (this.mScaleY != scaleY) {
			saveBounds();
			this.mScaleY = scaleY;
			invalidateBounds();
		}
	}

	public final void setScrollX(int value) {
		View localView = this.mView.get();
		if (localView != null) {
			// scrollTo keeps the current Y scroll so that only the X scroll changes.
			localView.scrollTo(value, localView.getScrollY());
		}
	}

	public final void setScrollY(int value) {
		View localView = this.mView.get();
		if (localView != null)
			localView.scrollTo(localView.getScrollX(), value);
	}

	public final void setTranslationX(float translationX) {
		if (this.mTranslationX != translationX) {
			saveBounds();
			this.mTranslationX = translationX;
			invalidateBounds();
		}
	}

	public final void setTranslationY(float translationY) {
		if (this.mTranslationY != translationY) {
			saveBounds();
			this.mTranslationY = translationY;
			invalidateBounds();
		}
	}

	// 重绘父 View 中变换前后所覆盖的区域
	private void invalidateBounds() {
		View localView = this.mView.get();
		if (localView == null) {
			return;
		}
		ViewParent localViewParent = localView.getParent();
		// A detached view has no parent region to redraw.
		if (localViewParent == null) {
			return;
		}
		RectF localRectF = this.mAfter;
		computeBounds(localRectF, localView);
		// The union repaints both the old and the new area; in the call below, floor and ceil
		// round outward so fractional edges are covered.
		localRectF.union(this.mBefore);
		((View) localViewParent).invalidate((int) Math.floor(localRectF.left),
				(int) Math.floor(localRectF.top),
				(int) Math.ceil(localRectF.right),
				(int) Math.ceil(localRectF.bottom));
	}

	// 记录变换前 View 所覆盖的区域
	private void saveBounds() {
		View localView = this.mView.get();
		if (localView == null) {
			return;
		}
		// Runs before a state change; invalidateBounds later unions this rectangle with the bounds
		// after the change.
		computeBounds(this.mBefore, localView);
	}
}
