/*
 * Routes each launch and shows nothing itself: the stored first-run flag leads to the first-launch
 * screen, otherwise the splash screen opens. This activity finishes on both paths, so it does not
 * stay on the back stack.
 */
package cn.com.wo.activity;

import cn.com.wo.FirstLaunchActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.wo.cache.PreferenceStore;

public class UsageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean firstRun = PreferenceStore.getInstance(this).isFirstRun();
        if (firstRun) {
            Intent intent = new Intent(this, FirstLaunchActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
