/*
 * Extends the encrypted JSON request into a multipart/form-data upload carrying either one file or
 * a map of bitmaps sent as PNG parts. Each constructor sums the expected payload size into
 * totalLength. getBody builds the jsonString part. writeParts streams the file or bitmap parts and
 * the closing boundary into a given stream, reporting percent progress against totalLength and
 * stopping once canceled is set.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.os.Build;

import com.soldabex.safe.common.http.volley.GuardMultipartUploadFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>文件上传请求
 */
final class MultipartUploadRequest extends EncryptedJsonRequest {
	private static final String LOG_TAG = "MultipartRequest";
	private ProgressListener2<JSONObject> progressListener;
	private final String boundaryPrefix = "--";
	/**
	 * Made unique per construction millisecond, and shared by getBodyContentType and every part
	 * written.
	 */
	private final String BOUNDARY;
	private final String lineEnd = "\r\n";
	private long totalLength;
	private Map<String, Bitmap> bitmaps;
	private File file;
	private GuardMultipartUploadFormat format;

	public MultipartUploadRequest(int method, String url, String jsonString, String multipartFile, ProgressListener2<JSONObject> progressListener, Response.ErrorListener errorListener) {
		super(method, url, jsonString, progressListener, errorListener);
		BOUNDARY = "TextFileUpload-" + System.currentTimeMillis();
		this.progressListener = progressListener;
		if (multipartFile != null) {
			file = new File(multipartFile);
			// A null path leaves file null and totalLength 0, so writeParts then writes only the
			// closing boundary.
			totalLength = (int) file.length();
		}
		this.format = GuardMultipartUploadFormat.FILE;
	}

	public MultipartUploadRequest(int method, String url, String jsonString, Map<String, Bitmap> bitmaps, ProgressListener2<JSONObject> progressListener, Response.ErrorListener errorListener) {
		super(method, url, jsonString, progressListener, errorListener);
		BOUNDARY = "TextFileUpload-" + System.currentTimeMillis();
		this.bitmaps = bitmaps;
		this.progressListener = progressListener;
		if (bitmaps != null && bitmaps.size() > 0) {
			Set<String> keySet = bitmaps.keySet();
			for (String key : keySet) {
				Bitmap bitmap = bitmaps.get(key);
				if (bitmap != null) {
					// totalLength counts in-memory bitmap bytes, not compressed PNG size, so
					// progress is measured against decoded size.
					totalLength += getBitmapByteCount(bitmap);
				}
			}
		}
		this.format = GuardMultipartUploadFormat.BITMAP;
	}

	private static int getBitmapByteCount(Bitmap bitmap) {
		// Older versions use row bytes times height. For example, 400 row bytes and 300 rows give
		// 120000.
		return Build.VERSION.SDK_INT >= 19 ? bitmap.getAllocationByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public final String getBodyContentType() {
		return "multipart/form-data;charset=UTF-8;boundary=" + BOUNDARY;
	}

	/**
	 * 用来构造头和正文的请求体：
	 */
	@Override
	public final byte[] getBody() {
		byte[] result = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Only the jsonString part goes here. With an empty body, dos stays empty and null is
			// returned.
			if (body != null && body.length() > 0) {
				String jsonString = super.body;
				dos.writeBytes(boundaryPrefix + BOUNDARY + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"jsonString\"" + lineEnd);
				dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.writeBytes(jsonString + lineEnd);
			}
			if (dos.size() != 0) {
				result = bos.toByteArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final void writeParts(DataOutputStream dos) {
		try {
			// With totalLength 0, only the closing boundary is written.
			if (totalLength > 0) {
				long writeSize = 0;
				int progress = 0;
				switch (format) {
					case FILE:
						dos.writeBytes(boundaryPrefix + BOUNDARY + lineEnd);
						dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd);
						dos.writeBytes(lineEnd);
						FileInputStream fileIns = new FileInputStream(file);
						//设置每次写入3145728bytes
						int bufferSize = (int) (totalLength / 20);
						// Example: a 1000000-byte file gives a 50000-byte buffer, about 20 reads.
						// A file under 20 bytes gives 0 and falls back to the cap.
						if (bufferSize > 3145728 || bufferSize <= 0) {
							bufferSize = 3145728;
						}
						byte[] buffer = new byte[bufferSize];
						int length;
						// Reports 0 before any bytes so listeners see the start.
						progressListener.onProgress(0);
						while ((length = fileIns.read(buffer)) > 0) {
							//将数据写入到输出流当中
							dos.write(buffer, 0, length);
							writeSize += length;
							// Example: 500000 of 1000000 bytes written gives 50.
							progress = (int) (writeSize * 100 / totalLength);
							// After a cancel, the chunk just written is not reported and the
							// closing boundary is skipped.
							if (canceled) {
								break;
							}
							progressListener.onProgress(progress);
						}
						//写换行符
						dos.writeBytes(lineEnd);
						fileIns.close();
						break;
					case BITMAP:
						Set<String> keySet = bitmaps.keySet();
						for (String key : keySet) {
							Bitmap bitmap = bitmaps.get(key);
							if (bitmap != null) {
								dos.writeBytes(boundaryPrefix + BOUNDARY + lineEnd);
								dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + key + ".png\"" + lineEnd);
								dos.writeBytes(lineEnd);
								// PNG is lossless, so the quality argument 0 does not reduce
								// quality.
								bitmap.compress(Bitmap.CompressFormat.PNG, 0, dos);
								dos.writeBytes(lineEnd);
								// Adds the same memory size that totalLength summed, so the last
								// bitmap reaches 100.
								writeSize += getBitmapByteCount(bitmap);
								progress = (int) (writeSize * 100 / totalLength);
								if (canceled) {
									// This break leaves only the for loop; the switch break comes
									// after it.
									break;
								}
								progressListener.onProgress(progress);
							}
						}
						break;
				}
			}
			// The closing boundary ends with a trailing "--" and is left out after a cancel.
			if (!canceled) dos.writeBytes(boundaryPrefix + BOUNDARY + boundaryPrefix + lineEnd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeJsonPart(DataOutputStream dos, String jsonString) throws IOException {
		dos.writeBytes(boundaryPrefix + BOUNDARY + lineEnd);
		dos.writeBytes("Content-Disposition: form-data; name=\"jsonString\"" + lineEnd);
		dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
		dos.writeBytes(lineEnd);
		dos.writeBytes(jsonString + lineEnd);
	}
}
