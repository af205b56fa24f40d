package com.solsalix.extlib.smsfilter.c;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.solsalix.extlib.smsfilter.util.Logger;

/**
 * Runs a LoadCallback's request in the background and hands the result back on the main thread;
 * parse turns a JSON answer into its response class.
 */
public class LoadTask {
    private final LoadCallback callback;

    public LoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the request; returns false, without starting it, when there is no network.
     * showDialog shows a progress dialog over the activity until the result is in.
     */
    public boolean execute(Context context, Bundle bundle, boolean showDialog) {
        if (context == null || !com.solsalix.extlib.smsfilter.net.NetworkChecker.isNetworkAvailable(context)) {
            return false;
        }
        final ProgressDialog dialog = showDialog && context instanceof Activity
                ? ProgressDialog.show(context, null, "\u6b63\u5728\u52a0\u8f7d...") : null;
        new AsyncTask<Bundle, Void, Bundle>() {
            @Override
            protected Bundle doInBackground(Bundle... params) {
                return callback.doInBackground(params[0]);
            }

            @Override
            protected void onPostExecute(Bundle result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onPostExecute(result);
            }
        }.execute(bundle);
        return true;
    }

    /** The answer as an object of the given class, or null when it is no JSON of that form. */
    public Object parse(Context context, String response, Class<?> type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            Logger.log("parse error: " + e.toString());
            return null;
        }
    }
}
