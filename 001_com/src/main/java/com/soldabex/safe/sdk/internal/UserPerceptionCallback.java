/*
 * Service implementation registered by UserPerceptionModule. It turns a level into a statistics
 * event, sends user feedback over HTTP and reports the result to a callback, and hands out the
 * CrashCatcher instance as the exception handler. setUserId and setScene only fetch the no-op
 * callback.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

final class UserPerceptionCallback implements UserPerception {

    @Override
    public final String getName() {
        return "user_perception";
    }

    @Override
    public final void setLevel(int level) {
        // Runs on the default executor; the level is used as an id into AssetStringTable, and a
        // statistics event is posted only for a non-empty string.
        TaskExecutor.getDefault().execute(new AsyncLoader() {
            @Override
            protected final Object execute() {
                String rawData = AssetStringTable.getStringById(level);
                if ((rawData != null) && rawData.length() != 0) {
                    MessageDispatcher.Holder.getInstance().post(new EventMessage(EventNames.STATISTICS, rawData));
                }
                return null;
            }
        });
    }

    @Override
    public final void setUserId(String uid) {
        NoOpCallbacks.getNoOpCallback();
    }

    @Override
    public final void setScene(String detail) {
        NoOpCallbacks.getNoOpCallback();
    }

    @Override
    public final void report(String contact, String content, final ToggleCallback callback) {
        // The user id is null when no authentication is available.
        String uid = (UserAuthenticationProvider.getUserAuthentication() != null)
                ? UserAuthenticationProvider.getUserAuthentication().getUserId() : null;
        // contact is sent in the email field and the user id in the phone field.
        String payload = DeviceInfo.buildPayload(new FeedbackPayload(content, contact, uid));
        HttpClient2.send(payload, new ResultCallback3() {
            @Override
            public final void onSuccess(Object object) {
                ResponseParser2.ResponseData response = ResponseParser2.parse((JSONObject) object);
                // Success needs code CODE_200, a message body and status 1 in its first object;
                // anything else reports false.
                boolean isSuccess = (response.code == ResultCodes.CODE_200) && (response.messageBody != null)
                        && (response.messageBody.optJSONObject(0).optInt("status") == 1);
                if (callback != null) {
                    callback.onStateChanged(isSuccess);
                }
            }

            @Override
            public final void onError(Throwable cause) {
                cause.printStackTrace();
                // A failed request calls refresh instead of onStateChanged.
                if (callback != null) {
                    callback.refresh();
                }
            }
        }, null);
    }

    @Override
    public final Thread.UncaughtExceptionHandler getExceptionHandler() {
        return CrashCatcher.getInstance();
    }

    @Override
    public StatusFlag getStatus() {
        // A new StatusFlag object is built on every call.
        return new StatusFlag() {
            @Override
            public final int getType() {
                return 0x0;
            }

            @Override
            public final int getState() {
                return 0x1;
            }
        };
    }
}
