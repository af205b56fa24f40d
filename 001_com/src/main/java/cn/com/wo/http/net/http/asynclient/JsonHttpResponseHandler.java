package cn.com.wo.http.net.http.asynclient;

import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Used to intercept and handle the responses from requests made using
 * {@link AsyncHttpClient}, with automatic parsing into a {@link JSONObject} or
 * {@link JSONArray}, with the
 * {@link #onSuccess(int, org.apache.http.Header[], org.json.JSONObject)},
 * {@link #onSuccess(int, org.apache.http.Header[], org.json.JSONArray)}, methods anonymous child classes.
 * 
 * {@link org.apache.http.Header}[] and responding data are
 * also passed in each method, and status code is passed as integer.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Only handleMessage in this class consumes this code; every other code goes to the
     * superclass.
     */
    protected static final int SUCCESS_JSON_MESSAGE = 100;

    //
    // Pre-processing of messages (executes in background threadpool thread)
    //

    @Override
    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        // A 204 carries no body. An empty string would parse to a String and be reported as a
        // failure, so an empty JSONObject is delivered instead.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            try {
                Object jsonResponse = parseResponse(responseBody);
                sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[] { statusCode, headers, jsonResponse }));
            } catch (JSONException e) {
                // Malformed JSON turns a successful request into a failure that carries the raw
                // body.
                sendFailureMessage(e, responseBody);
            }
        } else {
            sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[] { statusCode, headers, new JSONObject() }));
        }
    }

    /**
     * Every path calls onFailure(Throwable, String) once with the original exception and also
     * calls one typed overload. When the body is absent or not JSON, that typed overload gets a
     * substitute JSONException and a null object.
     */
    @Override
    protected void handleFailureMessage(Throwable e, String responseBody) {
        try {
            if (responseBody != null) {
                Object jsonResponse = parseResponse(responseBody);
                if (jsonResponse instanceof JSONObject) {
                    onFailure(e, (JSONObject)jsonResponse);
                	onFailure(e, responseBody);
                } else if (jsonResponse instanceof JSONArray) {
                    onFailure(e, (JSONArray)jsonResponse);
                	onFailure(e, responseBody);
                } else {
                    onFailure(new JSONException("Unexpected Failure type " + jsonResponse.getClass().getName()), (JSONObject)null);
                	onFailure(e, responseBody);
                }
            } else {
                onFailure(new JSONException("responseBody is null"), (JSONObject)null);
            	onFailure(e, responseBody);
            }
        } catch (JSONException ex) {
            onFailure(new JSONException("responseBody is error"), (JSONObject)null);
        	onFailure(e, responseBody);
        }
    }

    /**
     * Returns a JSONObject, a JSONArray or the trimmed String. Only the first value is read, so
     * "[1] x" yields [1], while a lone "{" throws JSONException.
     */
    protected Object parseResponse(String responseBody) throws JSONException {
        Object result = null;
        // trim the string to prevent start with blank, and only parse it when
        // it looks like JSON; otherwise the trimmed string itself is returned
        responseBody = responseBody.trim();
        if(responseBody.startsWith("{") || responseBody.startsWith("[")) {
            result = new JSONTokener(responseBody).nextValue();
        }
        if (result == null) {
           result = responseBody;
        }
        return result;
    }

    //
    // Pre-processing of messages (in original calling thread, typically the UI thread)
    //

    protected void handleSuccessJsonMessage(int statusCode, Header[] headers, Object jsonResponse) {
        // A body that was not JSON arrives here as a String and is reported through both onFailure
        // forms with null payloads.
        if (jsonResponse instanceof JSONObject) {
            onSuccess(statusCode, headers, (JSONObject)jsonResponse);
        } else if (jsonResponse instanceof JSONArray) {
            onSuccess(statusCode, headers, (JSONArray)jsonResponse);
        } else {
            onFailure(new JSONException("Unexpected type " + jsonResponse.getClass().getName()), (JSONObject)null);
        	onFailure(new JSONException("Unexpected type " + jsonResponse.getClass().getName()), (String)null);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch(msg.what){
            case SUCCESS_JSON_MESSAGE:
                // The layout {statusCode, headers, parsed body} must match the array built in
                // sendSuccessMessage.
                Object[] arr = (Object[]) msg.obj;
                handleSuccessJsonMessage(((Integer) arr[0]), ((Header[]) arr[1]), arr[2]);
                break;
            default:
                super.handleMessage(msg);
        }
    }
    
    /**
     * Each onSuccess overload hands off to a shorter one, so a subclass can override any level.
     * Overriding a longer form stops calls to the shorter ones unless it calls super.
     */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(statusCode, response);
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {}
    public void onSuccess(int statusCode, JSONArray response) {
    	onSuccess(response);
    }

    public void onSuccess(JSONArray response){}
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onSuccess(statusCode, response);
    }

    /**
     * The defaults ignore failures; subclasses override the form they need.
     */
    public void onFailure(Throwable e, JSONObject errorResponse) {};
    public void onFailure(Throwable e, JSONArray errorResponse) {};

}
