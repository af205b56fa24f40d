package com.solsalix.extlib.smsfilter.net;

import com.google.gson.Gson;
import com.solsalix.extlib.smsfilter.data.CompanyConfig;
import com.solsalix.extlib.smsfilter.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of a company look-up: a successful one is cached in memory and on disk and handed to the
 * callback.
 */
class ResponseHandler implements Callback {
    private final LoadVIPTask task;
    private final String number;
    private final LoadCallback callback;

    ResponseHandler(LoadVIPTask task, String number, LoadCallback callback) {
        this.task = task;
        this.number = number;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log("cknum failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String json = response.body().string();
        try {
            if (task.isLoadSucceed(json)) {
                CompanyConfig config = new Gson().fromJson(json, CompanyConfig.class);
                task.getCacheLru().put(number, config);
                task.saveJson(number, json);
                task.callback(config, callback);
            }
        } catch (Exception e) {
            Logger.log("cknum answer: " + e);
        }
    }
}
