package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.soldabex.safe.theme.skin.SkinProxy;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The skin (as the SDK setup makes it) finds layouts, colours and animations by name under their
 * own resource types.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLookupTest {

    @Test
    public void skinLooksUpLayoutColorAndAnimByTheirTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        GuardStart.begin();
        SkinProxy skin = SkinContextWrapper.create(app, null, null);

        int layout = app.getResources().getIdentifier("activity_item", "layout", pkg);
        assertNotEquals(0, layout);
        assertEquals(layout, skin.getLayoutId("activity_item"));
        assertEquals(0xFFFF8C00, skin.getColor("nf_keep_state_color"));
        assertEquals(app.getResources().getIdentifier("fade_out", "anim", pkg), skin.getAnimId("fade_out"));
    }
}
