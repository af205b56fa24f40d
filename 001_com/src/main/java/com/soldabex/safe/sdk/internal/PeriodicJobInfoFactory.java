/*
 * Builds the JobInfo for a periodic polling job: any network, no idle or charging condition, kept
 * across reboot, and on API 26 and above only when the battery is not low.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.TimeUnit;

public final class PeriodicJobInfoFactory extends JobInfoFactory {

  private long intervalSeconds;

  public PeriodicJobInfoFactory(Context context, long intervalSeconds) {
    super(context);
    this.intervalSeconds = intervalSeconds;
  }

  @SuppressLint("MissingPermission")
  @Override
  protected JobInfo buildJobInfo(Context context) {
    JobInfo temp = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      JobInfo.Builder builder = JobCompat.createBuilder(context);
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      builder.setRequiresDeviceIdle(false);
      builder.setRequiresCharging(false);
      // Persisting across reboot needs the RECEIVE_BOOT_COMPLETED permission, which is why the
      // lint check is suppressed above.
      builder.setPersisted(true);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the period is always 15 minutes and intervalSeconds is ignored. On API 21 to
        // 23 the interval is used as given; for example, 300 seconds becomes 300000 ms.
        builder.setPeriodic(TimeUnit.MINUTES.toMillis(15));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        builder.setPeriodic(TimeUnit.SECONDS.toMillis(intervalSeconds));
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setRequiresBatteryNotLow(true);
      }

      temp = builder.build();
    }
    // The result is null below API 21.
    return temp;
  }

}
