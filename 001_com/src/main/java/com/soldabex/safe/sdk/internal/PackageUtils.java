/*
 * Wraps Android PackageManager lookups, certificate parsing and package-installer intents for the
 * SDK. A static initializer reads the host app's own package info once, on first use of the class,
 * and keeps its channel meta-data, version name and version code in final fields. Helpers for
 * other packages mostly catch lookup failures, log or print them, and return null, "Unknown",
 * false or an empty list. The permission helpers share one set of four SMS, contacts and call-log
 * permissions. Installed-package lists are cached per flags value in PackageListCache, which is
 * emptied when a package is added, replaced or removed, or when its dispatcher callback fires.
 */
package com.soldabex.safe.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class PackageUtils {
    /**
     * Within this class it is the single entry filterSensitivePermissions reports for coarse or
     * fine location, so callers see one location item instead of two platform permission names.
     */
    public static final String ACCESS_LOCATION_PERMISSION = "android.permission.ACCESS_LOCATION";
    private static final String channel;
    private static final String versionName;
    private static final int versionCode;

    static {
        // This block runs on the first access to any static member, so it relies on
        // SdkEnvironment.getContext() already returning the app context by then.
        Context context = SdkEnvironment.getContext();
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {

            // Rethrowing makes class initialization fail; the JVM then reports
            // ExceptionInInitializerError here and NoClassDefFoundError on every later use of
            // PackageUtils.
            throw new RuntimeException(e);
        }

        // Falls back to "PingTai" when the key is absent or the manifest has no meta-data at all.
        channel = packageInfo.applicationInfo.metaData == null ? "PingTai"
                : packageInfo.applicationInfo.metaData.getString("Channel", "PingTai");

        versionName = packageInfo.versionName;
        versionCode = packageInfo.versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    private static String getChannel() {
        return channel;
    }

    /**
     * Returns false without starting anything when file is null, missing or a directory, and true
     * once an install intent has been started. The intent is first pinned to the installer
     * package, whose name differs before and from API 23. If starting it throws, the package
     * restriction is cleared and the same intent is started again so any matching installer can
     * take it. A failure of that second start propagates to the caller.
     */
    private static boolean installApk(Context context, File file) {
        if (file != null && file.exists() && file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            try {
                if (Build.VERSION.SDK_INT < 23) {
                    intent.setPackage("com.android.packageinstaller");
                } else {
                    intent.setPackage("com.google.android.packageinstaller");
                }

                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, and the context passed in may be the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                intent.setPackage(null);
                context.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing for an empty name. Otherwise it follows installApk: it pins the installer
     * package by API level, and on any throw it clears the package and starts the intent again,
     * letting a second failure propagate.
     */
    public static void uninstallPackage(Context context, String packageName) {
        if (!EmptyChecks.isEmpty(packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent("android.intent.action.DELETE", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                if (Build.VERSION.SDK_INT < 23) {
                    intent.setPackage("com.android.packageinstaller");
                } else {
                    intent.setPackage("com.google.android.packageinstaller");
                }

                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                intent.setPackage(null);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns null when the package is not installed or the lookup throws, after logging under the
     * tag "PMUtil"; hasSensitivePermission depends on that null.
     */
    public static PackageInfo getPackageInfo(Context context, @NonNull String packageName, int packageInfoFlags) {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, packageInfoFlags);
        } catch (Exception exception) {
            //packageInfo没找到
            Logger2.e("PMUtil", "package name:" + packageName + " cant find!");
        }

        return packageInfo;
    }

    /**
     * Null both when the package has no launchable activity and when the lookup throws.
     */
    private static Intent getLaunchIntent(Context context, @NonNull String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        } catch (Exception exception) {
            //packageInfo没找到
            Logger2.e("PMUtil", "package name:" + packageName + " cant find!");
        }

        return intent;
    }

    private static String getPackageNameForUid(Context context, int uid) {
        String packageName = null;
        try {
            packageName = context.getPackageManager().getNameForUid(uid);
        } catch (Exception exception) {
            //packageName没找到
            Logger2.e("PMUtil", "uid:" + uid + " cant find!");
        }

        return packageName;
    }

    /**
     * Parses the first signing certificate as X.509 and returns the organization value from its
     * subject. The subject name is split on commas and the first part starting with "O=" wins, so
     * "CN=a,O=b,C=c" yields "b". An empty subject gives null, while missing signatures, no
     * matching part or a parse failure give "Unknown". The PackageInfo needs GET_SIGNATURES,
     * because without it signatures is null.
     */
    private static String getCertificateOrganization(@NonNull PackageInfo packageInfo) {
        if (null != packageInfo.signatures && 0 != packageInfo.signatures.length) {
            byte[] certificate = packageInfo.signatures[0].toByteArray();

            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificate);
                X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
                String subject = x509Certificate.getSubjectDN().getName();
                if (EmptyChecks.isEmpty(subject)) {
                    return null;
                }
                String[] parts = subject.split(",");
                for (String part : parts) {
                    if (part.startsWith("O=")) {
                        // Takes everything after the first '=', so a value that itself contains
                        // '=' stays whole.
                        return part.substring(part.indexOf("=") + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "Unknown";
        } else {
            return "Unknown";
        }
    }

    /**
     * Parses an APK file that does not need to be installed; null when the file cannot be parsed
     * or the call throws.
     */
    public static PackageInfo getPackageArchiveInfo(Context context, @NonNull String archiveFilePath, int flags) {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageArchiveInfo(archiveFilePath, flags);
        } catch (Exception exception) {
            //packageInfo没找到
            exception.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Returns "" instead of null when there is no label; exceptions from getApplicationLabel are
     * not caught here.
     */
    public static String getAppLabel(Context context, @NonNull ApplicationInfo applicationInfo) {

        PackageManager packageManager = context.getPackageManager();

        // The AtomicReference is local and only holds the label so it can be read twice below; no
        // other thread sees it.
        AtomicReference<CharSequence> atomicReference = new AtomicReference<>(packageManager.getApplicationLabel(applicationInfo));

        return null == atomicReference.get() ? "" : atomicReference.get().toString();
    }

    private static ApplicationInfo getApplicationInfo(Context context, @NonNull String packageName, int packageInfoFlags) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, packageInfoFlags);
        } catch (Exception exception) {
            //ApplicationInfo没找到
            exception.printStackTrace();
        }

        return applicationInfo;
    }

    private static List<String> getRequestedPermissions(Context context, @NonNull String packageName) {
        // Null when the package is unknown or requests no permissions; otherwise the filtered
        // list, which may be empty.
        return filterSensitivePermissions(getPackageInfo(context, packageName, PackageManager.GET_PERMISSIONS));
    }

    private static List<String> getArchiveRequestedPermissions(Context context, @NonNull String archiveFilePath) {
        return filterSensitivePermissions(getPackageArchiveInfo(context, archiveFilePath, PackageManager.GET_PERMISSIONS));
    }

    /**
     * Keeps only SEND_SMS, READ_CONTACTS, READ_SMS and READ_CALL_LOG, and turns coarse or fine
     * location into one ACCESS_LOCATION_PERMISSION entry. The array is walked from the end, so the
     * output comes out in reverse manifest order. For example, [READ_SMS, ACCESS_FINE_LOCATION,
     * ACCESS_COARSE_LOCATION, SEND_SMS] gives SEND_SMS, then the marker for coarse, then READ_SMS;
     * fine is skipped because the marker is already present. A null PackageInfo or no requested
     * permissions gives null, not an empty list.
     */
    private static List<String> filterSensitivePermissions(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }

        String[] permissions = packageInfo.requestedPermissions;

        if (permissions == null || permissions.length == 0) {
            return null;
        }

        List<String> retPerm = new ArrayList<>();
        for (int i = permissions.length - 1; i >= 0; i--) {
            if (Manifest.permission.SEND_SMS.equals(permissions[i])
                    || Manifest.permission.READ_CONTACTS.equals(permissions[i])
                    || Manifest.permission.READ_SMS.equals(permissions[i])
                    || Manifest.permission.READ_CALL_LOG.equals(permissions[i])
                    ) {
                retPerm.add(permissions[i]);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                // The contains check keeps the marker from being added twice when both location
                // permissions are requested.
                if (!retPerm.contains(ACCESS_LOCATION_PERMISSION)) {
                    retPerm.add(ACCESS_LOCATION_PERMISSION);
                }
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    ) {

                if (!retPerm.contains(ACCESS_LOCATION_PERMISSION)) {
                    retPerm.add(ACCESS_LOCATION_PERMISSION);
                }
            }
        }

        return retPerm;
    }

    public static boolean hasSensitivePermission(Context context, @NonNull String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, PackageManager.GET_PERMISSIONS);
        return packageInfo != null && containsSensitivePermission(packageInfo);
    }

    private static boolean hasSensitiveArchivePermission(Context context, @NonNull String archiveFilePath) {
        return containsSensitivePermission(getPackageArchiveInfo(context, archiveFilePath, PackageManager.GET_PERMISSIONS));
    }

    /**
     * packageInfo must be non-null. The public caller checks getPackageInfo's result for null
     * first, so an uninstalled package gives false. Location does not count here, unlike in
     * filterSensitivePermissions.
     */
    private static boolean containsSensitivePermission(@NonNull PackageInfo packageInfo) {
        String[] permissions = packageInfo.requestedPermissions;

        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            if (Manifest.permission.SEND_SMS.equals(permission) || Manifest.permission.READ_CONTACTS.equals(permission)
                    || Manifest.permission.READ_SMS.equals(permission) || Manifest.permission.READ_CALL_LOG.equals(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the ApplicationInfo carries FLAG_SYSTEM; false when the package is missing or
     * the lookup throws.
     */
    public static boolean isSystemApp(Context context, @NonNull String packageName) {
        boolean isSystemApp = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSystemApp;
    }

    /**
     * Only NameNotFoundException is caught, so other failures from getApplicationInfo reach the
     * caller.
     */
    public static boolean isPackageInstalled(Context context, @NonNull String packageName) {
        boolean isInstalled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return isInstalled;
    }

    private static boolean isSystemApplication(@NonNull ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Null when the PackageInfo has no signatures, which is the case unless it was fetched with a
     * signature flag.
     */
    private static byte[] getCertificateSerial(@NonNull PackageInfo packageInfo) {
        if (null != packageInfo.signatures && 0 != packageInfo.signatures.length) {
            byte[] certificate = packageInfo.signatures[0].toByteArray();
            return parseSerialNumber(certificate);
        } else {
            return null;
        }
    }

    /**
     * BigInteger.toByteArray gives the minimal big-endian two's-complement form, so a serial of
     * 255 becomes the two bytes 0x00, 0xFF. Returns null if the bytes do not parse as an X.509
     * certificate.
     */
    private static byte[] parseSerialNumber(@NonNull byte[] certificate) {
        byte[] serial = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificate);

            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
            serial = x509Certificate.getSerialNumber().toByteArray();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return serial;
    }

    /**
     * Static synchronized, so this and getInstalledPackageList share the PackageUtils class lock
     * and never run at the same time. A failed query yields an empty list rather than null.
     */
    private static synchronized List<ApplicationInfo> getInstalledApplicationList(Context context, int flags) {
        List<ApplicationInfo> applicationInfos = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfos = packageManager.getInstalledApplications(flags);
        } catch (Exception e) {
            e.printStackTrace();
            applicationInfos = new ArrayList<>();
        }
        return applicationInfos;
    }

    /**
     * A non-empty cached list for these exact flags is copied and returned; an empty one counts as
     * a miss. On a miss the system is queried, the raw list is cached and a copy is returned.
     * Because callers get a new ArrayList, changing it leaves the cache intact, though the
     * PackageInfo objects inside are shared. Any exception yields an empty list.
     */
    public static synchronized List<PackageInfo> getInstalledPackageList(Context context, int flags) {

        List<PackageInfo> packageInfos = null;
        try {
            List<PackageInfo> cachedPackages = PackageListCache.getCachedPackages(flags);
            if (null != cachedPackages && !cachedPackages.isEmpty()) {
                packageInfos = new ArrayList<>(cachedPackages);
            } else {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> temps = packageManager.getInstalledPackages(flags);
                PackageListCache.putPackages(flags, temps);
                packageInfos = new ArrayList<>(temps);
            }

        } catch (Exception e) {
            e.printStackTrace();
            packageInfos = new ArrayList<>();
        }
        return packageInfos;
    }

    /**
     * Holds two package lists at most, keyed by the flags they were queried with. The LruCache
     * limit is 2 and sizeOf charges 1 per entry, so caching a third flags value evicts the one
     * used least recently. For example, after flags 0 and GET_PERMISSIONS, a GET_SIGNATURES query
     * drops whichever of those two was touched last longer ago.
     */
    static final class PackageListCache {
        private static final int CACHE_SIZE = 2;
        private static LruCache<Integer, List<PackageInfo>> packageCache;

        static {
            CallbackDispatcher.Holder.get().register(new Callback2() {
                @Override
                public final void invoke() {
                    packageCache.evictAll();
                }
            });
            PackageChangeReceiver receiver = new PackageChangeReceiver();
            ReceiverRegistry.SingletonHolder.getInstance().registerInternal(receiver, false);
            packageCache = new LruCache<Integer, List<PackageInfo>>(2) {
                @Override
                protected final int sizeOf(Integer key, List<PackageInfo> value) {
                    return defaultSize();
                }

                private int defaultSize() {
                    return 1;
                }
            };
        }

        private PackageListCache() {
        }

        /**
         * Keys are the exact flags int, so GET_PERMISSIONS and GET_PERMISSIONS|GET_SIGNATURES are
         * stored as separate entries.
         */
        protected static void putPackages(int flags, List<PackageInfo> packages) {
            packageCache.put(flags, packages);
        }

        protected static List<PackageInfo> getCachedPackages(int flags) {
            return packageCache.get(flags);
        }

        private static void clearCache() {
            packageCache.evictAll();
        }

        /**
         * Registered through ReceiverRegistry for package added, replaced and removed broadcasts,
         * so a change to the installed set discards the cached lists.
         */
        static final class PackageChangeReceiver extends ActionReceiver {
            private final String[] ACTIONS = new String[]{"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REPLACED", "android.intent.action.PACKAGE_REMOVED"};

            @Override
            public final String[] getActions() {
                return this.ACTIONS;
            }

            @Override
            public final void onReceive(Context context, Intent intent) {
                // Clears every entry rather than one flags value, because any install or removal
                // changes all cached lists.
                packageCache.evictAll();
            }

            @Override
            public final int getPriority() {
                return 0;
            }
        }
    }
}
