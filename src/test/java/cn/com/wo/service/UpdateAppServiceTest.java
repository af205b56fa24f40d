package cn.com.wo.service;

import static org.junit.Assert.assertEquals;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** The update: the notification's "url" and "version" become one download named after the version. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateAppServiceTest.LegacyStorageRequest.class)
public class UpdateAppServiceTest {

    /**
     * The app targets SDK 27, where a download may go to any folder of the external storage;
     * Robolectric's request allows only the standard folders from SDK 29 on, whatever the target.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    public void updateIsQueuedWithTheVersionInItsName() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/apk/wo.apk").putExtra("version", "5.1");
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class, intent).create().get();
        service.onHandleIntent(intent);

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(dm).getRequestCount());
        assertEquals("沃门户V5.1.apk", String.valueOf(Shadows.shadowOf(Shadows.shadowOf(dm).getRequest(0)).getTitle()));
    }
}
