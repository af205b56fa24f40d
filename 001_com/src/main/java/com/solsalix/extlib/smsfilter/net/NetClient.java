package com.solsalix.extlib.smsfilter.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request settings of the filter's web service: the device signature sent with every request,
 * and whether requests are encrypted.
 */
public class NetClient {
    private final JSONObject signature;
    private final boolean encrypt;
    private final boolean debug;

    NetClient(JSONObject signature, boolean encrypt, boolean debug) {
        this.signature = signature;
        this.encrypt = encrypt;
        this.debug = debug;
    }

    /** A fresh copy of the signature parameters, to which a request adds its own. */
    public JSONObject getJsonParams() throws JSONException {
        return new JSONObject(signature.toString());
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isDebug() {
        return debug;
    }
}
