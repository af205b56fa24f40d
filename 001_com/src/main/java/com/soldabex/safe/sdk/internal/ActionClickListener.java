/*
 * Handles the scan screen's action button, whose current label decides what a tap does. The cancel
 * label stops the scan, the OK label closes the activity, and the clear label gathers
 * ThreatListManager's threat lists and cleans them through ScanResultPresenter. The labels are
 * looked up from the skin by name, so the button text shown on screen is the only state that picks
 * the branch.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ActionClickListener implements View.OnClickListener {
    final VirusScanFragment owner;
    final int buttonId;

    ActionClickListener(VirusScanFragment fragment, int item) {
        owner = fragment;
        buttonId = item;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only taps on the view whose id was given at construction are handled; any other bound
        // view is ignored.
        if (buttonId ==  id) {
            VirusMainFragment mainFragment = (VirusMainFragment) owner.mViewDelegate;
            String cancelText = mainFragment.getSkinProxy().getStringByName("av_cancel_scanning");
            // A missing skin string is null and never matches, so the code falls through to the
            // next label check instead of throwing.
            if (cancelText != null && cancelText.equals(mainFragment.actionButton.getText())) {
                ((ScanResultPresenter) owner.mBinder).stopScan();
                // CODE: 1201
                EventTracker.setLevel(1201);
            } else {
                VirusMainFragment okFragment = (VirusMainFragment) owner.mViewDelegate;
                String okText = okFragment.getSkinProxy().getStringByName("av_btn_ok");
                if (okText != null && okText.equals(okFragment.actionButton.getText())) {
                    owner.getActivity().finish();
                } else {
                    VirusMainFragment clearFragment = (VirusMainFragment) owner.mViewDelegate;
                    String clearText = clearFragment.getSkinProxy().getStringByName("av_btn_clear");
                    if (clearText != null && clearText.equals(clearFragment.actionButton.getText())) {
                        // CODE: 1204
                        EventTracker.setLevel(1204);
                        ScanResultPresenter dataBinder = (ScanResultPresenter) owner.mBinder;
                        VirusMainFragment viewDelegate = (VirusMainFragment) owner.mViewDelegate;
                        ThreatListManager resultManager = ThreatListManager.getInstance();
                        List<VirusAppEntity> virusList = resultManager.getVirusList();
                        List<VirusAppEntity> dangerousList = resultManager.getDangerousList();
                        // A new list is built so the additions here and the clear at the end leave
                        // the manager's own lists untouched.
                        List<VirusAppEntity> list = new ArrayList<>();
                        list.addAll(virusList);
                        list.addAll(dangerousList);

                        // Pseudo threats are cleaned only when key "05" is off. When it is on,
                        // they are left out, and the suspect list goes to a report dialog after
                        // cleaning.
                        if (!ModuleFacade.getKeyProvider().isEnabled("05")) {
                            list.addAll(resultManager.getPseudoList());
                            // A true result means the first threat was handed to the view, so
                            // nothing is cleaned on this tap.
                            if (ScanResultPresenter.handleFirstThreat(viewDelegate, list)) {
                                return;
                            }
                            ScanResultPresenter.cleanFiles(list);
                        } else {
                            if (ScanResultPresenter.handleFirstThreat(viewDelegate, list)) {
                                return;
                            }
                            ScanResultPresenter.cleanFiles(list);
                            dataBinder.showReportDialog(viewDelegate, resultManager.getSuspectList());
                        }
                        list.clear();
                    }
                }
            }
        }
    }
}
