package com.solsalix.extlib.smsfilter.net;

import org.json.JSONObject;

/**
 * Builds a NetClient.
 */
public class RequestBuilder {
    private boolean encrypt;
    private boolean debug;
    private JSONObject signature = new JSONObject();

    public RequestBuilder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public RequestBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RequestBuilder setSignature(JSONObject signature) {
        this.signature = signature;
        return this;
    }

    public NetClient build() {
        return new NetClient(signature, encrypt, debug);
    }
}
