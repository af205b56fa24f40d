/*
 * Keeps per-user avatar images as files in an external-storage folder named by username, with an
 * in-memory cache in ImageLoader2 keyed by file path. loadBitmap tries that cache first and falls
 * back to decoding the file, caching the result. setImageUri runs an AvatarSaveTask on
 * TaskManager. The task resolves the source Uri to a file, decodes it downsampled to about 480
 * pixels, writes it as JPEG to the avatar path, and refreshes the cache entry. A success callback
 * then posts an event.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class AvatarManager implements ImageLoader {
    private static final AvatarManager INSTANCE = new AvatarManager();

    private AvatarManager() {
    }

    public static AvatarManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the username is empty or external storage is not mounted. Otherwise it
     * creates the folder if needed and returns a path such as <external>/SoldaBex/Images/user1.
     */
    private static String buildAvatarPath(String username) {
        if (!TextUtils.isEmpty(username)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SoldaBex" + File.separator + "Images");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            return dirFile + File.separator + username;
        }
        return null;
    }

    @Override
    public Bitmap loadBitmap(String username) {
        Bitmap bitmap = null;
        if ((username != null) && (username.length() != 0)) {
            String imagePath = buildAvatarPath(username);
            if (imagePath != null) {
                if (imagePath.length() > 0) {
                    bitmap = ImageLoader2.get(ImageLoader2.forAsset(imagePath));
                }
                // Cache miss: decode from disk, and cache only if decoding succeeded so a missing
                // file is retried next time.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null)
                        ImageLoader2.put(ImageLoader2.forAsset(imagePath), bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Paths with no scheme or a file scheme are used as is. Content Uris are looked up through
     * MediaStore's DATA column. Any other scheme, a null Uri, or an empty or absent row yields
     * null.
     */
    private static String resolveUriPath(Uri contentUri) {
        String path = null;
        if (contentUri != null) {
            String uriScheme = contentUri.getScheme();
            if (uriScheme == null) {
                path = contentUri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
                path = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = SdkEnvironment.getContext().getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0)
                            path = cursor.getString(column_index);
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    @Override
    public void setImageUri(String username, Uri imageUri) {
        // The path is null when storage is unmounted; the task then skips the save because
        // compressAndSave returns early.
        String imagePath = buildAvatarPath(username);
        CacheKey cacheKey = ImageLoader2.forAsset(imagePath);
        try {
            AvatarSaveTask task = new AvatarSaveTask(imageUri, imagePath, cacheKey);
            task.setCallback(new LoadCallback<Boolean>() {
                @Override
                public void onFailure(Throwable t) {

                }

                @Override
                public void onSuccess(Boolean result) {
                    showSuccessMessage();
                }

                private void showSuccessMessage() {
                    EventMessage message = new EventMessage("heart_header_icon_success");
                    EventBus.Holder.getInstance().post(message);
                }
            });
            TaskManager.getDefault().execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds. The second decodes with a sample
     * size from the longer side divided by 480, truncated. Example: 1000x2000 gives 2000/480 =
     * 4.16, so a sample size of 4. The result is written as JPEG at quality 80.
     */
    private void compressAndSave(Uri contentUri, final String imagePath) {
        if (imagePath == null) {
            return;
        }
        String filePath = resolveUriPath(contentUri);
        if (TextUtils.isEmpty(filePath))
            return;
        Bitmap bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        bitmap = BitmapFactory.decodeFile(resolveUriPath(contentUri), opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int size = 0;
        float width = 480f;
        float height = 480f;
        // Example: 1920x1080 gives 1920/480 = 4. A square image is sized by its width.
        if (w >= h && w > width) {
            size = (int) (opts.outWidth / width);
        } else if (w < h && h > height) {
            size = (int) (opts.outHeight / height);
        }
        // Covers images already within 480.
        if (size <= 0) {
            size = 1;
        }
        opts.inSampleSize = size;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap == null)
            return;
        // Compresses into memory first, so the file is only opened once there is encoded data to
        // write.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background job for setImageUri. After saving, it re-decodes the target file into the cache
     * under the same key so loadBitmap does not serve the old image. It always returns false.
     */
    final class AvatarSaveTask extends Task<Boolean> {
        private Uri sourceUri;
        private String targetPath;
        private CacheKey cacheKey;

        AvatarSaveTask(Uri imageUri, String imagePath, CacheKey cacheKey) {
            this.sourceUri = imageUri;
            this.targetPath = imagePath;
            this.cacheKey = cacheKey;
        }

        @Override
        public Boolean execute() {
            compressAndSave(sourceUri, targetPath);
            ImageLoader2.put(this.cacheKey, BitmapFactory.decodeFile(this.targetPath));
            return false;
        }
    }
}
