/*
 * Turns the sources named by CacheKeys into Bitmaps: package and archive icons, image files,
 * contact photos, skin drawables and network images. Every path reads the SdkEnvironment context,
 * and icons and skin resources funnel through drawableToBitmap. BitmapCache.loadBitmap is the
 * caller and caches any non-null bitmap returned. On a disk miss, loadFromRequest returns null and
 * later stores the downloaded bitmap in both BitmapCache and DiskBitmapCache before notifying the
 * requester. Most failures end in a null result.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

final class BitmapLoader
{

    static Bitmap getApkIcon(String path)
    {
        PackageInfo info = PackageUtils.getPackageArchiveInfo(SdkEnvironment.getContext(), path, 0);
        if (info == null)
            return null;

        // Point the archive's application info at the file so its icon can be loaded
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        return drawableToBitmap(appInfo.loadIcon(SdkEnvironment.getContext().getPackageManager()));
    }

    static Bitmap getPackageIcon(String packageName)
    {
        Bitmap result = null;
        try
        {
            PackageManager pm = SdkEnvironment.getContext().getPackageManager();
            // A package that is not installed throws NameNotFoundException, which leaves result
            // null.
            Drawable drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            result = drawableToBitmap(drawable);
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        return result;
    }

    static Bitmap loadFileBitmap(String path)
    {
        if (path == null || path.length() == 0)
            return null;

        Bitmap bitmap = null;
        try
        {
            // decodeFile returns null for a missing or undecodable file rather than throwing.
            bitmap = BitmapFactory.decodeFile(path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    static Bitmap getContactPhoto(String number)
    {
        Context context = SdkEnvironment.getContext();
        number = PhoneNumberHelper.normalizePhoneNumber(number);
        // Appending the normalized number to the phone filter URI asks the contacts provider for
        // rows matching that number.
        Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI + "/filter/" + number);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        Bitmap photo = null;
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // Only the first matching row is used; its contact id selects the photo, and
                // decodeStream yields null when the contact has no photo stream.
                Long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
                photo = BitmapFactory.decodeStream(input);
            }
            cursor.close();
        }
        if (photo == null)
        {
            // Fallback keyed by the computeKey value contacts_default. The first time,
            // BitmapCache.get misses, loadBitmap matches none of its key types and returns null,
            // so the skin's home_ic_my drawable is rendered and stored for later calls.
            CacheKey key = new CacheKey()
            {
                @Override
                public Object computeKey()
                {
                    return defaultKey();
                }

                private String defaultKey()
                {
                    return "contacts_default";
                }
            };
            photo = BitmapCache.instance.get(key);
            if (photo == null)
            {
                photo = drawableToBitmap(ThemeManager.getSkin().getDrawable("home_ic_my"));
                BitmapCache.instance.put(key, photo);
            }
        }
        return photo;
    }

    private static Bitmap loadContactPhoto(Context context, String numberText)
    {
        // Same lookup and fallback as getContactPhoto, but against the context passed in.
        numberText = PhoneNumberHelper.normalizePhoneNumber(numberText);
        Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI + "/filter/" + numberText);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        Bitmap photo = null;
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                Long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
                photo = BitmapFactory.decodeStream(input);
            }
            cursor.close();
        }
        if (photo == null)
        {
            CacheKey key = new CacheKey()
            {
                @Override
                public Object computeKey()
                {
                    return defaultKey();
                }

                private String defaultKey()
                {
                    return "contacts_default";
                }
            };
            photo = BitmapCache.instance.get(key);
            if (photo == null)
            {
                photo = drawableToBitmap(ThemeManager.getSkin().getDrawable("home_ic_my"));
                BitmapCache.instance.put(key, photo);
            }
        }
        return photo;
    }

    static Bitmap loadFromRequest(final CacheKeys.RequestKey key)
    {
        final String source = key.source;
        if (source == null || source.length() == 0)
            return null;

        // A disk hit returns at once, and BitmapCache.loadBitmap then keeps it in memory too.
        Bitmap bitmap = DiskBitmapCache.INSTANCE.get(source);
        if (bitmap != null)
            return bitmap;

        // Not cached on disk: fetch asynchronously and report through the key's listener
        HttpClient2.loadBitmap(source, key.width, key.height, new ResultCallback3()
        {
            @Override
            public void onSuccess(Object value)
            {
                Bitmap bitmap = (Bitmap)value;
                deliver(bitmap);
            }

            private void deliver(Bitmap bitmap)
            {
                // Both caches are filled before the listener runs, so a listener that calls
                // BitmapCache.get finds the bitmap in memory.
                if (bitmap != null)
                {
                    try
                    {
                        BitmapCache.instance.put(key, bitmap);
                        DiskBitmapCache.INSTANCE.put(source, bitmap);
                        if (key.listener != null)
                        {
                            // The listener is held weakly, so one that has been collected gets no
                            // callback.
                            ImageLoadListener listener = key.listener.get();
                            if (listener != null)
                            {
                                listener.onSuccess(source, bitmap);
                            }
                        }
                    }
                    catch (OutOfMemoryError ignored)
                    {
                        // An OutOfMemoryError while storing fires the memory-pressure callbacks
                        // and skips the listener, so the requester hears of neither success nor
                        // failure.
                        ignored.printStackTrace();
                        CallbackDispatcher.Holder.get().dispatch();
                    }
                }
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                if (key.listener != null)
                {
                    ImageLoadListener listener = key.listener.get();
                    if (listener != null)
                    {
                        listener.onFailure(source);
                    }
                }
            }
        }, null);
        // The download result never reaches this return value; callers get null and must rely on
        // the listener.
        return null;
    }

    static Bitmap getResourceIcon(boolean appScoped, String name)
    {
        // appScoped reads from the default skin, otherwise from the skin currently active in
        // ThemeManager.
        return drawableToBitmap((appScoped ? ThemeManager.getDefaultSkin()
                : ThemeManager.getSkin()).getDrawable(name));
    }

    static Bitmap drawableToBitmap(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        else
        {
            // Drawables without an intrinsic size report -1, which the max below turns into a 1x1
            // bitmap.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // Opaque drawables use RGB_565 at 2 bytes per pixel and others ARGB_8888 at 4 to keep
            // alpha, so a 48x48 opaque icon takes 4,608 bytes instead of 9,216.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            // Bounds cover the whole canvas, so the drawable is scaled to fill the bitmap sized
            // for it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

}
