/*
 * Builds intents that open a host activity for a MainFragment subclass, choosing the activity by
 * launch type, and starts them from a Context, Fragment or Activity. Each start method builds its
 * intent first and does nothing when the caller or the built intent is null. Target class names
 * are formed from the running package name taken from ContextHolder, as that name plus a suffix
 * such as .NewTaskActivity.
 */
package com.soldabex.safe.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.soldabex.safe.sdk.internal.ContextHolder;

/**
 * 启动Main配置
 */

public class LaunchFactory {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private LaunchFactory() {

    }
    /**
     * 启动类型
     */
    public static class Type {
        //新栈中开启
        public static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK;
        //栈顶开启
        public static final int SINGLE_TOP = Intent.FLAG_ACTIVITY_SINGLE_TOP;
        /**
         * Each type equals an Intent flag, so a type goes straight into setFlags.
         */
        public static final int EXCLUDE_FROM_RECENT = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
    }

    /**
     * Lets callers defer building the intent; the start methods call create once and skip a null
     * result.
     */
    public interface Creator {
        Intent create();
    }

    public static Intent create(@NonNull Class<? extends MainFragment> cls) {
        // Null bundle and type 0, which leads to StandardActivity with no flags.
        return create(cls, null);
    }

    public static Intent create(@NonNull Class<? extends MainFragment> cls, Bundle bundle) {
        return create(cls, bundle, 0);
    }

    /**
     * Picks the target activity by exact match on type. A combination such as NEW_TASK|SINGLE_TOP
     * matches none and goes to StandardActivity, but all of its flags are still applied. The
     * fragment class and bundle travel under the keys "main_fragment" and "main_bundle".
     */
    public static Intent create(@NonNull Class<? extends MainFragment> cls, Bundle bundle, int type) {
        Intent intent = new Intent();
        String packageName = ContextHolder.getContext().getPackageName();

        if (type == Type.NEW_TASK) {
            intent.setComponent(new ComponentName(packageName, packageName + ".NewTaskActivity"));
        } else if (type == Type.SINGLE_TOP) {
            intent.setComponent(new ComponentName(packageName, packageName + ".SingleTopActivity"));
        } else if (type == Type.EXCLUDE_FROM_RECENT) {
            intent.setComponent(new ComponentName(packageName, packageName + ".ExcludeRecentActivity"));
        }  else  {
            intent.setComponent(new ComponentName(packageName, packageName + ".StandardActivity"));
        }
        // setFlags replaces any earlier flags; type 0 leaves none set.
        intent.setFlags(type);
        // A null bundle is still stored under the key.
        intent.putExtra("main_bundle", bundle);
        intent.putExtra("main_fragment", cls);
        return intent;
    }

    public static void start(Context context, @NonNull Class<? extends MainFragment> cls) {
        if (context != null) {
            // This overload skips the null check on the intent because create always returns one.
            context.startActivity(create(cls));
        }
    }

    public static void start(Context context, @NonNull Creator creator) {
        if (context != null) {
            Intent intent = creator.create();
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void start(Fragment fragment, @NonNull Creator creator) {
        if (fragment != null) {
            Intent intent = creator.create();
            if (intent != null) {
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * The request code comes back to this activity's onActivityResult.
     */
    public static void startForResult(Activity activity, @NonNull Creator creator, int code) {
        if (activity != null) {
            Intent intent = creator.create();
            if (intent != null) {
                activity.startActivityForResult(intent, code);
            }
        }
    }

    /**
     * Same as the Activity variant, but the result is delivered to the fragment.
     */
    public static void startForResult(Fragment fragment, @NonNull Creator creator, int code) {
        if (fragment != null) {
            Intent intent = creator.create();
            if (intent != null) {
                fragment.startActivityForResult(intent, code);
            }
        }
    }
}
