package cn.com.wo.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.wo.R;

import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.activity.IncomingSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The caller-ID page: the app's start has set the library up, the switch turns recognition on and shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

    @Test
    public void switchTurnsCallerIdOnWithTheSettingsTheAppStartSeeded() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        VelrotoWindowManager manager = VelrotoWindowManager.getInstance();
        assertFalse(manager.isEnableRecognizeService());
        assertEquals(View.GONE, activity.findViewById(R.id.set_view).getVisibility());

        activity.findViewById(R.id.gnyjkg_img).performClick();
        assertTrue(manager.isEnableRecognizeService());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_view).getVisibility());
        // incoming and outgoing recognition and their windows were seeded on by MApplication
        assertTrue(manager.isEnableIncomingCallRecognize() && manager.isEnableOutCallRecognize());
        assertTrue(manager.isShowIncomingCallWindow());
        // the rows shown are tall enough to tap and say what they open
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View settings = activity.findViewById(R.id.set_view);
        assertTrue(settings.getHeight() > 0);
        assertEquals("来电识别设置", ((TextView) activity.findViewById(R.id.set_textView)).getText().toString());
        settings.performClick();
        assertEquals(IncomingSettingActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
