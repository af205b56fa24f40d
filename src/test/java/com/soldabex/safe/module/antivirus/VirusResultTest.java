package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.soldabex.safe.sdk.internal.ProgressItem;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ThreatListManager;
import com.soldabex.safe.sdk.internal.VirusAppEntity;
import com.soldabex.safe.sdk.internal.VirusResultFragment;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan result page: a found virus apk file shows under its group header on the first tab, and
 * the bottom button deletes it, after which the page shows that nothing is left.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusResultTest {

    @Test
    public void virusFileIsListedAndTheBottomButtonDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        File apk = new File(app.getCacheDir(), "trojan.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[32]);
        out.close();
        ProgressItem virus = new ProgressItem();
        virus.isApkFile = true;
        virus.apkPath = apk.getAbsolutePath();
        virus.appName = "Trojan";
        virus.flag = 1;
        List<VirusAppEntity> found = new ArrayList<>();
        found.add(virus);
        ThreatListManager.getInstance().classify(found);

        Bundle args = new Bundle();
        args.putInt(VirusResultFragment.ARG_CURRENT_ITEM, 0);
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(VirusResultFragment.class, args)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SkinProxy skin = ThemeManager.getSkin();
        ViewPager pager = (ViewPager) activity.findViewById(skin.getId("common_pager"));
        Fragment virusPage = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        View page = virusPage.getView();
        ListView list = (ListView) page.findViewById(skin.getId("av_result_listView"));
        // The group header, then the file.
        assertEquals(2, list.getAdapter().getCount());

        page.findViewById(skin.getId("av_result_bottom_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(apk.exists());
        // The row and its now empty group header are gone.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(skin.getId("av_notify_layout")).getVisibility());
    }
}
