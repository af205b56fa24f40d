/*
 * Singleton builder that pairs a MediaStore image scan with a matching delete task. The scan reads
 * every row of the external images table, sorted by bucket display name. It builds a
 * ScanResultExtra from the display name, file path, row id and size of each row, and hands it to
 * the caller's progress callback one item at a time. The delete task takes the list back from its
 * callback, removes each image's MediaStore row by id and its file, and always empties the list at
 * the end.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.soldabex.safe.sdk.internal.CleanTaskRunner.DeleteTaskBase;
import com.soldabex.safe.sdk.internal.ScanResult.ScanResultExtra;
import com.soldabex.safe.sdk.internal.ScanTaskRunner.ScanTaskBase;

import java.io.File;
import java.util.List;

/**
 * 垃圾图片加速器处理模块
 */
final class JunkImageHandler extends OptimizeTaskBuilder {

	private JunkImageHandler(){}
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static JunkImageHandler mInstance = new JunkImageHandler();
	
	public static JunkImageHandler getInstance(){
		return mInstance;
	}
	
	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new ImageDeleteTask(callback);
	}

	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new ImageScanTask(callback);
	}
	
	
	
	static final class ImageScanTask extends ScanTaskBase {

		public ImageScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}

		private Void runScan() {
			if(isCancelled()) return null;
			
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
       	    // A null projection returns all columns. If the query gives a null cursor, nothing is
       	    // reported.
       	    Cursor cursor = SdkEnvironment.getContext().getContentResolver().query(uri, null, null, null, 
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
       	    if(cursor != null){
       	    	while(cursor.moveToNext()){
    					
					ScanResultExtra result = new ScanResultExtra();
					// A row that lacks a needed column or fails a read is printed and skipped, and
					// the scan goes on with the next row.
					try {
						result.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
						result.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
						result.id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
						result.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
						
						// The request must be a ProgressTaskCallback. This method sends no
						// end-of-scan callback of its own.
						if(!isCancelled()) ((CleanTaskCallback.ProgressTaskCallback) request).addItem(result);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
       	    	}
       	    	cursor.close();
       	    	isCancelled();
       	    }
          
			return null;
		}
	}
	
	
	
	
	static final class ImageDeleteTask extends DeleteTaskBase {

		public ImageDeleteTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}
		
		/**
		 * For each image, its MediaStore row is removed by id and the file is deleted. The
		 * list is emptied in finally, even on cancel.
		 */
		private Void runDelete() {
			if(isCancelled()) return null;
			List<?> images = ((CleanCallback.ImageCleanCallback)request).getImages();
			// A null or empty list returns without any callback, and this task never calls
			// onCleanFinished.
			if(images == null || images.isEmpty()) return null;
			
			try {
				for(Object obj_image:images){
					if(isCancelled()) return null;
					// Entries that are not ScanResultExtra are skipped.
					if(obj_image instanceof ScanResultExtra){
						ScanResultExtra image = (ScanResultExtra)obj_image;
						Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			        	String[] paths = new String[]{image.name};
			        	String where = BaseColumns._ID+"=?";
			        	
			        	// deletedFromSD ends true only if both the row removal and
			        	// deleteRecursively succeed. With an empty path, it copies the row result.
			        	// For example, row removed and file deleted gives true, and the media scan
			        	// is requested.
			        	boolean deletedFromDB = false, deletedFromSD = false;
			        	
			        	// Matching is by _ID, so only the row of this image is removed.
			        	if(SdkEnvironment.getContext().getContentResolver().delete(uri, where, new String[]{String.valueOf(image.id)})!=-1){
			        		deletedFromDB = true;
			        	}
						if(!EmptyChecker.isEmpty(image.path)){
							deletedFromSD = FileUtils.deleteRecursively(new File(image.path));
				        	if(deletedFromSD && deletedFromDB) deletedFromSD = true;
				        	else deletedFromSD = false;
						}else{
							deletedFromSD = deletedFromDB;
						}

						// A cancel after the file was deleted returns before the media scan for
						// that image.
						if(isCancelled()) return null;
						if(deletedFromSD) MediaScannerConnection.scanFile(SdkEnvironment.getContext(), paths, null, null);
					}
				}
			} finally{
				images.clear();
			}
			isCancelled();
			return null;
		}
		
	}
	
}
