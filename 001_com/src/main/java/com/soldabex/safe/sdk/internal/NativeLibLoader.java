/*
 * Loads a native library first through the normal system search path and, if that throws, from a
 * .so file under the app's data directory; success is reported as a boolean instead of an
 * exception.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;

public final class NativeLibLoader {

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static boolean loadLibrary(Context context, String libName) {
        boolean result = tryLoadLibrary(libName);
        if (!result) {
            String libPath = findLibraryPath(context, libName);
            if (null != libPath) {
                try {
                    System.load(libPath);
                    result = true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return result;
    }

    private static boolean tryLoadLibrary(String libName) {
        boolean result = false;
        try {
            System.loadLibrary(libName);
            result = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    private static String findLibraryPath(Context ctx, String libName) {
        File filesDir = ctx.getFilesDir();
        File dataDir = filesDir.getParentFile();

        // The data directory is the parent of getFilesDir(), so for libName "foo" the candidate is
        // <dataDir>/lib/libfoo.so; a null result makes loadLibrary return false.
        File lib = new File(dataDir.getAbsolutePath() + "/lib/lib" + libName + ".so");
        return lib.exists() ? lib.getAbsolutePath() : null;
    }
}
