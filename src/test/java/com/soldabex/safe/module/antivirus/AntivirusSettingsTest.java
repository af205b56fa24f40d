package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.AvPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The antivirus settings the scan and library-update screens keep: the cloud scan switch, the
 * library version, and the mark that a new library drops the scanned-app cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusSettingsTest {

    @Before
    public void setUp() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudScanLibraryVersionAndCacheMark() {
        AvPreferences prefs = AvPreferences.getInstance();
        // The cloud scan is on until switched off.
        assertTrue(prefs.isCloudScanEnabled());
        prefs.setCloudScanEnabled(false);
        assertFalse(prefs.isCloudScanEnabled());

        prefs.setDbVersion("20240105");
        assertEquals("20240105", prefs.getDbVersion());

        // A library put in place (as an earlier test's may have been) sets the mark; a scan clears it.
        prefs.setDbUpdated(false);
        assertFalse(AvPreferences.prefs.getBoolean("virus_clear_cache", false));
        prefs.setDbUpdated(true);
        assertTrue(AvPreferences.prefs.getBoolean("virus_clear_cache", false));
    }
}
