/*
 * Loads downscaled bitmaps of local image files for the gallery adapters, doing the decoding off
 * the calling thread. load and loadRotated first look in the Universal Image Loader's memory cache
 * under an MD5 of the path and size. On a miss they return null and queue a job on a five-thread
 * pool, which reads a JPEG copy from the images cache directory or decodes the source through
 * decodeSampled. The result, possibly null, reaches the LoadCallback through a Handler made on the
 * calling thread. loadRotated can also apply the EXIF orientation and scale to a screen width
 * before saving the copy.
 */
package cn.com.wo.gallery.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.wo.config.AppConfig;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类用于图库的图片加载类
 */
public class ImageLoader {
	
	/**
	 * ImageLoader 实例
	 */
	private static ImageLoader instance = new ImageLoader(); 
	
	/**
	 * 线程池
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(5); 
	
	/**
	 * 图片保存的路径
	 */
	public static final String imagesDir = AppConfig.cacheDir+"/images";
	
	/**
	 * app图片保存路径
	 */
	public static final String rootDir = AppConfig.cacheDir;
	
	/**
	 * 图片缓存路径
	 */
	public static final String thumbDir = AppConfig.cacheDir+"/image_h";
	
	/**
	 * Fallback decoder when reading a cached thumbnail file runs out of memory.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader universalLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	
	/**
	 * 内存缓存空间
	 */
	private MemoryCache memoryCache;
	
	
	/**
	 * 取唯一实例
	 */
	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * The memory cache is fetched once, here, while the class initializes, and getCached reads
	 * only that cache.
	 */
	private ImageLoader() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 10; // 拿总内存的1/10来当缓存大小
		memoryCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
	}

	/**
	 * 加载图片
	 * 
	 * @param path
	 *            原始图的路径
	 * @param point
	 *            缩放后的大小
	 * @param callback
	 *            加载回调接口
	 * @return 内存缓存中的图片，没有时为null
	 */
	public Bitmap load(String path, Point point, LoadCallback callback) {
		// 宽或高为0时使用默认大小
		if(point.x == 0)
			point.x = 200;
		// Both zero checks write into the caller's Point itself, so a Point shared by an adapter
		// keeps 200 by 300 afterwards.
		if(point.y == 0)
			point.y = 300;
		Log.i("picdev", "path<<"+path+" x<<"+point.x+", y<<"+point.y);
		Bitmap bitmap = null;
		// The key hashes the path followed by both sizes, e.g. "/a.jpg" at 200 by 300 hashes
		// "/a.jpg200300"; the same string names the cached file in the images directory.
		bitmap = getCached(md5(path+point.x+point.y));
		
		// Created on the calling thread, which must therefore have a Looper (such as the main
		// thread); the callback runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.onImageLoaded((Bitmap) msg.obj, path);
			}
		};
		
		// On a cache hit no job is queued and the callback is never called for this request.
		if (bitmap == null) {
			executor.execute(new Runnable() {
				public void run() {
					// x，y是缩放后的框大小
					File cacheFile = new File(getImagesDir(), md5(path+point.x+point.y));
					Bitmap thumb = null;
					// An existing file was produced for this same path and size, so it is decoded
					// as is, without sampling.
					if (cacheFile.exists()) {
						try {
							// An OutOfMemoryError here falls back to decoding through the Universal
							// Image Loader instead of failing the row.
							thumb = BitmapFactory.decodeFile(cacheFile.getPath());
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							thumb = universalLoader.loadImageSync("file://"+cacheFile.getPath());
						}
					} else {
						// If decoding returns null, compressToFile throws and the catch below
						// absorbs it, so no file is written and null still goes to the callback.
						thumb = decodeSampled(path, point == null ? 200 : point.x, point == null ? 200 : point.y);
						try {
							compressToFile(thumb, 80, cacheFile);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The message is sent even when thumb is null, so callbacks must check the
					// bitmap.
					Message msg = handler.obtainMessage();
					msg.obj = thumb;
					handler.sendMessage(msg);
					if (thumb != null) {
						cacheBitmap(ImageLoader.md5(path+point.x+point.y), thumb);
					}
				}

				
			});
		}
		return bitmap;
	}
	
	/**
	 * 读取并旋转后的图片
	 * 
	 * @param path
	 *            原始图路径
	 * @param point
	 *            缩放后的大小
	 * @param screenWidth
	 *            旋转后缩放到的宽度，为0时不旋转
	 * @param callback
	 *            加载回调接口
	 * @return 内存缓存中的图片，没有时为null
	 */
	public Bitmap loadRotated(String path,Point point, int screenWidth, LoadCallback callback) {
		
		Bitmap bitmap = null;
		bitmap = getCached(md5(path+point.x+point.y));
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.onImageLoaded((Bitmap) msg.obj, path);
			}
		};
		
		if (bitmap == null) {
			executor.execute(new Runnable() {
				public void run() {
					// 先读取缓存文件
					File cacheFile = new File(getImagesDir(),md5(path+point.x+point.y));				
					Bitmap thumb = null;
					// A cached file is reused only when non-empty and under 200 KB; e.g. a 250 KB
					// file is rebuilt from the source.
					if (cacheFile.exists() && (cacheFile.length() / 1024) < 200 && cacheFile.length() != 0) { 
						thumb = BitmapFactory.decodeFile(cacheFile.getPath());
						if (thumb == null) // 文件损坏
							thumb = decodeAndRotate(path,point, screenWidth, cacheFile);
					} else {
						thumb = decodeAndRotate(path,point, screenWidth, cacheFile);
					}
					Message msg = handler.obtainMessage();
					msg.obj = thumb;
					handler.sendMessage(msg);
					
					cacheBitmap(md5(path+point.x+point.y), thumb);

				}

				// Decodes the source sampled to point; with a nonzero screenWidth it rotates by
				// the EXIF angle and scales so the final width equals screenWidth, saving at
				// quality 100, otherwise it saves unrotated at quality 70. Any exception,
				// including one from a null decode, is printed and the sampled bitmap is returned
				// as it stands.
				private Bitmap decodeAndRotate(String path,Point point, int screenWidth, File cacheFile) {
					Bitmap bitmap = decodeSampled(path, point != null ? point.x : 0, point != null ? point.y : 0);
					try {
						if (screenWidth != 0) {
							// 根据图片的旋转和宽度整体缩放：读取旋转
							int orientation = readOrientation(path);
							Log.i("picdev", "旋转角度<<"+orientation);
							// 进行图片的旋转和缩放
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							Matrix matrix = new Matrix();
							float scale;
							if (orientation == 90 || orientation == 270) {
								// A 90 or 270 degree orientation swaps the sides after rotation, so the
								// scale is based on height; e.g. screenWidth 1080 and height 540
								// gives scale 2.0.
								scale = (float) screenWidth / (float) height;
							} else {
								scale = (float) screenWidth / (float) width;
							}
							Log.i("picdev", "sc<<"+scale);
							matrix.postRotate(orientation);
							matrix.postScale(scale, scale);
							//避免长条图片
							if(((width/height) <=3) && ((height/width) <=3)) {
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
								compressToFile(bitmap, 100, cacheFile);
							}
						} else {
							compressToFile(bitmap, 70, cacheFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return bitmap;
				}

			});
		}

		return bitmap;
	}
	
	/**
	 * Empty, so getCached only returns what the Universal Image Loader's memory cache already holds.
	 */
	public void cacheBitmap(String path, Bitmap bitmap) {
		// 内存缓存未启用
	}

	private Bitmap getCached(String path) {
		return memoryCache.get(path);
	}

	/**
	 * Writes a JPEG at the given quality (0 to 100) and closes the stream even if compress throws;
	 * an IOException from opening the file reaches the caller.
	 */
	private static void compressToFile(Bitmap bitmap, int quality, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 从部分解码进行图片的缩放
	 */
	public Bitmap decodeSampled(String path, final int reqWidth,
			final int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, which calculateSampleSize reads.
		options.inJustDecodeBounds = true;		
		BitmapFactory.decodeFile(path, options);
		// A requested box more than 5 times longer one way adds 7 to the sample size; e.g. 100 by
		// 600 gives 600/100 = 6, which is over 5.
		int extraSample = 0, maxRatio = 5; // 宽高比大于这个值时加大缩放
		// The ratio test is skipped when either requested side is 0, as the integer division would throw.
		extraSample = reqWidth > 0 && reqHeight > 0 && ((reqHeight / reqWidth > maxRatio) || (reqWidth / reqHeight > maxRatio)) ? 7 : 0; 
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight) + extraSample;
		options.inTempStorage = new byte[16 * 1024];
		options.inJustDecodeBounds = false;
		// When the file decode gives null, the whole file is read into memory and decoded with the
		// same options; a read failure is printed and null returned.
		Bitmap bitmap=BitmapFactory.decodeFile(path, options);
		if(bitmap==null){
			byte[] data;
			try {
				data = readStream(new FileInputStream(new File(path)));
				bitmap=BitmapFactory.decodeByteArray(data, 0, data.length,options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * Reads to the end in 1 KB chunks; the input stream is left open for the caller.
	 */
	public byte[] readStream(InputStream inStream) throws IOException {    
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	       byte[] buffer = new byte[1024]; 
	        int len = 0;    
	        while( (len=inStream.read(buffer)) != -1){    
	            outStream.write(buffer, 0, len);    
	        }    
	        outStream.close();    
	        return outStream.toByteArray();    
	 } 

	/**
	 * Both ratios are taken against reqWidth and rounded; a source more than twice as tall as wide
	 * uses the width ratio plus 2, one more than twice as wide uses the height ratio plus 2,
	 * otherwise the smaller ratio plus 2. E.g. 4000 by 3000 with reqWidth 200 gives ratios 20 and
	 * 15, hence 17. A source within reqWidth on both sides gets 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		if (reqWidth == 0 || reqWidth == 0)
			return 1;
		// Raw height and width of image
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqWidth);
			final int widthRatio = Math.round((float) width
					/ (float) reqWidth);
			if (height > (width * 2)) {
				inSampleSize = widthRatio + 2;
			} else if (width > (height * 2)) {
				inSampleSize = heightRatio + 2;
			} else {
				int r = widthRatio;
				r = r < heightRatio ? r + 2 : heightRatio + 2;
				inSampleSize = r;
			}
		}
		Log.i("picinfo", "inSampleSize<<"+inSampleSize);
		return inSampleSize;
	}

	public interface LoadCallback {
		public void onImageLoaded(Bitmap bitmap, String path);
	}

	/**
	 * Returns 32 uppercase hex digits of the MD5 of the string's bytes in the platform default
	 * charset, or the input itself if the digest fails.
	 */
	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			return toHex(md.digest());
		} catch (Exception e) {
			// 失败时返回原字符串
		}
		return string;
	}

	/**
	 * Pads each byte to two digits, e.g. 0x0A becomes "0A" after upper-casing.
	 */
	public static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		String s;
		for (int i = 0; i < buffer.length; i++) {
			s = Integer.toHexString(0xFF & buffer[i]);
			sb.append(s.length() == 1 ? "0" + s : s);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * mkdir creates only the last path level, so the cache root must already exist for the
	 * directory to be made.
	 */
	public static String getImagesDir() {
		File file = new File(imagesDir);
		if(!file.exists())file.mkdir();
		return imagesDir;
	}
	
	public static String getThumbDir() {
		File file = new File(thumbDir);
		if(!file.exists())file.mkdir();
		return thumbDir;
	}

	/**
	 * Maps the EXIF orientation tag to degrees; flipped or transposed values, a missing tag and a
	 * read error all give 0.
	 */
	private static int readOrientation(String path) {
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				return 0;
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
