package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start-up work of the SMS filter, run off the caller's thread: copies the bundled pseudo base
 * station database from assets when it is not there yet.
 */
final class SmsFilterStartTask extends AsyncLoader<Object> {

    private final SdkManager state;

    SmsFilterStartTask(SdkManager state) {
        this.state = state;
    }

    @Override
    public Object execute() {
        try {
            File dbFile = SdkEnvironment.getContext().getDatabasePath("pseudo.db");
            if (!dbFile.exists()) {
                dbFile.getParentFile().mkdirs();
                File tmp = File.createTempFile("pseudo", ".tmp", dbFile.getParentFile());
                PseudoDb.copyStream(SdkEnvironment.getContext().getAssets().open("pseudo/pb.db"),
                        new FileOutputStream(tmp));
                if (!tmp.renameTo(dbFile)) {
                    tmp.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }
}
