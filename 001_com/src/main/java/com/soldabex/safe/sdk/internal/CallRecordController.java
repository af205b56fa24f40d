package com.soldabex.safe.sdk.internal;

import android.telephony.TelephonyManager;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;

import java.io.File;

/**
 * Records calls while the call record module runs: subscriber hears the call events (args:
 * incoming, number, call state); a call taken or placed (state 2) starts recording when the
 * number's calls are recorded, the call's end (state 0) stops it and keeps the record unless the
 * save mode is "不保存", which deletes the file.
 */
public final class CallRecordController {
    private final AudioCallRecorder recorder = new AudioCallRecorder();

    public final EventSubscriber subscriber = new EventSubscriber() {
        @Override
        public String getName() {
            return "event_name_call_receiver";
        }

        @Override
        public void onEvent(EventMessage message) {
            Object[] args = message.getArgs();
            String number = (String) args[1];
            int callState = (Integer) args[2];
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (recorder.isEnabled() && !EmptyChecks.isEmpty(number) && recorder.shouldRecord(number)) {
                    recorder.start(number);
                }
            } else if (callState == TelephonyManager.CALL_STATE_IDLE) {
                CallRecordEntity entity = recorder.stop();
                if (entity != null) {
                    RecordFileSaveMode mode = RecordFileSaveMode.getRecordFileSaveMode(
                            CallRecordSettingsImpl.getInstance().getSaveModeValue());
                    if (mode == RecordFileSaveMode.DELETE) {
                        new File(entity.getFilepath()).delete();
                    } else {
                        CallRecordRepository2.getInstance().addRecord(entity);
                    }
                }
            }
        }
    };
}
