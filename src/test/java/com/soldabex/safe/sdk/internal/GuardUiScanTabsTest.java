package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan page the harass settings open: a QR-code tab first and a URL tab second, titled from
 * "sn_titles"; the protection logs' view pages its three logs (calls, SMS, surfing).
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiScanTabsTest {

    @Test
    public void scanPageHasQrThenUrlTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(TabPagerFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        ViewPager pager = (ViewPager) activity.findViewById(skin.getId("common_pager"));
        TabLayout tabs = (TabLayout) activity.findViewById(skin.getId("common_tab_layout"));
        ScanManagerFragment.TabPagerAdapter adapter = (ScanManagerFragment.TabPagerAdapter) pager.getAdapter();

        assertEquals(2, tabs.getTabCount());
        assertEquals(skin.getStringArray("sn_titles")[1], tabs.getTabAt(1).getText().toString());
        assertTrue(adapter.getItem(0) instanceof QrScanFragment);
        assertTrue(adapter.getItem(1) instanceof UrlScanFragment);
        assertEquals(skin.getString("sn_test"), activity.getToolbar().getTitle());
    }

    @Test
    public void safeLogsViewPagesCallSmsAndSurfLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(TabPagerFragment.class)).setup().get();
        CommonManagerView view = new CommonManagerView();
        view.setContext(activity);
        view.create(activity.getLayoutInflater());

        view.setupPager(2);

        SkinProxy skin = ThemeManager.getSkin();
        ViewPager pager = (ViewPager) view.findView(skin.getId("common_pager"));
        TabLayout tabs = (TabLayout) view.findView(skin.getId("common_tab_layout"));
        assertEquals(3, tabs.getTabCount());
        assertEquals("上网防护", tabs.getTabAt(2).getText().toString());
        assertTrue(((CommonManagerView.SafeLogsPagerAdapter) pager.getAdapter()).getItem(2) instanceof SurfLogFragment);
    }
}
