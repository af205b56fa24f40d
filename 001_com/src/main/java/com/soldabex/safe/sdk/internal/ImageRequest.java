/*
 * Fetches an image over HTTP and decodes it into a Bitmap that fits within maxWidth by maxHeight.
 * parseNetworkResponse runs every decode under one shared lock and turns an OutOfMemoryError into
 * an error response. doParse first reads only the image bounds and resolves the target size with
 * resolveTargetSize according to the scale type. It then decodes at a power-of-two sample size
 * from computeSampleSize and scales down the rest of the way. deliverResponse hands the result to
 * the listener.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.soldabex.safe.http.internal.HttpRequest;
import com.soldabex.safe.http.internal.ServerException;

/**
 * Description: A request for retrieving a Bitmap from a URL.
 *
 */

public final class ImageRequest extends HttpRequest<Bitmap> {
    /**
     * The lock is static, so it is shared by every ImageRequest and only one image is decoded at a
     * time across all of them.
     */
    private static final Object decodeLock = new Object();

    private final Response.ResponseListener<Bitmap> listener;
    private final int maxWidth;

    private final int maxHeight;
    private ImageView.ScaleType scaleType;
    private final Bitmap.Config decodeConfig;
    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
    public ImageRequest(String url, Response.ResponseListener<Bitmap> listener,
                        int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                        Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        retryPolicy = new DefaultRetryPolicy(1000, 2, 2f);
        this.listener = listener;
        this.decodeConfig = decodeConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * Works on one axis at a time: A is the axis being solved and B is the other, so doParse calls
     * it twice with the arguments swapped, and a target of 0 means that axis has no limit. Example
     * for a 1000x500 image with limits 200x200: for width the ratio is 500/1000 = 0.5, so height
     * at width 200 would be 100, which is not above 200, and width is 200. For height the ratio is
     * 2, so width at height 200 would be 400 > 200, and height becomes 200 / 2 = 100.
     */
    private static int resolveTargetSize(int targetA, int targetB, int actualA, int actualB,
            ImageView.ScaleType scaleType) {
        int result;

        if (targetA == 0 && targetB == 0) {
            // If a and B dimension of the image is not to be changed, just return the actual dimension
            result = actualA;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            // If scale type is FIT_XY and if target A dimension is not 0, just return A dimension
            // normally strechihing image's B to max allowed bounds.
            result = (targetA == 0 ? actualA : targetA);
        } else {
            if (targetA == 0) {
                // Only B is limited, so A follows the image's aspect ratio: a 1000x500 image with
                // targetB 100 gives 100 / 500 * 1000 = 200.
                result = (int) ((double) targetB / actualB * actualA);
            } else if (targetB == 0) {
                result = targetA;
            } else {
                double aRatio = (double) actualB / (double) actualA;
                double bWithTargetARatio = targetA * aRatio;
                // CENTER_CROP covers the box instead of fitting inside it. For the same 1000x500
                // image the width step finds 100 < 200, so width is 200 / 0.5 = 400 while height
                // stays 200, giving 400x200.
                if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                    if (bWithTargetARatio < targetB) {
                        result = (int) (targetB / aRatio);
                    } else {
                        result = targetA;
                    }
                } else {
                    if (bWithTargetARatio > targetB) {
                        result = (int) (targetB / aRatio);
                    } else {
                        result = targetA;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (decodeLock) {
            // An OutOfMemoryError thrown while decoding becomes an error response carrying the
            // byte count and URL in the log, instead of escaping the request.
            try {
                return doParse(response);
            } catch (OutOfMemoryError e) {
                HttpLog.error("Caught OOM for %d byte image, url=%s", response.data.length, url);
                return Response.error(new ServerException(e));
            }
        }
    }

    /**
     * The real guts of parseNetworkResponse. Broken out for readability.
     */
    private Response<Bitmap> doParse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // With no limits on either axis, the image is decoded at full size using only the
        // requested config.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = resolveTargetSize(
                    maxWidth,
                    maxHeight,
                    actualWidth,
                    actualHeight,
                    scaleType
            );

            int desiredHeight = resolveTargetSize(
                    maxHeight,
                    maxWidth,
                    actualHeight,
                    actualWidth,
                    scaleType
            );

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // Sampling can only shrink by powers of two, so this decode may still be larger than
            // desired. The check below scales the rest of the way and recycles the intermediate
            // bitmap.
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight,
                    desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth
                    || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap means the bytes could not be decoded, and this is reported as an error
        // that carries the response. On success the result carries cache data parsed from the
        // response headers.
        if (bitmap == null) {
            return Response.error(new ServerException(response));
        } else {
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * 将解码后的图片交给此请求的监听器。
     *
     * @param response The parsed response returned by
     * {@link #parseNetworkResponse(NetworkResponse)}
     */
    private void deliverBitmap(Bitmap response) {
        listener.onResponse(response);
    }

    /**
     * Return the largest power-of-two divisor for use in downscaling a bitmap
     * that will not result in the scaling past the desired dimensions.
     *
     * @param actualWidth Actual width of the bitmap
     * @param actualHeight Actual height of the bitmap
     * @param desiredWidth Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    private static int computeSampleSize(int actualWidth, int actualHeight,
            int desiredWidth, int desiredHeight) {
        // Using the smaller ratio keeps both sides at or above their desired sizes. When 1000x500
        // is decoded for 200x100, both ratios are 5. n doubles from 1 to 2 to 4 and stops before
        // 8, so the sample size is 4 and the image decodes at 250x125 before the final scaling.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }
}
