/*
 * Runs a camera QR-code scanning screen. onViewCreated locks portrait, keeps the screen on, looks
 * up the views and starts an endless scan-line animation. onResume makes a new CameraManager and
 * opens the camera either at once or when surfaceCreated reports the surface; initCamera then
 * opens the driver, builds a CaptureActivityHandler and computes framingRect. handleDecode takes
 * each decoded result, beeps, and either returns the text to the calling activity or opens
 * ScanResultActivity. onPause stops the decode thread and releases the camera. hasSurface links
 * the surface callbacks to the lifecycle methods.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soldabex.safe.module.tcprotect.urlscan.codeUtil.CaptureActivityHandler;
import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.ui.activity.MainFragment;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.lang.reflect.Field;

public class QrScanFragment extends MainFragment<CaptureViewDelegate, DataBinder> implements SurfaceHolder.Callback {
    /**
     * Shared by all instances and overwritten by every decode.
     */
    public static ParsedResultType lastResultType;
    private static final String TAG = "qr_scanner";
    private View placeholderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. It decides whether onResume opens the
     * camera directly or waits for the callback, and whether onPause unregisters that callback.
     */
    private boolean hasSurface;


    public CaptureActivityHandler captureHandler;
    /**
     * Read from the launching intent. Together with BuildFlags.returnScanResult it makes
     * handleDecode hand the text back to the caller instead of opening the result screen.
     */
    public boolean heartConnect;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public CameraManager cameraManager;
    private SurfaceView previewView = null;
    /**
     * In camera-resolution pixels, not view pixels. It stays null until initCamera succeeds, and
     * handleDecode dereferences it.
     */
    public Rect framingRect = null;
    private static String urlRegex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";


    /**
     * Null before the camera is opened and after onPause.
     */
    public final Handler getHandler() {
        return captureHandler;
    }

    public final CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected Class<CaptureViewDelegate> getViewDelegateClass() {
        return CaptureViewDelegate.class;
    }

    @Override
    public String toolbarTitle() {
        return "扫码";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults to false when the extra is missing, which selects the result-screen path in
        // handleDecode.
        heartConnect = getActivity().getIntent().getBooleanExtra("heartConnect", false);

        // cropView and captureContainer are measured later by updateFramingRect to map the crop
        // window onto the camera frame.
        mViewDelegate.previewView = (SurfaceView) mViewDelegate.findView(mViewDelegate.findId("capture_preview"));
        mViewDelegate.captureContainer = (RelativeLayout) mViewDelegate.findView(mViewDelegate.findId("capture_container"));
        mViewDelegate.cropView = (RelativeLayout) mViewDelegate.findView(mViewDelegate.findId("capture_crop_view"));
        mViewDelegate.scanLine = (ImageView) mViewDelegate.findView(mViewDelegate.findId("capture_scan_line"));
        previewView = mViewDelegate.previewView;
        inactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        // The line moves from the parent's top to 95% of its height over 3000 ms, and a repeat
        // count of -1 restarts it forever.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
                0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.95F);
        animation.setDuration(3000L);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        mViewDelegate.scanLine.startAnimation(animation);
    }

    /**
     * Any camera driver left from before is closed and a fresh CameraManager is made on every
     * resume; the capture handler is cleared so initCamera builds a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        cameraManager = new CameraManager(getActivity());
        captureHandler = null;
        // If the surface already exists, the camera opens now. Otherwise the callback registered
        // here makes surfaceCreated call initCamera later.
        if (hasSurface) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void onPause() {
        // Shutdown order: mark the handler DONE, stop the preview, post a message to the decode
        // thread, wait at most 500 ms for it to end, then drop two kinds of pending messages from
        // the handler.
        if (captureHandler != null) {
            CaptureActivityHandler handler = captureHandler;
            handler.state = CaptureActivityHandler.State.DONE;
            handler.cameraManager.stopPreview();
            Message.obtain(handler.decodeThread.getHandler(), 234144351).sendToTarget();
            try {
                // An interrupted wait is swallowed and the pause carries on.
                handler.decodeThread.join(500L);
            } catch (InterruptedException e) {
            }
            handler.removeMessages(324123);
            handler.removeMessages(392409298);
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // When the surface exists, the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; if hasSurface is false, initCamera then throws
        // IllegalStateException.
        if (holder == null) {
            Logger2.warn(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first surfaceCreated after the surface was lost opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * The framing rect is set in initCamera and must exist before a decode result arrives,
     * because its size is put into the bundle.
     */
    public final void handleDecode(final Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.onDecoded();
        ParsedResultType type = parseType(result);
        lastResultType = parseType(result);
        // The bundle carries the framing size in camera pixels, the raw text and the parsed type.
        bundle.putInt("width", framingRect.width());
        bundle.putInt("height", framingRect.height());
        bundle.putString("result", result.getText());
        bundle.putSerializable("type", type);
        if (BuildFlags.returnScanResult && heartConnect) {
            Intent intent = new Intent();
            intent.putExtra("codeResult", result.getText());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            startActivity(new Intent(getActivity(), ScanResultActivity.class).putExtras(bundle));
        }
    }


    /**
     * ZXing's ResultParser classifies the decoded text, for example as a URI or plain text, and
     * only that type is returned.
     */
    public static ParsedResultType parseType(Result result) {
        ParsedResult handleResult = ResultParser.parseResult(result);
        return handleResult.getType();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A camera that onResume already opened is left alone, so a late surface callback does not
        // open it twice.
        if (cameraManager.isOpen()) {
            Logger2.info(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Runs after openDriver because it needs the camera resolution. If the container has
            // not been laid out yet, a width or height of 0 makes it throw ArithmeticException,
            // which the RuntimeException branch catches.
            updateFramingRect();
        } catch (IOException e) {
            Logger2.error(TAG, e);
            showCameraError();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        Toast.makeText(getActivity(), "打开相机出错，请关闭正在使用相机的应用或授予"+ ThemeManager.getSkin().getString("app_name")+"相机的使用权限", Toast.LENGTH_SHORT).show();
    }

    private void restartPreview(long l) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(ThemeManager.getSkin().getId("restart_preview"), l);
        }
    }

    public final Rect getFramingRect() {
        return framingRect;
    }
    /**
     * 更新扫描框的位置信息
     */
    private void updateFramingRect() {
        // The resolution's y is paired with the container width and its x with the container
        // height, to match the portrait lock set in onViewCreated.
        int previewWidth = cameraManager.getCameraResolution().y;
        int phoneWidth = cameraManager.getCameraResolution().x;
        int[] mImagePosition = new int[2];
        mViewDelegate.cropView.getLocationInWindow(mImagePosition);
        int imgLeft = mImagePosition[0];
        // Despite its name, this is the crop view's top edge in window coordinates.
        int imgBottom = mImagePosition[1];
        int imgWidth = mViewDelegate.cropView.getWidth();
        int imgHeight = mViewDelegate.cropView.getHeight();
        int containerWidth = mViewDelegate.captureContainer.getWidth();
        int containerHeight = mViewDelegate.captureContainer.getHeight();
        int left = 0, width = 0, top = 0, height = 0;
        // View pixels are scaled into camera pixels, multiplying before the integer division. For
        // example, with a 720x1280 container and a 1920x1080 resolution, a crop view at left 100
        // and 500 wide gives left = 100*1080/720 = 150 and width = 1080*500/720 = 750.
        left = imgLeft * previewWidth / containerWidth;
        // The status-bar height and a further fixed 200 px are subtracted, since
        // getLocationInWindow measures from the window top.
        imgBottom = imgBottom - getStatusBarHeight() - 200 * 1;
        top = imgBottom * phoneWidth / containerHeight;
        width = previewWidth * imgWidth / containerWidth;
        height = phoneWidth * imgHeight / containerHeight;
        framingRect = new Rect(left, top, left + width, top + height);
    }
    /**
     * 获取通知栏高度
     */
    private int getStatusBarHeight() {
        // Reads the status-bar dimension id by reflection on the internal dimen class. Any failure
        // is printed and the method returns 0, so the framing rect is then offset by the fixed 200
        // px alone.
        Class<?> dimenClass;
        Object obj;
        Field field;
        int statusBarHeightId;
        int statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            obj = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            statusBarHeightId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
