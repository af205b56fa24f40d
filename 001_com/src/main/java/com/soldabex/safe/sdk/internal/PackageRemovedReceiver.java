/*
 * Listens for package-removed broadcasts, with the filter set to the highest priority and the
 * "package" data scheme. On each broadcast it logs the EXTRA_REPLACING flag. For a removal that is
 * not part of a replace, it submits to TaskManager an AsyncLoader whose execute returns null and
 * whose callbacks are empty.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class PackageRemovedReceiver extends ActionReceiver {

    private final String[] actions = new String[]{Intent.ACTION_PACKAGE_REMOVED};

    @Override
    public String[] getActions() {
        return actions;
    }

    @Override
    public void configureFilter(String action, IntentFilter filter) {
        super.configureFilter(action, filter);
        filter.setPriority(Integer.MAX_VALUE);
        // Package broadcasts carry a package: data URI, so a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_REPLACING is true when the removal is part of an update; a missing extra counts as
        // false.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        intent.getData().getEncodedSchemeSpecificPart();

        LogUtils2.e("Optimizer", "pkg replacing:" + replacing);
        // 不是被替换的
        if (!replacing) {
            AsyncLoader<String[]> task = new AsyncLoader<String[]>(new LoadCallback<String[]>() {
                @Override
                public void onSuccess(String[] result) {
                }

                @Override
                public void onFailure(Throwable e) {

                }
            }) {
                @Override
                public String[] execute() {
                    return null;
                }
            };
            TaskManager.getDefault().execute(task);
        }
    }
}
