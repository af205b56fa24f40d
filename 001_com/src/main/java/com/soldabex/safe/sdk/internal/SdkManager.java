/*
 * Starts and stops the SMS filtering features as one unit through a single shared instance. start
 * registers a default SMS listener, adds two database migrations, subscribes CellLocationListener
 * to cell changes and, when SMS protection is on, copies the pseudo-cell database in the
 * background. It then sets up the handlers for protect mode 1 or 2. stop undoes the mode 1 setup
 * and removes the listener, so start must run first.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 信息过滤
 */
public final class SdkManager {

    /**
     * Kept so that stop can remove the same instances that start created.
     */
    public SpamTableMigrator smsReceiver;
    public SiftedSmsHandler eventListener;
    public KeywordMigration callReceiver;
    public SmsReceiveEventHandler cellReceiver;
    public TelephonyManager telephonyManager;

    public static final class SdkManagerHolder {
        private static SdkManager smInstance = new SdkManager();

        private SdkManagerHolder() {
        }

        public static SdkManager getInstance() {
            return smInstance;
        }
    }

    public static SdkManager getInstance() {
        return SdkManagerHolder.getInstance();
    }

    private SdkManager() {
    }

    public final void start() {
        eventListener = new DefaultSmsListener();
        SmsSiftListenerHub.SingletonHolder.getInstance().onItemChanged(eventListener);
        smsReceiver = new SpamTableMigrator();
        Database.getInstance().addMigration(smsReceiver);

        callReceiver = new KeywordMigration();
        Database.getInstance().addMigration(callReceiver);

        // The single CellLocationListener instance is subscribed here, so stop can remove that
        // same object with LISTEN_NONE.
        telephonyManager = (TelephonyManager)
                SdkEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(CellLocationListener.getInstance(),
                PhoneStateListener.LISTEN_CELL_LOCATION);

        // The copy runs on TaskExecutor, off the calling thread; it does nothing when pseudo.db
        // already exists and only logs failures. PseudoDb.getDbPath copies the same asset by
        // itself when it finds no file.
        if (TelecomProtectConfig.smsEnabled) {
            // copy the bundled pseudo.db from assets if it is not there yet
            AsyncLoader al = new AsyncLoader() {
                @Override
                protected final Object execute() {
                    try {
                        File dbFile = SdkEnvironment.getContext().getDatabasePath("pseudo.db");
                        if (!dbFile.exists()) {
                            copyStream(SdkEnvironment.getContext().getAssets().open("pseudo/pb.db"),
                                    new FileOutputStream(dbFile));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            TaskExecutor.getDefault().execute(al);
        }

        // In mode 1 the chain switches come from config: logEnabled turns on the URL sifter,
        // blockEnabled the swindle handler, and interval picks the pseudo handler (1 smart, 0
        // rule, any other value none).
        if (TelecomProtectConfig.protectMode == 1) {
            SmsHandlerChain.SmsFilterConfig.setBlacklistEnabled(TelecomProtectConfig.logEnabled);
            SmsHandlerChain.SmsFilterConfig.setSmsFilterEnabled(TelecomProtectConfig.blockEnabled);
            SmsHandlerChain.SmsFilterConfig.setPseudoMode(TelecomProtectConfig.interval);
            cellReceiver = new SmsReceiveEventHandler();
            MessageDispatcher.SingletonHolder.getInstance().register(cellReceiver);
        } else if (TelecomProtectConfig.protectMode == 2) {
            SmsRuleDispatcher.Switches.setEnabled(TelecomProtectConfig.logEnabled);
        }
    }

    public final void stop() {
        // Only mode 1 stops cell updates and removes the migrations; in mode 2 they stay
        // registered after stop.
        if (TelecomProtectConfig.protectMode == 1) {
            MessageDispatcher.SingletonHolder.getInstance().unregister(cellReceiver);
            cellReceiver = null;
            if (telephonyManager != null) {
                telephonyManager.listen(CellLocationListener.getInstance(), PhoneStateListener.LISTEN_NONE);
            }
            Database.getInstance().removeMigration(smsReceiver);
            smsReceiver = null;
            Database.getInstance().removeMigration(callReceiver);
            callReceiver = null;
        } else if (TelecomProtectConfig.protectMode == 2) {

        }
        // Needs the eventListener set by start; it is null if stop runs without a prior start.
        SmsSiftListenerHub.SingletonHolder.getInstance().onItemRemoved(eventListener.getKey());
        eventListener = null;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        int len;
        byte[] buf = new byte[1024];
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

}
