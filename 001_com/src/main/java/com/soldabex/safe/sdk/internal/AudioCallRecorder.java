package com.soldabex.safe.sdk.internal;

import android.media.MediaRecorder;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records one call's audio to a file in the recorder folder. isEnabled is the recording switch,
 * shouldRecord whether a number's calls are recorded (a number on the record list; a contact
 * when contact recording is on; a stranger when stranger recording is on); listeners hear when a
 * recording ends (onSuccess) or fails (onFailure).
 */
public final class AudioCallRecorder implements CallRecorder {
    private final List<Listener> listeners = new ArrayList<>();
    private MediaRecorder recorder;
    private String number;
    private File file;
    private long startTime;

    @Override
    public boolean isEnabled() {
        return CallRecordSettingsImpl.getInstance().isServiceEnabled();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean shouldRecord(String number) {
        String normalized = PhoneNumberHelper.normalizePhoneNumber(number);
        for (NumberInfo info : (List<NumberInfo>) CallRecordNumberTable.getInstance().findAllOrdered(" desc")) {
            if (normalized.equals(PhoneNumberHelper.normalizePhoneNumber(info.number))) {
                return true;
            }
        }
        PhoneDataService phoneData = (PhoneDataService) ServiceRegistry.find("PhoneData");
        boolean contact = phoneData != null && phoneData.getContactSource().isContact(number);
        return contact ? CallRecordSettingsImpl.getInstance().isRelationEnabled()
                : CallRecordSettingsImpl.getInstance().isStrangeEnabled();
    }

    @Override
    public void addListener(Listener l) {
        listeners.add(l);
    }

    /** Starts recording a call with the number; false when the recorder cannot start. */
    public boolean start(String number) {
        if (recorder != null) {
            return false;
        }
        this.number = number;
        startTime = System.currentTimeMillis();
        File dir = new File(CachePathProvider.getRecorderDirectory());
        dir.mkdirs();
        file = new File(dir, number + "_" + startTime + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            release();
            for (Listener l : listeners) {
                l.onFailure();
            }
            return false;
        }
    }

    /** Stops the recording; its record (number, start time, length, file), or null if none ran. */
    public CallRecordEntity stop() {
        if (recorder == null) {
            return null;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        if (!ok) {
            file.delete();
            for (Listener l : listeners) {
                l.onFailure();
            }
            return null;
        }
        CallRecordEntity entity = new CallRecordEntity();
        entity.setPhoneNumber(number);
        entity.setDate(startTime);
        entity.setDuration(System.currentTimeMillis() - startTime);
        entity.setFilepath(file.getAbsolutePath());
        for (Listener l : listeners) {
            l.onSuccess();
        }
        return entity;
    }

    private void release() {
        recorder.release();
        recorder = null;
    }
}
