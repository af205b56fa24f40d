/*
 * Lazily loads an encrypted asset of id-to-name lines into an in-memory table on the first lookup,
 * then answers every later lookup from that table. Loading and lookup share one lock, so
 * concurrent first calls read the asset only once.
 */
package com.soldabex.safe.sdk.internal;

import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * 加密的statistics，包含事件id和事件名字
 */

public final class AssetStringTable {
    private final static Object lock = new Object();
    /**
     * Stays null until the first lookup. It is assigned before the asset is read, so a load that
     * throws keeps the entries read so far and is not attempted again.
     */
    private static SparseArray<String> cache = null;

    public static void preload() {
    }

    public static String getStringById(int id) {
        String result = "";
        synchronized (lock) {
            if (cache == null) {
                try {
                    cache = new SparseArray<String>();
                    BufferedReader bufferedReader;
                    InputStream assetInputStream = SdkEnvironment.getContext().getAssets().open
                            ("statistics");
                    Cipher decCipher = AesCipherUtil.createCipher(false, 128);
                    if (decCipher == null) {
                        bufferedReader = null;
                    } else {
                        CipherInputStream inputStream = new CipherInputStream(assetInputStream,
                                decCipher);
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    }
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        // Each line is "id,name", e.g. "12,Open" stores 12 → "Open". Lines with
                        // any other field count are skipped, and a non-integer id throws and ends
                        // the load.
                        String[] split = line.split(",", 0);
                        if (split.length == 2) {
                            int i = Integer.valueOf(split[0]);
                            String str = split[1];
                            cache.put(i, str);
                        }
                        line = bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    assetInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns the empty string for an id that is not in the table.
            return cache.get(id, result);
        }
    }
}
