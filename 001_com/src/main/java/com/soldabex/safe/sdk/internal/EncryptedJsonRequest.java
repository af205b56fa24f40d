/*
 * Turns a JSON string into an encrypted, Base64-encoded body and decrypts Base64 responses back
 * into a JSONObject for the listener. The constructor encrypts once. getParams sends that body as
 * the "jsonString" form field, and getHeaders adds digest, timestamp and signature headers built
 * from the same body in debug mode. SdkCore.isDebugEnabled chooses between AES with the session id
 * and DefaultCipher in both directions, so a request and its response use matching ciphers only
 * while that mode stays the same.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.util.Base64;

import com.soldabex.safe.http.internal.ApiException;
import com.soldabex.safe.http.internal.JsonObjectRequest;
import com.soldabex.safe.http.internal.ServerException;
import com.soldabex.safe.natives.TransCrypto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EncryptedJsonRequest extends JsonObjectRequest {

	private static final String LOG_TAG = "Request";

	private final Response.ResponseListener<JSONObject> listener;
	private final SdkCore security;
	/**
	 * Base64 text of the encrypted JSON, built once here and also read by subclasses.
	 */
	final String body;

	EncryptedJsonRequest(int method, String url, String json
            , Response.ResponseListener<JSONObject> listener
            , Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		Logger2.info(LOG_TAG, "url:", url);
		Logger2.debug(LOG_TAG, json);
		retryPolicy = new DefaultRetryPolicy();
		// A fresh SdkCore per request supplies the sessionId and timestamp used for encryption,
		// the headers and decryption.
		security = new SdkCore();
		this.listener = listener;
		// json.getBytes() uses the platform default charset.
		byte[] encrypt = SdkCore.isDebugEnabled() ? AesCrypto.encrypt(json.getBytes(), security.sessionId) : DefaultCipher.encrypt(json.getBytes());
		byte[] encode = Base64.encode(encrypt, Base64.DEFAULT);
		body = new String(encode);
	}

	@Override
	protected final void deliverResponse(Object response) {
		JSONObject object = (JSONObject) response;
		listener.onResponse(object);
	}

	private void deliver(JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	public final Map<String, String> getHeaders() {
		Map<String, String> headers;
		if (SdkCore.isDebugEnabled()) {
			byte[] bytes = body.getBytes();
			if (!SdkCore.isDebugEnabled()) {
				headers = Collections.emptyMap();
			} else {
				headers = new HashMap<>(6);
				// Header "m" is the lowercase MD5 hex of the Base64 body text, and the same value
				// is signed into header "s" together with the timestamp.
				String md5 = Digest.digestHex(bytes, "MD5").toLowerCase();
				headers.put("m", md5);
				headers.put("v", "1");
				headers.put("a", SdkCore.appKey);
				headers.put("t", String.valueOf(security.timestamp));
				Context context = ContextHolder.getContext();
				headers.put("s", TransCrypto.sign(context, SdkCore.appKey, md5, security.timestamp));
				byte[] key = TransCrypto.calc(context, security.sessionId);
				// Header "k" is left out when TransCrypto.calc returns null.
				if (key != null) {
					headers.put("k", new String(Base64.encode(key, Base64.NO_WRAP)));
				}
			}
		} else {
			// Outside debug mode, only the parent's headers are sent.
			headers = super.getHeaders();
		}
		return headers;
	}

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>(1);
        params.put("jsonString", body);
        return params;
    }

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Throwable error;
		try {
			// In debug mode, a response that fails SdkCore.verifySignature is rejected before any
			// decoding.
			if (SdkCore.isDebugEnabled() && !SdkCore.verifySignature(response.headers, response.data)) {
				return Response.error(new ApiException("response sign verify failure!"));
			}
			// charset from the Content-Type header, UTF-8 if none is given
			String charset = "UTF-8";
			String contentType = response.headers.get("Content-Type");
			if (contentType != null) {
				String[] params = contentType.split(";");
				// Example: "application/json; charset=GBK" splits into two parts. Index 0, the
				// media type, is skipped, and the pair charset=GBK sets the charset.
				for (int i = 1; i < params.length; i++) {
					String[] pair = params[i].trim().split("=");
					if (pair.length == 2 && pair[0].equals("charset")) {
						charset = pair[1];
						break;
					}
				}
			}
			// An unsupported charset name throws here and is caught by the outer handler.
			String s = new String(response.data, charset);
			try {
				byte[] bytes = Base64.decode(s.getBytes(), Base64.DEFAULT);
				byte[] decrypt = SdkCore.isDebugEnabled() ? AesCrypto.decrypt(bytes, security.sessionId) : DefaultCipher.decrypt(bytes);
				s = new String(decrypt, charset);
				return Response.success(new JSONObject(s), HttpHeaderParser.parseCacheHeaders(response));
			} catch (Throwable e) {
				error = e;
			} finally {
				// Logs s whether or not decryption succeeded, so on failure it shows the
				// undecrypted text.
				Logger2.debug("Response", s);
			}
		} catch (Throwable e) {
			error = e;
		}
		// Any failure in charset, Base64, decryption or JSON parsing ends here, wrapped in a
		// ServerException.
		return Response.error(new ServerException(error));
	}

}
