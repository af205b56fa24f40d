/*
 * Defines one CacheKey subclass per bitmap source. Each holds the package-visible fields the
 * loaders read and answers computeKey with a string identity built from those fields.
 * BitmapCache.loadBitmap picks the loader by which subclass it receives, so a new source needs
 * both a new key class here and a branch there.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

final class CacheKeys
{
    static final class ApkKey extends CacheKey
    {
        String apkPath;

        @Override
        public Object computeKey()
        {
            return getKey();
        }

        ApkKey(File target)
        {
            // Stores the absolute path, so a relative and an absolute File for the same location
            // give the same identity.
            this.apkPath = target.getAbsolutePath();
        }

        private String getRawPath()
        {
            return apkPath;
        }

        public String getKey()
        {
            return apkPath;
        }
    }

    static final class PackageKey extends CacheKey
    {
        String packageName;

        @Override
        public Object computeKey()
        {
            return getKey();
        }

        PackageKey(String packageName)
        {
            this.packageName = packageName;
        }

        private String getRawName()
        {
            return packageName;
        }

        public String getKey()
        {
            return packageName;
        }
    }

    static final class ScopedKey extends CacheKey
    {
        String name;
        boolean appScoped;

        @Override
        public Object computeKey()
        {
            return buildKey();
        }

        ScopedKey(String name, boolean appScoped)
        {
            this.name = name;
            this.appScoped = appScoped;
        }

        private String buildKey()
        {
            // The identity names the package of the app or of the active skin: with appScoped true
            // and name bg it is key_ plus the app package plus _bg, so one name under two skins
            // yields two entries. Non-scoped keys read the skin each time computeKey runs.
            return appScoped ? "key_" + SdkEnvironment.getContext().getPackageName() + "_" + name
                    : "key_" + ThemeManager.getSkin().getPackageName() + "_" + name;
        }

        /**
         * Returns the scope flag, not the identity; computeKey gives the string.
         */
        public boolean getKey()
        {
            return appScoped;
        }

        public String getName()
        {
            return name;
        }
    }

    static final class RequestKey extends CacheKey
    {
        String source;
        /**
         * Held weakly so a pending request does not keep its listener alive.
         */
        WeakReference<ImageLoadListener> listener;
        int width;
        int height;

        RequestKey(String source, ImageLoadListener listener)
        {
            // Both dimensions are 0 here, and they still form part of the identity.
            this(source, 0, 0, listener);
        }

        RequestKey(String source, int width, int height, ImageLoadListener listener)
        {
            this.source = source;
            this.listener = new WeakReference<ImageLoadListener>(listener);
            this.width = width;
            this.height = height;
        }

        @Override
        public Object computeKey()
        {
            return formatKey();
        }

        private String formatKey()
        {
            // Size is part of the identity: source avatar at 100 by 50 gives avatar_w_100_h_50, so
            // one source at two sizes is cached twice, while getKey returns only source.
            return String.format(Locale.getDefault(), "%s_w_%d_h_%d", source, width, height);
        }

        public String getKey()
        {
            return source;
        }

        final WeakReference<ImageLoadListener> getListener()
        {
            return listener;
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }
    }

    static final class ContactKey extends CacheKey
    {
        String value;

        @Override
        public Object computeKey()
        {
            return getKey();
        }

        public String getKey()
        {
            return value;
        }

        ContactKey(String value)
        {
            this.value = value;
        }

        private String getRawValue()
        {
            return value;
        }
    }

    static final class FileKey extends CacheKey
    {
        String filePath;

        FileKey(String filePath)
        {
            this.filePath = filePath;
        }

        private String getRawPath()
        {
            return filePath;
        }

        @Override
        public Object computeKey()
        {
            return getKey();
        }

        public String getKey()
        {
            return filePath;
        }
    }
}
