package com.soldabex.safe.sdk.internal;

import android.content.Intent;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.ConfirmConnectDialogActivity;

/**
 * On start, marks the connect as pending and opens the confirm dialog for the sender.
 */
final class SmsConnectManager$3 implements StateListener {

    final SmsConnectManager this$0;
    final String val$senderNumber;
    final String val$connectId;

    SmsConnectManager$3(SmsConnectManager this$0, String senderNumber, String connectId) {
        this.this$0 = this$0;
        val$senderNumber = senderNumber;
        val$connectId = connectId;
    }

    @Override
    public void start() {
        this$0.connectPending = true;
        HeartEntity heartEntity = new HeartEntity();
        heartEntity.setFollowPhone(val$senderNumber);
        heartEntity.setNumber(val$connectId);
        heartEntity.setUuid(1);
        Intent intent = new Intent(this$0.context, ConfirmConnectDialogActivity.class);
        intent.putExtra("connect_user", heartEntity);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this$0.context.startActivity(intent);
    }

    @Override
    public void stop() {

    }
}
