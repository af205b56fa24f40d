package com.soldabex.safe.module.phone;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.module.phone.listener.call.CallReceiver;
import com.soldabex.safe.module.phone.listener.sms.SmsReceiver;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.EventSubscriber;
import com.soldabex.safe.sdk.internal.MessageDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * CallReceiver and SmsReceiver hand each call and SMS on to the filter chain as the events its
 * subscribers listen for.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneListenerTest {

    private final List<Object[]> received = new ArrayList<>();
    private EventSubscriber subscriber;

    private void listen(final String name) {
        subscriber = new EventSubscriber() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void onEvent(EventMessage message) {
                received.add(message.getArgs().clone());
            }
        };
        MessageDispatcher.InstanceHolder.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        MessageDispatcher.InstanceHolder.getInstance().unregister(subscriber);
    }

    @Test
    public void ringingCallBecomesCallEvent() {
        listen("event_name_call_receiver");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000001");

        new CallReceiver().onReceive(context, intent);

        assertEquals(1, received.size());
        assertEquals(Boolean.TRUE, received.get(0)[0]);
        assertEquals("13800000001", received.get(0)[1]);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, received.get(0)[2]);
    }

    @Test
    public void multipartSmsBecomesOneSmsEvent() {
        listen("event_name_sms_receiver");
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{
                deliverPdu("+8613800000002", "Hello, ", 1700000000000L),
                deliverPdu("+8613800000002", "world", 1700000000000L)});
        intent.putExtra("format", "3gpp");

        new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        assertEquals(1, received.size());
        SmsTabbEntity sms = (SmsTabbEntity) received.get(0)[0];
        // The sender is normalized (country code dropped) and the parts are joined in order.
        assertEquals("13800000002", sms.address);
        assertEquals("Hello, world", sms.body);
    }

    /**
     * A GSM SMS-DELIVER PDU (no SMSC, international sender, 7-bit text) as a phone would pass it.
     */
    private static byte[] deliverPdu(String sender, String text, long time) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        out.write(0x00);
        out.write(0x04);
        out.write(digits.length());
        out.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time);
        int[] parts = {c.get(java.util.Calendar.YEAR) % 100, c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH), c.get(java.util.Calendar.HOUR_OF_DAY),
                c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND), 0};
        for (int v : parts) {
            out.write(((v % 10) << 4) | (v / 10));
        }
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}
