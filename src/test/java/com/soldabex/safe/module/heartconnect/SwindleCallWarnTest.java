package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.soldabex.safe.module.heartconnect.presenter.SwindleCallWarnActivity;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Swindle-call warning: the warning screen shows the detail it was opened with, and confirming
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwindleCallWarnTest {

    @Test
    public void warningShowsDetailAndConfirmCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the SDK's start does before any guard screen opens.
        GuardStart.begin();
        String detail = "13800000000 疑似诈骗电话，请勿转账";
        Intent intent = new Intent(app, SwindleCallWarnActivity.class).putExtra("detail", detail);

        SwindleCallWarnActivity activity =
                Robolectric.buildActivity(SwindleCallWarnActivity.class, intent).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        TextView message = (TextView) activity.findViewById(skin.getResId("tv_warn_msg"));
        assertEquals(detail, message.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(skin.getResId("confirm")).performClick();
        assertTrue(activity.isFinishing());
    }
}
