package cn.com.wo.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.wo.R;

import com.velroto.reverselookup.VelrotoWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The caller-ID page: the app's start has set the library up, and the switch turns recognition on. */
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
    }
}
