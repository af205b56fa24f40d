package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.soldabex.safe.module.antivirus.presenter.VirusNotifyActivity;
import com.soldabex.safe.sdk.internal.AvIgnoreTable;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;

import com.soldabex.stub.GuardStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialog that a found virus opens: "ignore" puts the app on the ignore list, "uninstall" asks
 * the system to remove it; both close the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusDialogTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        AvIgnoreTable.getInstance().deleteAll();
    }

    private VirusNotifyActivity open() {
        Intent intent = new Intent(app, VirusNotifyActivity.class);
        intent.putExtra(VirusNotifyActivity.EXTRA_CONTENT, "Bad app<br/>Trojan");
        intent.putExtra(VirusNotifyActivity.EXTRA_PKG_NAME, "com.example.bad");
        intent.putExtra(VirusNotifyActivity.EXTRA_APP_NAME, "Bad app");
        return Robolectric.buildActivity(VirusNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void ignorePutsTheAppOnTheIgnoreList() {
        VirusNotifyActivity activity = open();
        assertTrue(((TextView) activity.findViewById(ThemeManager.getSkin().getResId("message")))
                .getText().toString().contains("Trojan"));
        assertFalse(AvIgnoreTable.getInstance().hasPackage("com.example.bad"));

        activity.findViewById(ThemeManager.getSkin().getResId("btn_n")).performClick();

        assertTrue(AvIgnoreTable.getInstance().hasPackage("com.example.bad"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallAsksTheSystemToRemoveTheApp() {
        VirusNotifyActivity activity = open();

        activity.findViewById(ThemeManager.getSkin().getResId("btn_p")).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.example.bad", started.getDataString());
        assertFalse(AvIgnoreTable.getInstance().hasPackage("com.example.bad"));
        assertTrue(activity.isFinishing());
    }
}
