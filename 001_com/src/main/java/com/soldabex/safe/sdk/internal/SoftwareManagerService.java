/*
 * Software manager module service: installed and updatable software lists, the current app's
 * entry, refresh and clear, and a start-and-finish callback.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.softwaremanager.entity.SoftwareEntity;

import java.util.List;

public interface SoftwareManagerService extends ModuleService {
    void refresh();
    void clear();
    List<SoftwareEntity> getInstalledSoftware();
    List<SoftwareEntity> getUpdatableSoftware();
    SoftwareEntity getCurrentSoftware();

    interface SoftwareCallback {
        void onStart();
        void onFinish();
    }
}
