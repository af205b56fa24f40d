/*
 * Loads images for display, checking a local file first: if the file at the given path decodes, it
 * is used at once; otherwise a download task is run on the shared thread pool. The task fetches
 * the URL with 5-second connect and read timeouts and decodes the stream. It posts the bitmap
 * through a Handler to either an ImageView or an ImageLoadCallback, then writes it as JPEG to the
 * same path so the next load finds it locally. Hex, MD5 and cache-path helpers support naming and
 * placing those files.
 */
package com.velroto.reverselookup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageUtil{
	static final String LOG_TAG = ImageUtil.class.getSimpleName();
	
	/**
	 * 将图片的流数据转换成字节数组
	 * @param image
	 * @return
	 */
	public static byte[] bitmap2Bytes(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100; JPEG has no alpha channel, so transparency is not kept in the
		// bytes.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
	/**
	 * 字节数组转化为16进制字符串
	 * @param b
	 * @return
	 */
	public static String byteToHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking maps signed bytes to 0–255: byte -1 becomes 255 and prints as FF, and 0x0A
			// prints as a, padded to 0A.
			int v = b[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() == 1) {
				hv = "0" + hv;
			}
			sb.append(hv.toUpperCase());
		}
		return sb.toString();
	}

	public static String getCacheImgPath(Context context){
		// The shared root is filled only while it is still empty, so the first call fixes it for
		// all later calls; external storage is preferred, else the app cache directory.
		if("".equals(ApiConstants.cacheRootPath)){
			if(Utils.isExternalStorageAvailable()){
				ApiConstants.cacheRootPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/examplecorp/examplecorppegging_sdk/";
			}else{
				ApiConstants.cacheRootPath=context.getCacheDir().getAbsolutePath()+"/examplecorp/examplecorppegging_sdk/";
			}
		}
		return ApiConstants.cacheRootPath+"images/";
	}
	
	/**
	 * 获取本地文件图片
	 * @param path
	 * @return
	 */
	public static Bitmap getImageFromLocal(String path) {
		Bitmap res=null;
		File file=new File(path);
		if(file.exists()){
			res=BitmapFactory.decodeFile(path);
			// Whenever the file exists, its modification time is set to now, even if decoding
			// returned null.
			file.setLastModified(System.currentTimeMillis());			
		}
			
		return res;
	}

	public static Bitmap loadImage(String localPath,String url,ImageLoadCallback icl){

		String filepath = localPath;
		Bitmap bitmap = getImageFromLocal(filepath);
		if (bitmap != null) {
			LogUtil.i(LOG_TAG, "read local image");
		} else {
			// 开辟其他线程来请求图片网络地址的图片，将其转化为位图
			ImageUtil.CallbackHandler callbackHandler = new CallbackHandler(icl, filepath);
			ThreadPoolManager.getInstance().execute(new CallbackDownloadTask(url, callbackHandler,filepath));
			// null tells the caller that the image will arrive later through icl.onImageLoaded, if
			// it arrives at all.
			bitmap=null;
		}
		return bitmap;
	}
	/**
	 * 读取本地图片，没有则请求图片的二进制流，将其转变成位图后显示
	 * 
	 * @param imageView
	 * @param path
	 * @param url
	 */
	public static void loadImage(ImageView imageView,String path, String url) {
		String filepath=path;
		Bitmap bitmap = getImageFromLocal(filepath);
		if (bitmap != null) {
			LogUtil.i(LOG_TAG, "read local image");
			imageView.setImageBitmap(bitmap);
		} else {
			// 开辟其他线程来请求图片网络地址的图片，将其转化为位图
			ImageViewHandler imageViewHandler = new ImageUtil.ImageViewHandler(imageView);
			ThreadPoolManager.getInstance().execute(new ImageViewDownloadTask(url, imageViewHandler,filepath));
		}
	
	}
	/**
	 * MD5 摘要，出错时返回原字符串
	 * @param strObj
	 * @return
	 */
	public static String md5(String strObj) {
		String resultString = null;
		try {
			// Pre-filling with a copy of the input means any failure below returns the input text
			// instead of a digest.
			resultString = new String(strObj);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// md.digest() 该函数返回值为存放哈希值结果的byte数组
			resultString = byteToHexString(md.digest(strObj.getBytes()));
		} catch (Exception ex) {
		}
		return resultString;
	}
	/**
	 * 保存图片到本地
	 */
	public static void saveImage(String path,byte[] bf) throws IOException{
		File imageFile=new File(path);
		// An existing file is never overwritten, so a cached image stays as first saved; missing
		// parent directories are created first.
		if(!imageFile.exists()){
			File fileDir=imageFile.getParentFile();
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			imageFile.createNewFile();
			FileOutputStream fos=new FileOutputStream(path);
			fos.write(bf);
			fos.flush();
			fos.close();
		}
	}
	/**
	 * UI线程
	 */
	static final class ImageViewHandler extends Handler {
		/**
		 * 所要设置图片的 ImageView
		 */
		private final ImageView imageView;
	
		ImageViewHandler(ImageView imageView) {
			this.imageView = imageView;
		}
	
		@Override
		public void handleMessage(Message msg) {
			// 不为空
			if (msg.obj != null) {
				Bitmap imageBitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(imageBitmap);
			}
		}
	}
	/**
	 * UI线程
	 */
	static final class CallbackHandler extends Handler {
		/**
		 * 图片加载完成的回调
		 */
		private final ImageLoadCallback listener;
		private final String path;
		
		CallbackHandler(ImageLoadCallback listener,String path) {
			this.listener=listener;
			this.path=path;
		}
		@Override
		public void handleMessage(Message msg) {
			// 不为空
			if (msg.obj != null) {
				Bitmap imageBitmap = (Bitmap) msg.obj;
				// The listener is called only for a decoded bitmap, never with null.
				listener.onImageLoaded(imageBitmap);
			}
		}
	}
	/**
	 * 下载线程
	 */
	static final class ImageViewDownloadTask implements Runnable {
		/**
		 * 请求图片的URL
		 */
		private final String url;
		/**
		 * 接收下载结果的 Handler
		 */
		private final Handler handler;
	
		private final String path;
		
		
		ImageViewDownloadTask(String url, Handler handler, String path) {
			this.url = url;
			this.handler = handler;
			this.path=path;
		}
	
		public void run() {
			try {
				URL imageUrl = new URL(this.url);
				LogUtil.i(LOG_TAG, "request server image "+this.url);
				// 连接URL 获取URL的响应
				URLConnection urlConn = imageUrl.openConnection();
				urlConn.setConnectTimeout(5 * 1000);
				urlConn.setReadTimeout(5 * 1000);
				// 开始连接
				urlConn.connect();
				InputStream inputStream = new BufferedInputStream(urlConn.getInputStream(), 8192);
				Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
					
				// The bitmap is posted before it is saved, so display does not wait for disk
				// writing; a save failure after this point is only logged.
				Message message = handler.obtainMessage();
				message.obj = imageBitmap;
				handler.sendMessage(message);
				if (imageBitmap != null) {
					ImageUtil.saveImage(path,ImageUtil.bitmap2Bytes(imageBitmap));
				}
					
			} catch (IOException e) {
				LogUtil.e(ImageUtil.class.getName(), "保存图片到本地存储卡出错！");
			}
		}
	
	}
	/**
	 * 下载线程
	 */
	static final class CallbackDownloadTask implements Runnable {
		/**
		 * 请求图片的URL
		 */
		private final String url;
		/**
		 * 接收下载结果的 Handler
		 */
		private final Handler handler;
	
		private final String path;
		
		CallbackDownloadTask(String url, Handler handler, String path) {
			this.url = url;
			this.handler = handler;
			this.path=path;
		}
	
		/**
		 * Same steps as ImageViewDownloadTask; only the receiving handler differs, and the result
		 * goes to a callback instead of a view.
		 */
		public void run() {
			try {
				URL imageUrl = new URL(this.url);
				LogUtil.i(LOG_TAG, "request server image "+this.url);
				// 连接URL 获取URL的响应
				URLConnection urlConn = imageUrl.openConnection();
				urlConn.setConnectTimeout(5 * 1000);
				urlConn.setReadTimeout(5 * 1000);
				// 开始连接
				urlConn.connect();
				InputStream inputStream = new BufferedInputStream(urlConn.getInputStream(), 8192);
				Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
					
				Message message = handler.obtainMessage();
				message.obj = imageBitmap;
				handler.sendMessage(message);
				if (imageBitmap != null) {
					ImageUtil.saveImage(path,ImageUtil.bitmap2Bytes(imageBitmap));
				}
					
			} catch (IOException e) {
				LogUtil.e(ImageUtil.class.getName(), "保存图片到本地存储卡出错！");
			}
		}
	
	}
}
