package com.solsalix.extlib.smsfilter.c;

import android.os.Bundle;

/**
 * Work of a LoadTask: doInBackground runs off the main thread and returns the bundle that
 * onPostExecute then gets on the main thread.
 */
public interface LoadCallback {
    Bundle doInBackground(Bundle bundle);

    void onPostExecute(Bundle data);
}
