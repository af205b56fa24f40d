/*
 * Checks whether a cell is legal by passing the cell pair and the path of a bundled database to a
 * native check. On first use the database is copied from the app assets into the databases folder
 * on a background thread, and later calls pass its path.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.natives.PseudoBaseStationDetect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PseudoDb {

    static {
        // The static block loads the native library before isLegalCell can make its native call.
        NativeLibLoader.loadLibrary(SdkEnvironment.getContext(), "pseudo");
    }

    private static synchronized String getDbPath() {
        String dbDir = SdkEnvironment.getContext().getFilesDir().getParent()
                + File.separator + "databases";
        final File dbFile = new File(dbDir, "pseudo.db");
        String path = "";
        // While the file is missing, a copy starts on a new thread and this call returns an empty
        // path; only calls after the copy finishes pass the real path.
        if (!dbFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File dir = dbFile.getParentFile();
                        dir.mkdirs();
                        // Writing to a temp file and then renaming means pseudo.db never appears
                        // half-written; a failed rename deletes the temp file.
                        File tmp = File.createTempFile("pseudo", ".tmp", dir);
                        copyStream(SdkEnvironment.getContext().getAssets().open("pseudo/pb.db"),
                                new FileOutputStream(tmp));
                        if (!tmp.renameTo(dbFile)) {
                            tmp.delete();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            path = dbFile.getAbsolutePath();
        }
        return path;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        int len;
        byte[] buf = new byte[1024];
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    public static boolean isLegalCell(int lac, int cellid) {
        int ret = PseudoBaseStationDetect.isLegal(SdkEnvironment.getContext(),
                getDbPath(), lac, cellid);
        // Only bit 0x04 of a positive result counts: 5 gives true, while 3 or any negative value
        // gives false.
        if (ret > 0 && (ret & 0x04) > 0) {
            return true;
        }
        return false;
    }

}
