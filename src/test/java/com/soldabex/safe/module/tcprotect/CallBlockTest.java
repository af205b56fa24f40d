package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.module.phone.listener.call.CallReceiver;
import com.soldabex.safe.sdk.internal.CallFilterConfig;
import com.soldabex.safe.sdk.internal.CallFilterState;
import com.soldabex.safe.sdk.internal.FilterListBinder;
import com.soldabex.safe.sdk.internal.FilterListDao;
import com.soldabex.safe.sdk.internal.ModuleRegistry3;
import com.soldabex.safe.sdk.internal.PhoneDataProvider;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.SdkManager;
import com.soldabex.safe.sdk.internal.SdkModule;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.SpamCallDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Call blocking by the black list: a number added on the add-filter page rings in, CallReceiver
 * hands the call to the filter chain, which blocks it and writes it to the blocked-call log.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    /** The telecom-protect module as MApplication's SDK start left it running, stopped here. */
    private SdkModule running;

    @After
    public void tearDown() {
        // The guard's databases stay open across tests: leave the list and the log empty.
        CallFilterState.getInstance().release();
        FilterListDao.getInstance(FilterListConst.Type.Black).deleteAll();
        SpamCallDao.Holder.get().deleteAll();
        if (running != null) {
            running.onStart();
        }
    }

    @Test
    public void blackListedCallerIsBlockedAndLogged() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        // A running module has set call filtering up already: stop it, so the chain set up below
        // is the only one.
        running = ModuleRegistry3.RegistryHolder.getInstance().findModule("TcProtect");
        if (running != null && SdkManager.SdkManagerHolder.getInstance().eventListener != null) {
            running.onStop();
        } else {
            running = null;
        }
        ServiceRegistry.register(PhoneDataProvider.InstanceHolder.get());
        CallFilterConfig config = CallFilterConfig.Holder.getInstance();
        config.setEnabled(true);
        config.setBlackListEnabled(true);
        new FilterListBinder().addToList(FilterListConst.Type.Black.getName(), "13800000009", "推销");
        CallFilterState.getInstance().init();

        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ring.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ring.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000009");
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), ring);
        Intent other = new Intent(ring);
        other.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000010");
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), other);

        List<FilteredCallEntity> log = SpamCallDao.Holder.get()
                .getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
        assertEquals(1, log.size());
        assertEquals("13800000009", log.get(0).number);
        assertEquals("推销", log.get(0).name);
    }
}
