/*
 * Renders the optimize screen with a wave progress view. init binds the views and creates a
 * WaveHelper around the wave view, plus the same adapter and item decoration that the animated
 * variant uses; later callbacks rely on those fields. The scanned size feeds the wave during the
 * scan, and cleaning collapses the list and starts the wave's clean animation. Finishing stops the
 * drop animation and shows the cleaned size, and isAvailable reports false.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.ui.wave.WaveHelper;
import com.soldabex.safe.ui.wave.WaveView;

public class WaveOptimizeView extends OptimizeViewBase {

    /** Wave progress view. */
    private WaveView waveView;
    /** Setup and control wave progress view. */
    private WaveHelper waveHelper;
    /** One-click clean button. */
    private Button cleanButton;
    /** Scanned app name text view. */
    private TextView scannedAppText;
    /** The recycler view's data adapter. */
    private OptimizeAdapter adapter;

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutResId("op_main_layout");
    }

    @Override
    public final boolean isAvailable() {
        // Overrides the base's true, so a caller asking through OptimizeViewProxy gets false for
        // this view.
        return false;
    }

    @Override
    public final void init(WeakHandler handler, ScanResultLists scanResult) {
        waveView = (WaveView) findView("op_wv");
        RecyclerView rvScanItem = (RecyclerView) findView("op_scan_item_rv");
        cleanButton = (Button) findView("op_clean_one_click_btn");
        scannedAppText = (TextView) findView("op_current_scanned_app_tv");

        waveHelper = new WaveHelper(waveView);
        adapter = new OptimizeAdapter(handler, scanResult);

        rvScanItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvScanItem.setHasFixedSize(true);
        rvScanItem.setAdapter(adapter);
        rvScanItem.addItemDecoration(new OptimizeItemDecoration());
    }

    @Override
    public final void destroy() {
        super.destroy();
        // The null check lets destroy run even when init never created the helper.
        if (waveHelper != null) {
            waveHelper.cancel();
        }
    }

    @Override
    public final void updateItemState(int cleanType, int headerState) {
        adapter.setItemState(cleanType, headerState);
    }

    @Override
    public final void updateProgress(long scannedSize, String lastScanned) {
        // The size goes to the wave on every call, while the text changes only for a non-null
        // name.
        waveHelper.setRubbishSize(scannedSize);
        if (lastScanned != null) {
            scannedAppText.setText(lastScanned);
        }
    }

    @Override
    public final void startScanAnim() {
        waveHelper.startScanAnim();
    }

    @Override
    public final void startCleanAnim() {
        // State 0 puts each header into its loading spinner and drops expanded sub items; the
        // button stays disabled until onCleanFinished.
        adapter.resetStates(0);
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clearing"));
        cleanButton.setEnabled(false);
        waveHelper.startCleanAnim();
    }

    @Override
    public final void showScanResult() {
        adapter.resetStates(2);
        // Only the scanned name and the button are hidden; unlike the animated view, no result
        // text is shown.
        scannedAppText.setVisibility(View.GONE);
        cleanButton.setVisibility(View.GONE);
    }

    @Override
    public final void showNiceState() {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_device_nice"));
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ActivityStack to finish activities of the hosting activity's class.
                ActivityStack.getInstance().finishActivityOfClass(getActivity().getClass());
            }
        });
    }

    @Override
    public final void resetToIdle() {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clear_one_click"));
        waveHelper.stopDropAnim();
    }

    @Override
    public final void onCleanFinished(long cleanSize) {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clean_finished"));
        cleanButton.setEnabled(true);
        // The drop animation is stopped before the cleaned size is set on the wave.
        waveHelper.stopDropAnim();
        waveHelper.setCleanSize(cleanSize);
    }
}
