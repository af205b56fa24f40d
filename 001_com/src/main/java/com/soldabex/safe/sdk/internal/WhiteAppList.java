/*
 * Keeps a whitelist of package names in a text file, one name per line, inside a .dir folder next
 * to the app's files directory, and uses it to pick out user apps. readWhiteList loads the file;
 * writeWhiteList replaces it, appendWhiteList adds to its end and removeFromWhiteList rewrites it
 * without the given names. pruneMissingEntries rewrites the file keeping only names whose package
 * can still be looked up. listUserApps returns installed non-system packages that no whitelist
 * entry matches. A default list is read from the opt/whitelist asset, and listLauncherPackages
 * returns the packages that handle the home intent.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class WhiteAppList {

	/**
	 * 读取白名单列表
	 *
	 * @return 返回白名单包名列表，如果处理异常，返回空列表。
	 */
	public static List<String> readWhiteList() {
		// Each line becomes one entry exactly as read, blank lines included; readLine strips the
		// \r\n endings that the write methods add.
		List<String> ret = new ArrayList<String>();
    	File file = getWhiteListFile();
        // getWhiteListFile creates a missing file, so a fresh install reads an empty file and gets
        // an empty list.
        if (file.exists() && file.isFile() && file.length() > 0) {
            InputStreamReader reader;
            try {
                reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bfreader = new BufferedReader(reader);
                String line = null;

                while ((line = bfreader.readLine()) != null) {
                    ret.add(line);
                }
                bfreader.close();
            } catch (Exception e) {
                // A read error returns the lines collected so far, since ret is filled as the file
                // is read.
                e.printStackTrace();
            }
        }

        return ret;
	}

	/**
	 * 删除已经不存在包名
	 *
	 * @param listener 为空时不处理
	 */
	private static void pruneMissingEntries(WhiteAppListener listener) {
		if (listener != null) {
			List<String> packages = readWhiteList();
			List<String> updated = new ArrayList<String>();
			if (packages.size() > 0) {
				final PackageManager pm = SdkEnvironment.getContext().getPackageManager();

				for (final String name: packages) {
					// A name is kept when PackageUtils returns package info for it.
					PackageInfo p = PackageUtils.getPackageInfo(SdkEnvironment.getContext(), name, PackageManager.GET_SIGNATURES);
					if (p != null) {
						ScanResult.ContactScanResult item = new ScanResult.ContactScanResult();
						item.packageName = p.packageName;
						item.label = pm.getApplicationLabel(p.applicationInfo).toString();
						item.versionName = p.versionName;
						updated.add(name);
					}
				}

				// The file is rewritten only when some entry was dropped; for example, 3 names
				// with 1 no longer installed writes the remaining 2.
				if (packages.size() != updated.size()) {
					writeWhiteList(updated);
				}
			}

			updated.size();
		}
	}

	private static void writeWhiteList(List<String> list) {
		FileOutputStream out = null;
		try {
			try {
				// Opening without append truncates the file, so it ends up holding exactly the
				// given names, each followed by \r\n; an empty list leaves it empty.
				out = new FileOutputStream(getWhiteListFile());
				out.write("".getBytes());
				for (String str : list) {
					out.write((str + "\r\n").getBytes());
				}
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 直接将list中的包名写入到白名单文件当中
     *
     * @param list
     */
    private static void appendWhiteList(List<String> list) {
    	FileOutputStream out = null;
		try {
			try {
				// Opening in append mode keeps the existing lines, so names already in the file
				// can end up listed twice.
				out = new FileOutputStream(getWhiteListFile(), true);
				for (String str : list) {
					out.write((str + "\r\n").getBytes());
				}
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 从白名单中清除list里面包名
     * @param list
     */
    private static void removeFromWhiteList(List<String> list) {
		List<String> update = readWhiteList();
		// removeAll drops every occurrence of each given name, duplicates included, using exact
		// string comparison.
		update.removeAll(list);
		writeWhiteList(update);
    }

	/**
	 * 列举出不在白名单中的已安装用户程序
	 * @param listener 扫描回调
	 */
	private static List<ScanResult.ContactScanResult> listUserApps(WhiteAppListener listener) {

		final PackageManager pm = SdkEnvironment.getContext().getPackageManager();
		List<ScanResult.ContactScanResult> ret = new ArrayList<ScanResult.ContactScanResult>();
		List<PackageInfo> installed = PackageUtils.getInstalledPackageList(SdkEnvironment.getContext(),
				PackageManager.GET_SIGNATURES);
		List<String> white = readWhiteList();

		for (final PackageInfo p : installed) {
			// Apps with FLAG_SYSTEM are never listed, whatever the whitelist holds.
			if (!isSystemApp(p.applicationInfo)) {
				boolean inWhite = false;
				for (String name : white) {
					// Entries match by substring, not equality: an entry "com.a" matches both
					// "com.a.b" and "x.com.ab".
					if (p.packageName.contains(name)) {
						inWhite = true;
						break;
					}
				}
				if (!inWhite) {
					ScanResult.ContactScanResult item = new ScanResult.ContactScanResult();
					item.packageName = p.packageName;
					item.label = pm.getApplicationLabel(p.applicationInfo).toString();
					item.versionName = p.versionName;
					ret.add(item);
				}
			}
		}

		if (listener != null) {
			ret.size();
		}

		return ret;
	}

	private static boolean isSystemApp(ApplicationInfo app) {
		// A null ApplicationInfo counts as a non-system app.
		return app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * 白名单文件
	 * @return 白名单文件
	 */
	private static File getWhiteListFile() {
		// The folder sits in the parent of getFilesDir, that is, the app's data directory.
		String path = SdkEnvironment.getContext().getFilesDir().getParent() + File.separator + ".dir";
		if (!new File(path).exists()) {
			File f = new File(path);
			if (f.mkdirs()) {
				// These permissions are set only when mkdirs creates the folder: readable and
				// executable by everyone, writable by the owner only.
				f.setReadable(true, false);
				f.setExecutable(true, false);
				f.setWritable(true, true);
			}
		}

		File ret = new File(path, "whiteApp.txt");
		if (!ret.exists()) {
			try {
				// A failed create is printed and the File is still returned; readWhiteList then
				// sees no file and returns an empty list.
				ret.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 读取assets下保存的默认白名单 opt/whitelist，读到空行为止
	 * @return 白名单包名列表
     */
	public static List<String> readAssetWhiteList() {
		List<String> ret = new ArrayList<String>();
		try {
			InputStreamReader reader;
			// Unlike readWhiteList, this reader uses the platform default charset.
			reader = new InputStreamReader(SdkEnvironment.getContext().getResources().getAssets().open("opt/whitelist"));
			BufferedReader bfreader = new BufferedReader(reader);
			String line = null;

			while ((line = bfreader.readLine()) != null && line.length() > 0) {
				ret.add(line);
			}

			bfreader.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static List<String> listLauncherPackages() {
		List<String> launcherPackages = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Only activities that accept the default category are returned, and a package with
		// several home activities appears once for each.
		List<ResolveInfo> infoList = SdkEnvironment.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : infoList) {
			// Entries without activity info or a package name are skipped.
			if (null == info || null == info.activityInfo || null == info.activityInfo.packageName) {
				continue;
			}

			launcherPackages.add(info.activityInfo.packageName);
		}

		return launcherPackages;
	}

	interface WhiteAppListener {
		public abstract void onStart();
		public abstract void onFinish();
	}
}
