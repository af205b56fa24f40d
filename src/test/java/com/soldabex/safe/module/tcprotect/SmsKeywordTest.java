package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.sdk.internal.ActionCallback;
import com.soldabex.safe.sdk.internal.CallFilterConfig;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.KeywordDao;
import com.soldabex.safe.sdk.internal.MessageDispatcher;
import com.soldabex.safe.sdk.internal.ModuleRegistry3;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.SmsDispatcher;
import com.soldabex.safe.sdk.internal.SmsHandlerChain;
import com.soldabex.safe.sdk.internal.SpamSmsDao;
import com.soldabex.safe.sdk.internal.TelecomProtectConfig;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import com.soldabex.stub.GuardStart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS keywords, from the protection settings (what the protection page's settings icon opens):
 * the keyword row shows, keywords added there block the SMS that hold them under the smart rule, a
 * keyword already in the list and one with a space are refused, and an SMS from an unknown number with no keyword passes the
 * smart rule (the SMS sifter finds it no spam).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsKeywordTest {

    @After
    public void tearDown() {
        KeywordDao.getInstance().deleteAll();
        SpamSmsDao.SingletonHolder.getInstance().deleteAll();
    }

    private static ActivityDefault open(Application app, Intent intent) {
        return Robolectric.buildActivity(ActivityDefault.class, intent).setup().get();
    }

    private static void addKeyword(ActivityDefault page, String keyword) {
        page.findViewById(ThemeManager.getSkin().getId("keyword_float_btn")).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ThemeManager.getSkin().getId("et_keywords"))).setText(keyword);
        dialog.getPositiveButton().performClick();
    }

    private static SmsTabbEntity sms(String address, String body) {
        SmsTabbEntity sms = new SmsTabbEntity();
        sms.address = address;
        sms.body = body;
        sms.date = 1700000000000L;
        return sms;
    }

    /** An SMS as the SMS receiver posts it to the running telecom-protect module. */
    private static void receive(String address, String body) {
        EventMessage event = new EventMessage("event_name_sms_receiver");
        event.args = new Object[]{sms(address, body)};
        MessageDispatcher.InstanceHolder.getInstance().post(event);
    }

    /** Sifts an SMS through the sifter's own entry, which says whether it passed. */
    private static String sift(String address, String body) {
        SmsTabbEntity sms = sms(address, body);
        final String[] verdict = {"none"};
        SmsDispatcher.getInstance().onSmsSifted(new SiftedSmsEntity(sms), new ActionCallback() {
            public void onSuccess() { verdict[0] = "blocked"; }
            public void onError() { verdict[0] = "passed"; }
            public void onComplete() { }
        });
        return verdict[0];
    }

    @Test
    public void ruleSifterPassesAnOrdinarySmsWhilePseudoUploadIsOn() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        GuardStart.begin();
        CallFilterConfig.Holder.getInstance().setPseudoSmsUploadEnabled(true);
        // Sifter mode 0: the rule sifter instead of the smart one.
        SmsHandlerChain.SmsFilterConfig.setPseudoMode(0);
        try {
            assertEquals("passed", sift("13800000025", "晚上一起吃饭"));
        } finally {
            SmsHandlerChain.SmsFilterConfig.setPseudoMode(TelecomProtectConfig.interval);
        }
    }

    @Test
    public void keywordsFromTheSettingsBlockTheirSms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        CallFilterConfig.Holder.getInstance().setRule(Rule.Common.SMART);

        ModuleRegistry3.RegistryHolder.getInstance().launchModule(app, "TcProtect", new Intent().putExtra("launch_flag", 1136));
        ActivityDefault settings = open(app, shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, settings.findViewById(ThemeManager.getSkin().getId("exclusive_layout")).getVisibility());
        settings.findViewById(ThemeManager.getSkin().getId("sms_keyword")).performClick();
        ActivityDefault keywords = open(app, shadowOf(app).getNextStartedActivity());
        addKeyword(keywords, "贷款");
        addKeyword(keywords, "发票");
        addKeyword(keywords, "贷款");
        assertEquals(ThemeManager.getSkin().getString("harass_keywords_already_exist"), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        addKeyword(keywords, "中 奖");
        assertEquals(ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), ShadowToast.getTextOfLatestToast());
        List<String> stored = new ArrayList<>();
        for (Object entity : KeywordDao.getInstance().findAllOrdered(" asc")) {
            stored.add(((KeywordEntity) entity).keyword);
        }
        assertEquals("[贷款, 发票]", stored.toString());

        receive("13800000021", "低息贷款，回复Y");
        receive("13800000022", "代开发票");
        receive("13800000023", "中 奖了吗？晚上一起吃饭");
        assertEquals("passed", sift("13800000024", "晚上一起吃饭"));

        List<SiftedSmsEntity> log = SpamSmsDao.SingletonHolder.getInstance()
                .getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
        assertEquals(2, log.size());
        for (SiftedSmsEntity entity : log) {
            assertEquals(Rule.Smart.KEYWORD.getValue(), entity.block_reason.getValue());
            assertFalse(entity.address.equals("13800000023") || entity.address.equals("13800000024"));
        }
    }
}
