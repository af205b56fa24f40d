/*
 * Base activity that wraps its layout in a frame, tints the status bar from the skin, follows
 * theme and skin changes, and runs one runtime-permission request at a time. onCreate registers a
 * ThemeObserver with ThemeManager, and onDestroy unregisters it. When the observer's onReset
 * fires, the theme goes to onThemeChanged and the status bar is recoloured from the current style.
 * Every setContentView overload ends in showImmersive. requestPermission stores a description and
 * listener, and onRequestPermissionsResult consumes them once.
 */
package com.soldabex.safe.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldabex.safe.base.databind.DataBindActivity;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ImmersiveHelper;
import com.soldabex.safe.sdk.internal.Model;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ThemeObserver;
import com.soldabex.safe.sdk.internal.VisibilityListener;

public class BaseActivity<T extends Model, D extends DataBinder> extends DataBindActivity<T, D> {






    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate added.
     */
    private ThemeObserver mMultiThemeObserver = new ThemeObserver() {

        @Override
        public final void onReset() {
                // Uses the application context's theme, not this activity's. That theme goes to
                // the onThemeChanged hook before the status-bar colour is resolved against it.
                Resources.Theme theme = getApplicationContext().getTheme();
                onThemeChanged(theme);
            // The colour comes from the current transition style's resource id, so it follows the
            // active style rather than the skin's status-bar colour.
            int contentColorRes = ThemeManager.getTransitionController().getCurrentStyle().getColorResId();
            final int contentColor = ResourcesCompat.getColor(getResources(),
                    contentColorRes, theme);
                setImmerseColor(contentColor);
        }

        @Override
        public final void onSkinChanged() {
            // Forwards to the overridable no-op hook below, so subclasses react to skin changes by
            // overriding onSkinChanged.
            BaseActivity.this.onSkinChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with the removal in onDestroy.
        ThemeManager.addObserver(mMultiThemeObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.removeObserver(mMultiThemeObserver);
        // Cleared only after removeObserver, which needs the same reference that was registered.
        mMultiThemeObserver = null;
    }

    /**
     * 触发背景换肤
     */
    protected void onThemeChanged(Resources.Theme theme) {

    }

    /**
     * 换肤回调
     */
    public void onSkinChanged(){

    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated through the current skin rather than a plain inflater, then
        // placed in a MATCH_PARENT frame.
        FrameLayout mWrapFrame = new FrameLayout(this);
        mWrapFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = ThemeManager.getSkin().inflate(layoutResID);
        mWrapFrame.addView(view);

        // Goes through the overridden setContentView(View) below, so showImmersive also runs for
        // layout-id content.
        setContentView(mWrapFrame);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        showImmersive();
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(contentView, layoutParams);
        showImmersive();
    }

    /**
     * 状态栏设置
     */
    protected void showImmersive() {
        // Any exception, such as the skin lacking this colour, is swallowed and leaves the status
        // bar as it was.
        try {
            int status_bar_color = ThemeManager.getSkin().getColor("common_status_bar_color");
            setImmerseColor(status_bar_color);
        }catch (Exception ignored){}
    }


    /**
     * 状态栏颜色设置
     */
    public void setImmerseColor(int color){
        Window window = getWindow();
        // Does nothing unless ImmersiveHelper reports support. Lollipop and later colour the bar
        // directly. Older versions make the bar translucent and lay a coloured view over it.
        if(ImmersiveHelper.isSupported()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View statusBarView = ImmersiveHelper.createImmerseView(window, color);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.addView(statusBarView);//在状态栏位置添加一个带颜色的View

                // Requires a content view to be set already, because the first child of
                // android.R.id.content is taken as the layout root.
                ViewGroup layoutView = (ViewGroup) decorView.findViewById(android.R.id.content);
                View rootView = layoutView.getChildAt(0);

                rootView.setFitsSystemWindows(true); //让内容布局为状态栏留出空间
                if(rootView instanceof ViewGroup){
                    ((ViewGroup) rootView).setClipToPadding(true);
                }
            }
        }
    }


    /**
     * Works like the pre-Lollipop branch of setImmerseColor, but paints a drawable on a view sized
     * to the status-bar height, and it does so on every version that ImmersiveHelper supports.
     */
    protected void setImmerseDrawable(Drawable drawable){
        Window window = getWindow();
        if(ImmersiveHelper.isSupported()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                View statusBarView = new View(window.getContext());
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.getStatusBarHeight(window.getContext()));
                statusBarView.setLayoutParams(params);
                ViewCompat.setBackground(statusBarView, drawable);
                decorView.addView(statusBarView);

                ViewGroup layoutView = (ViewGroup) decorView.findViewById(android.R.id.content);
                View rootView = layoutView.getChildAt(0);
                rootView.setFitsSystemWindows(true); //让内容布局为状态栏留出空间
                if(rootView instanceof ViewGroup){
                    ((ViewGroup) rootView).setClipToPadding(true);
                }
        }
    }

    /**
     * Returns null, so the binder that DataBindActivity fetches stays null unless a subclass
     * overrides this.
     */
    @Override
    public D getDataBinder() {
        return null;
    }

    @Override
    protected Class<T> getViewDelegateClass() {
        return null;
    }
    /**
     * Distinguishes this class's request in onRequestPermissionsResult from requests made
     * elsewhere.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x5e;
    private String permissionDesc;
    private VisibilityListener permissionListener;

    /**
     * Asks for the permissions not yet granted. The listener's onShow runs once all are granted
     * (at once if they already are); onHide runs when one is refused, after desc is shown.
     */
    public void requestPermission(String desc, String[] permissions, VisibilityListener listener) {
        // Collects only the permissions not yet granted. If CAMERA is granted and READ_CONTACTS is
        // not, only READ_CONTACTS is requested.
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, onShow runs at once and no request state is stored.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onShow();
            }
            return;
        }
        // A second call before the result arrives overwrites the pending description and listener.
        permissionDesc = desc;
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and results that arrive after the listener has been
        // consumed.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionListener == null) {
            return;
        }
        // The field is cleared before the callback runs, so the listener may start a new request
        // from onShow or onHide.
        VisibilityListener listener = permissionListener;
        permissionListener = null;
        // An empty result array counts as refused. Otherwise every entry must be granted, so
        // [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onShow();
        } else {
            // The description is shown only on refusal and only if one was given.
            if (permissionDesc != null) {
                Toast.makeText(this, permissionDesc, Toast.LENGTH_SHORT).show();
            }
            listener.onHide();
        }
    }
}
