package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.sdk.internal.CallFilterConfig;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.FilterListBinder;
import com.soldabex.safe.sdk.internal.FilterListDao;
import com.soldabex.safe.sdk.internal.MessageDispatcher;
import com.soldabex.safe.sdk.internal.ModuleRegistry3;
import com.soldabex.safe.sdk.internal.PhoneDataProvider;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.SdkManager;
import com.soldabex.safe.sdk.internal.SdkModule;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.SpamSmsDao;
import com.soldabex.safe.sdk.internal.TcProtectModule2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * SMS blocking by the black list, as the telecom-protect module starts it: an SMS event (what
 * SmsReceiver posts) from a black-listed sender is sifted out into the blocked-SMS log, others
 * are not.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBlockTest {
    private final TcProtectModule2 module = new TcProtectModule2();
    /** The same module as MApplication's SDK start left it running, stopped here. */
    private SdkModule running;

    private static void receive(String address, String body) {
        SmsTabbEntity sms = new SmsTabbEntity();
        sms.address = address;
        sms.body = body;
        sms.date = 1700000000000L;
        EventMessage event = new EventMessage("event_name_sms_receiver");
        event.args = new Object[]{sms};
        MessageDispatcher.InstanceHolder.getInstance().post(event);
    }

    @After
    public void tearDown() {
        module.onStop();
        FilterListDao.getInstance(FilterListConst.Type.Black).deleteAll();
        SpamSmsDao.SingletonHolder.getInstance().deleteAll();
        if (running != null) {
            running.onStart();
        }
    }

    @Test
    public void blackListedSenderIsSiftedIntoTheLog() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        ServiceRegistry.register(PhoneDataProvider.InstanceHolder.get());
        CallFilterConfig.Holder.getInstance().setPseudoSmsUploadEnabled(true);
        new FilterListBinder().addToList(FilterListConst.Type.Black.getName(), "13800000012", "贷款");
        // A running copy would sift each SMS too: stop it, so the module below is the only one.
        running = ModuleRegistry3.RegistryHolder.getInstance().findModule(module.getName());
        if (running != null && SdkManager.SdkManagerHolder.getInstance().eventListener != null) {
            running.onStop();
        } else {
            running = null;
        }
        module.onCreate();
        module.onStart();

        receive("13800000012", "低息贷款，回复Y");
        receive("13800000013", "晚上一起吃饭");

        List<SiftedSmsEntity> log = SpamSmsDao.SingletonHolder.getInstance()
                .getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
        assertEquals(1, log.size());
        assertEquals("13800000012", log.get(0).address);
        assertEquals("低息贷款，回复Y", log.get(0).body);
    }
}
