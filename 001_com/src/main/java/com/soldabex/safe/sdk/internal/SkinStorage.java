/*
 * Reads and writes the chosen skin's file path and package name in the "theme" shared preferences,
 * and forwards skin and transition changes to ThemeManager.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class SkinStorage {
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_PACKAGE_NAME = "package_name";

    public static String getSavedSkinFilePath() {
         // Returns null when no skin was saved. ThemeManager.getSkin reads the same file and keys,
         // so the names here and there must stay in step.
         return ThemeManager.getInstance().getContext().getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }

    public static String getSavedSkinPackageName() {
        return ThemeManager.getInstance().getContext().getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).getString(KEY_PACKAGE_NAME, null);
    }

    private static synchronized void initTransition(ThemeStyle style) {
		ThemeManager.getInstance().startTransition(style);
    }

	private static synchronized void saveSkin(String filePath, String packageName) {
        Context context = ThemeManager.getInstance().getContext();
        // The skin is switched and the observers notified before the choice is persisted. apply
        // then writes to disk asynchronously.
        ThemeManager.getInstance().switchSkin(filePath, packageName);
		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, filePath);
		editor.putString(KEY_PACKAGE_NAME, packageName).apply();
	}
}
