/*
 * Singleton builder that pairs a MediaStore audio scan with a matching delete task. The scan reads
 * every row of the external audio table, sorted by title key. It turns each row into a
 * ScanResultExtra holding the display name, file path, row id and size, and passes it to the
 * caller's callback one item at a time. The delete task takes the list back from its callback,
 * removes each item's MediaStore row by id and its file, and empties the list when it is done.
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
 * 音乐加速器处理模块
 */
final class AudioCleanTaskFactory extends OptimizeTaskBuilder {

	private AudioCleanTaskFactory(){}
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static AudioCleanTaskFactory mInstance = new AudioCleanTaskFactory();
	
	public static AudioCleanTaskFactory getInstance(){
		return mInstance;
	}
	
	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new AudioDeleteTask(callback);
	}

	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new AudioScanTask(callback);
	}
	
	
	
	static final class AudioScanTask extends ScanTaskBase {

		public AudioScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}

		private Void runScan() {
			if(isCancelled()) return null;
			
			Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// A null projection returns all columns. If the query gives a null cursor, nothing is
			// reported.
			Cursor cursor = SdkEnvironment.getContext().getContentResolver().query(contentUri, 
					null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
       	    if(cursor != null){
       	    	while(cursor.moveToNext()){
    					
					ScanResultExtra result = new ScanResultExtra();
					// A row that lacks one of the four columns, or fails a read, is skipped with a
					// stack trace, and the loop moves on to the next row.
					try {
						result.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
						result.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
						result.id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
						result.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
						
						// The request must be an AnimTaskCallback. This method itself sends no
						// end-of-scan callback, so the caller sees the end only when execute
						// returns.
						if(!isCancelled()) ((CleanTaskCallback.AnimTaskCallback) request).addItem(result);
						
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
	
	
	
	
	
	
	static final class AudioDeleteTask extends DeleteTaskBase {

		public AudioDeleteTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}
		
		/**
		 * For each audio item, its MediaStore row is removed by id and the file is
		 * deleted. The list is emptied in finally, even on cancel.
		 */
		private Void runDelete() {
			if(isCancelled()) return null;
			List<?> audios = ((CleanCallback.AudioCleanCallback)request).getAudios();
			// A null or empty list returns without any callback, and this task never calls
			// onCleanFinished.
			if(audios == null || audios.isEmpty()) return null;
			
			try {
				for(Object obj_audio:audios){
					if(isCancelled()) return null;
					// Entries that are not ScanResultExtra are skipped.
					if(obj_audio instanceof ScanResultExtra){
						ScanResultExtra audio = (ScanResultExtra)obj_audio;
						Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			        	String[] selecs = new String[]{audio.name};
			        	String where = BaseColumns._ID+"=?";
			        	
			        	// deletedFromSD ends true only when the row removal counted as done and
			        	// deleteRecursively returned true. With no path, it takes the row result
			        	// alone. For example, row removed and file delete false gives false, so no
			        	// scan is made.
			        	boolean deletedFromDB = false, deletedFromSD = false;
			        	
			        	// Matching is by _ID, so only this item's row is removed.
			        	if(SdkEnvironment.getContext().getContentResolver().delete(uri, where, new String[]{String.valueOf(audio.id)})!=-1){
			        		deletedFromDB = true;
			        	}
						if(!EmptyChecker.isEmpty(audio.path)){
							deletedFromSD = FileUtils.deleteRecursively(new File(audio.path));
				        	if(deletedFromSD && deletedFromDB) deletedFromSD = true;
				        	else deletedFromSD = false;
						}else{
							deletedFromSD = deletedFromDB;
						}

						// A cancel after the file was deleted returns before the media scan call
						// for that item.
						if(isCancelled()) return null;
						if(deletedFromSD) MediaScannerConnection.scanFile(SdkEnvironment.getContext(), selecs, null, null);
					}
				}
			} finally{
				audios.clear();
			}
			isCancelled();
			return null;
		}
		
	}
	

}
