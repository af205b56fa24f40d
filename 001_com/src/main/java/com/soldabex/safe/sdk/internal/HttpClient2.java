package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client for the guard cloud. A request posts its JSON payload as the form field
 * "jsonString" to the cloud address set by init (or to a given address), and hands the JSON
 * answer to the callback on the main thread. Requests sent with a tag can be cancelled by it.
 */
public final class HttpClient2 {

    /** Address of the guard cloud; set by init. */
    static volatile String baseUrl;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Map<Object, List<Call>> tagged = new HashMap<>();

    private HttpClient2() {
    }

    public static void init(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void request(Object payload, Object callback, Object tag) {
        post(baseUrl, payload, callback, tag);
    }

    public static void requestJsonTagged(Object payload, Object callback, Object tag) {
        post(baseUrl, payload, callback, tag);
    }

    public static void execute(Object payload, Object callback) {
        post(baseUrl, payload, callback, null);
    }

    public static void execute(Object payload, Object callback, Object tag) {
        post(baseUrl, payload, callback, tag);
    }

    public static void send(Object payload, Object callback) {
        post(baseUrl, payload, callback, null);
    }

    public static void send(Object payload, Object callback, Object tag) {
        post(baseUrl, payload, callback, tag);
    }

    /**
     * With a ProgressCallback the string is the path of a file sent along with the payload;
     * otherwise it is the address the payload is posted to.
     */
    public static void send(Object payload, String pathOrUrl, Object callback, Object tag) {
        if (callback instanceof ProgressCallback) {
            upload(payload, pathOrUrl, (ProgressCallback) callback, tag);
        } else {
            post(pathOrUrl, payload, callback, tag);
        }
    }

    public static void post(Object payload, Object callback, Object tag) {
        post(baseUrl, payload, callback, tag);
    }

    public static void sendRequest(Object payload, Object callback) {
        post(baseUrl, payload, callback, null);
    }

    /**
     * Posts the payload with the file as the multipart part "file".
     */
    public static void upload(Object payload, String filePath, ProgressCallback callback, Object tag) {
        File file = new File(filePath);
        if (!file.isFile()) {
            deliverError(callback, new IOException("no file " + filePath));
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jsonString", String.valueOf(payload))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(new Request.Builder().url(baseUrl).post(body).build(), callback, tag, false);
    }

    /**
     * Fetches the picture at source, scaled down to about w x h, for the callback; a non-null tag
     * lets cancel(tag) stop it.
     */
    public static void loadBitmap(final String source, final int w, final int h, final Object callback, final Object tag) {
        Call call = client.newCall(new Request.Builder().url(source).build());
        track(call, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    byte[] data = response.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    int sample = 1;
                    while (w > 0 && h > 0 && options.outWidth / (sample * 2) >= w
                            && options.outHeight / (sample * 2) >= h) {
                        sample *= 2;
                    }
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bitmap == null) {
                        deliverError(callback, new IOException("not a picture: " + source));
                    } else {
                        deliverSuccess(callback, bitmap);
                    }
                } catch (IOException e) {
                    deliverError(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Asks the cloud for a file by name (form field "download") and saves it as dir/fileName,
     * telling the callback the progress against the expected size.
     */
    public static void download(String name, final long size, final String dir, final String fileName,
                                final Object callback) {
        RequestBody body = new FormBody.Builder().add("download", String.valueOf(name)).build();
        Call call = client.newCall(new Request.Builder().url(baseUrl).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File target = new File(dir, fileName);
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (size > 0) {
                            deliverProgress(callback, (int) Math.min(100, done * 100 / size));
                        }
                    }
                    out.flush();
                    deliverSuccess(callback, target);
                } catch (IOException e) {
                    deliverError(callback, e);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> calls;
        synchronized (tagged) {
            calls = tagged.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public static void cancelRequests(Object tag) {
        cancel(tag);
    }

    private static void post(String url, Object payload, Object callback, Object tag) {
        if (url == null) {
            deliverError(callback, new IllegalStateException("HttpClient2 has no address; call init first"));
            return;
        }
        RequestBody body = new FormBody.Builder().add("jsonString", String.valueOf(payload)).build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback, tag, true);
    }

    /** Keeps a call under its tag, so that cancel(tag) can stop it. */
    private static void track(Call call, Object tag) {
        if (tag != null) {
            synchronized (tagged) {
                List<Call> calls = tagged.get(tag);
                if (calls == null) {
                    calls = new ArrayList<>(2);
                    tagged.put(tag, calls);
                }
                calls.add(call);
            }
        }
    }

    private static void enqueue(Request request, final Object callback, final Object tag, final boolean json) {
        final Call call = client.newCall(request);
        track(call, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                untag(tag, call);
                if (!call.isCanceled()) {
                    deliverError(callback, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                untag(tag, call);
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + response.code()));
                    } else if (json) {
                        deliverSuccess(callback, new JSONObject(text));
                    } else {
                        deliverSuccess(callback, text.length() == 0 ? null : new JSONObject(text));
                    }
                } catch (Exception e) {
                    deliverError(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void untag(Object tag, Call call) {
        if (tag != null) {
            synchronized (tagged) {
                List<Call> calls = tagged.get(tag);
                if (calls != null) {
                    calls.remove(call);
                    if (calls.isEmpty()) {
                        tagged.remove(tag);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void deliverSuccess(final Object callback, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof ResultCallback3) {
                    ((ResultCallback3<Object>) callback).onSuccess(result);
                } else if (callback instanceof ResultCallbackV2) {
                    ((ResultCallbackV2<Object>) callback).onResult(result);
                } else if (callback instanceof ResultCallback2) {
                    ((ResultCallback2<Object>) callback).onResult(String.valueOf(result));
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<Object>) callback).onSuccess(result);
                }
            }
        });
    }

    static void deliverError(final Object callback, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof ResultCallback3) {
                    ((ResultCallback3<?>) callback).onError(error);
                } else if (callback instanceof ResultCallbackV2) {
                    ((ResultCallbackV2<?>) callback).onError(error);
                } else if (callback instanceof ResultCallback2) {
                    ((ResultCallback2<?>) callback).onError();
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<?>) callback).onError(error);
                }
            }
        });
    }

    static void deliverProgress(final Object callback, final int progress) {
        if (callback instanceof ProgressCallback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ProgressCallback) callback).onProgress(progress);
                }
            });
        }
    }
}
