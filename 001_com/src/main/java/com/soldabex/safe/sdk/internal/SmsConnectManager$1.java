package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Callback for the number list request started by queryAndConnect.
 */
final class SmsConnectManager$1 implements ResultCallback3<JSONObject> {

    final String val$senderNumber;
    final String val$followNumber;
    final SmsConnectManager this$0;

    SmsConnectManager$1(SmsConnectManager this$0, String senderNumber, String followNumber) {
        this.this$0 = this$0;
        val$senderNumber = senderNumber;
        val$followNumber = followNumber;
    }

    @Override
    public void onSuccess(JSONObject content) {

        List<HeartEntity> numbers = HeartResponseParser.parseNumbers(content);
        if (numbers != null) {
            this$0.heartEntities.clear();
            // Parses the response a second time instead of reusing numbers.
            this$0.heartEntities.addAll(HeartResponseParser.parseNumbers(content));
            HeartEntity entity;
            for (Iterator iterator = this$0.heartEntities.iterator(); iterator
                    .hasNext(); ) {
                entity = (HeartEntity) iterator.next();
                // Sets the pending flag if any returned entry follows the sender's number.
                if (val$senderNumber.equals(entity.getFollowPhone())) {
                    this$0.connectPending = true;
                }
            }

            if (this$0.heartEntities.size() == 0) {
                this$0.connectPending = false;
            }
            if (this$0.connectPending) {
                this$0.connectPending = false;
                // The confirm listener is only created while not logged in, and it is never
                // registered in the code shown.
                if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    UserAuthenticationProvider.getUserAuthentication();
                    new SmsConnectManager$3(
                            this$0, val$senderNumber,
                            val$followNumber);
                }
            }
        }

    }

    private void handleConnectList(JSONObject content) {
        List<HeartEntity> numbers = HeartResponseParser.parseNumbers(content);
        if (numbers != null) {
            this$0.heartEntities.clear();

            this$0.heartEntities.addAll(HeartResponseParser.parseNumbers(content));
            HeartEntity entity;
            for (Iterator iterator = this$0.heartEntities.iterator(); iterator
                    .hasNext(); ) {
                entity = (HeartEntity) iterator.next();
                if (val$senderNumber.equals(entity.getFollowPhone())) {
                    this$0.connectPending = true;
                }
            }

            if (this$0.heartEntities.size() == 0) {
                this$0.connectPending = false;
            }
            if (this$0.connectPending) {
                this$0.connectPending = false;
                if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    UserAuthenticationProvider.getUserAuthentication();
                    new SmsConnectManager$3(
                            this$0, val$senderNumber,
                            val$followNumber);
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Any request error clears the pending flag.
        this$0.connectPending = false;
    }
}
