/*
 * Holds the views of the camera capture screen. The layout comes from the current skin, and
 * initViews looks up the preview surface, the container, the crop area and the scan line by ids
 * resolved from the skin.
 */
package com.soldabex.safe.sdk.internal;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CaptureViewDelegate extends BaseFragment2 {
    public SurfaceView previewView;
    public RelativeLayout captureContainer;
    public RelativeLayout cropView;
    public ImageView scanLine;

    @Override
    public int getLayoutId() {
        return getSkin().getLayout("sn_scan_layout");
    }

    /**
     * Each field is filled by resolving a skin id name to an int id and then calling findView, so
     * every one of these names has to exist in the skin's scan layout.
     */
    public void initViews() {
        previewView = (SurfaceView) findView(findId("capture_preview"));
        captureContainer = (RelativeLayout) findView(findId("capture_container"));
        cropView = (RelativeLayout) findView(findId("capture_crop_view"));
        scanLine = (ImageView) findView(findId("capture_scan_line"));
    }

    /**
     * Turns a skin id name into the int id that findView expects.
     */
    public int findId(String idString) {
        return getSkin().getId(idString);
    }
}
