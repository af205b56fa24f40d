package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;
import com.soldabex.safe.ui.ListPopupHelper;

/**
 * The save mode picked in the call record settings popup: shown on the page and stored as the
 * record option setting (its index, read back through RecordFileSaveMode.getRecordFileSaveMode).
 */
final class SaveModeSelectListener implements ListPopupHelper.ActionListener {
    private final CallRecordHomeDelegate delegate;

    SaveModeSelectListener(CallRecordHomeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvidenceOptionClick(int index, RecordFileSaveMode mode) {
        delegate.evidenceOptWay.setText(mode.toString());
        delegate.saveMode = mode;
        CallRecordSettingsImpl.getInstance().setSaveModeValue(index);
    }
}
