/*
 * Keeps the local SMS, call log and contact stores in step with the system providers. After a
 * delay on a background task, registerObservers creates one content observer per source. Each
 * observer registers on its source's Uri, syncs immediately, and syncs again on every change.
 * checkPermission, called by the picker launcher, treats a non-empty store as readable and syncs a
 * source each time it turns readable.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;

public final class SyncManager {

    private static final String TAG = "PDSyncManager";

    public CursorObserver smsObserver;
    public CursorObserver callLogObserver;
    public CursorObserver contactsObserver;

    public static boolean contactsSynced = false;
    public static boolean callLogSynced = false;
    public static boolean smsSynced = false;

    /**
     * The static flags are reset when the single instance is created, which happens once, when
     * InstanceHolder is initialized.
     */
    private SyncManager(){
        contactsSynced = false;
        callLogSynced = false;
        smsSynced = false;
    }

    public static SyncManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public void registerObservers() {

        // The observers are assigned only after the sleep, so they stay null until this task
        // finishes.
        Task task = new Task() {
            @Override
            protected Object execute() throws InterruptedException {

                //延迟 5 秒
                Thread.sleep(5000);
                smsObserver = new CursorObserver(SmsDao.getInstanceWithTable());
                callLogObserver = new CursorObserver(CallLogDao.getInstanceWithTable());
                contactsObserver = new CursorObserver(ContactDao.getInstanceWithTable());
                WhiteListDao.getInstance().reloadFromAssets();

                return null;
            }
        };
        TaskManager.getDefault().execute(task);
    }


    /**
     * Any observer may still be null if the task has not run, hence the checks; nulling each one
     * makes a repeated call do nothing.
     */
    public void unregisterObservers() {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();

        if (smsObserver != null) {
            cr.unregisterContentObserver(smsObserver);
            smsObserver = null;
        }

        if (callLogObserver != null) {
            cr.unregisterContentObserver(callLogObserver);
            callLogObserver = null;
        }

        if (contactsObserver != null) {
            cr.unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
    }

    public static boolean checkPermission(){
        // Example: a contact count of 12 with contactsSynced false triggers one sync and sets the
        // flag. A later count of 0 clears the flag, so the next non-empty count syncs again.
        boolean readContacts = ContactDao.getInstanceWithTable().getRowCount() > 0;
        if (!contactsSynced && readContacts) {
            ContactDao.getInstanceWithTable().sync();
        }
        contactsSynced = readContacts;

        boolean readSms = SmsDao.getInstanceWithTable().getRowCount() > 0;
        if (!smsSynced && readSms) {
            SmsDao.getInstanceWithTable().sync();
        }
        smsSynced = readSms;

        boolean readCallLog = CallLogDao.getInstanceWithTable().getRowCount() > 0;
        if (!callLogSynced && readCallLog) {
            CallLogDao.getInstanceWithTable().sync();
        }
        callLogSynced = readCallLog;
        // True only when all three stores have at least one row.
        boolean finish = readContacts && readCallLog && readSms;
        Logger2.log(TAG, "checkPermission() called finish " + finish + " detail : " +
                readContacts + " , " + readCallLog + " , " + readSms);
        return finish;
    }

    public static final class InstanceHolder {
        private static SyncManager INSTANCE = new SyncManager();

        private InstanceHolder() {
        }

        public static SyncManager getInstance() {
            return INSTANCE;
        }
    }


    static final class CursorObserver extends ContentObserver {

        private BaseSyncDao dataSource;

        public CursorObserver(BaseSyncDao dataSource) {
            // With a null Handler, onChange runs on the thread that delivers the notification
            // rather than being posted to a looper.
            super(null);
            this.dataSource = dataSource;
            SdkEnvironment.getContext().getContentResolver()
                    .registerContentObserver(dataSource.getUri(), true, this);
            dataSource.sync();
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            dataSource.sync();
        }
    }
}
