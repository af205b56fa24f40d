package com.soldabex.safe.module.callrecorder.model;

import java.util.Arrays;
import java.util.List;

/**
 * What happens to a call's recording file when the call ends; the int mode is what the
 * "record_opt_setting" preference stores and toString is the label the settings page shows.
 */
public enum RecordFileSaveMode {
    SAVE(0, "自动保存"),
    ASK(1, "每次询问"),
    DELETE(2, "不保存");

    private final int mode;
    private final String label;

    RecordFileSaveMode(int mode, String label) {
        this.mode = mode;
        this.label = label;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return label;
    }

    public static List<RecordFileSaveMode> getRecordFileSaveModes() {
        return Arrays.asList(values());
    }

    /**
     * An unknown value falls back to SAVE.
     */
    public static RecordFileSaveMode getRecordFileSaveMode(int mode) {
        for (RecordFileSaveMode item : values()) {
            if (item.mode == mode) {
                return item;
            }
        }
        return SAVE;
    }
}
