/*
 * Fixes the list of ModuleInfo classes that ModuleRegistry instantiates at class initialization;
 * an entry class left out of this array is never registered, however complete it is.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class ModuleClassRegistry {
    /**
     * Unmodifiable view; add or remove entries in the array below.
     */
    static final List<Class<? extends ModuleInfo>> moduleClasses;
    /**
     * Order matters for duplicates: ModuleRegistry walks this array in order, so a later class
     * returning an already used name replaces the earlier one in its map.
     */
    private static final Class<? extends ModuleInfo>[] moduleClassArray = new Class[]{
            AntivirusEntry.class, Antivirus360Entry.class,
            UserAuthEntry.class, TelecomProtectEntry.class,
            ZzxSmsEntry.class, UserPerceptionEntry.class,
            CallRecordEntry.class, HeartConnectEntry.class,
            NotificationEntry.class, NetGuardEntry.class,
            RechargeEntry.class, CellularEntry.class,
            OptimizeEntry.class, PhoneDataEntry.class,
            HomeEntry.class, OneKeyCheckEntry.class,
            NewsEntry.class, AddServiceEntry.class,
            ContactsEntry.class, AppLockerEntry.class,
            SoftManagerEntry.class, CallWindowEntry.class,
            CallShowEntry.class, UpdateEntry.class,
            ReportEntry.class, NetworkSpeedEntry.class,
            ScoreMallEntry.class};

    static {
        moduleClasses = Collections.unmodifiableList(Arrays.asList(ModuleClassRegistry.moduleClassArray));
    }
}
