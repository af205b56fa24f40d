package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback page checks what it sends: a malformed e-mail address is refused with the
 * wrong-address message and the page stays open; an empty question is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiFeedbackTest {

    @Test
    public void malformedEmailOrEmptyQuestionIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(FeedbackFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        ((EditText) activity.findViewById(skin.getResId("et_feedback_question"))).setText("扫描太慢");
        ((EditText) activity.findViewById(skin.getResId("et_feedback_email"))).setText("user@mail");
        activity.findViewById(skin.getResId("btn_feedback_submit")).performClick();

        assertEquals(skin.getStringByName("setting_wrong_email"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // an empty question asks for one
        ((EditText) activity.findViewById(skin.getResId("et_feedback_question"))).setText(" ");
        activity.findViewById(skin.getResId("btn_feedback_submit")).performClick();
        assertEquals(skin.getStringByName("setting_feedback_question_hint"), ShadowToast.getTextOfLatestToast());
    }
}
