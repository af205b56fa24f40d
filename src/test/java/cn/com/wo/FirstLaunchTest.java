package cn.com.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.com.wo.activity.SplashActivity;
import cn.com.wo.activity.UsageActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.db.dao.ShanPingDao;
import cn.com.wo.db.domain.ShanPingItem;
import cn.com.wo.publicui.URLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;

/** The launcher's first-launch guide: shown on the first run only; its last page's button opens the flash screen, whose link a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The activity that the system starts from the home screen. */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void guideRunsOnceAndItsLastPageOpensTheFlashScreen() {
        Intent guide = next(Robolectric.buildActivity(UsageActivity.class, launcher()).setup().get());
        assertEquals(FirstLaunchActivity.class.getName(), guide.getComponent().getClassName());

        FirstLaunchActivity activity = Robolectric.buildActivity(FirstLaunchActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.first_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.but_start).performClick();
        assertEquals(ShanPinActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance(activity).isFirstRun());

        Intent again = next(Robolectric.buildActivity(UsageActivity.class, launcher()).setup().get());
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void aTapOnTheFlashScreensLinkOpensOnlyTheLinkPage() {
        ShanPingItem item = new ShanPingItem();
        item.setId("7");
        item.setUrl("/nowhere/7.png");
        item.setLnk("http://page/7");
        new ShanPingDao().addItems(RuntimeEnvironment.getApplication(), Arrays.asList(item));

        ShanPinActivity flash = Robolectric.buildActivity(ShanPinActivity.class).setup().get();
        flash.findViewById(R.id.shanpin_iv).performClick();
        assertEquals(URLActivity.class.getName(), next(flash).getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(next(flash));
    }
}
