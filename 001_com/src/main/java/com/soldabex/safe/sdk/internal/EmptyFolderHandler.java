/*
 * Singleton builder whose scan looks only at the direct children of the external storage root. It
 * reports each non-hidden child whose whole tree holds no non-empty file. Its delete task removes
 * each reported path recursively and reports each one. Both tasks send results to the caller's
 * callbacks and stop without a final callback once cancelled.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Environment;

import com.soldabex.safe.sdk.internal.CleanTaskRunner.DeleteTaskBase;
import com.soldabex.safe.sdk.internal.ScanResult.ScanResultBase;
import com.soldabex.safe.sdk.internal.ScanTaskRunner.ScanTaskBase;

import java.io.File;
import java.util.List;

/**
 * 空文件夹加速器处理模块
 */
final class EmptyFolderHandler extends OptimizeTaskBuilder {

	private EmptyFolderHandler(){}
	
	private static EmptyFolderHandler mInstance = new EmptyFolderHandler();
	
	public static EmptyFolderHandler getInstance(){
		return mInstance;
	}
	
	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new EmptyFileDeleteTask(callback);
	}

	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new EmptyFileScanTask(callback);
	}
	
	
	static final class EmptyFileScanTask extends ScanTaskBase {

		public EmptyFileScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}

		private Void runScan() {
			if(isCancelled()) return null;
			CleanTaskCallback.EmptyFileScanCallback callback = (CleanTaskCallback.EmptyFileScanCallback) request;
			String state = Environment.getExternalStorageState(); 
		    if( !Environment.MEDIA_MOUNTED.equals(state) ){
				// With storage not mounted, the scan ends at once with no items, so the caller
				// still gets its end-of-scan callback.
				callback.onScanFinished();
		    }else{
		    	try {
		    		File root = Environment.getExternalStorageDirectory();
		    		// Only the top level is checked. An empty folder nested inside a non-empty
		    		// top-level folder is never reported.
		    		File[] files =  root.listFiles();
		    		if(files != null){
		    			for(File file : files){
		    				if(isCancelled()) return null;
		    				// Hidden entries at the root, such as dot-folders, are skipped even
		    				// when empty.
		    				if(file.isHidden()) continue;
		    				if( !isEmptyTree(file)) continue;
		    				ScanResultBase result = new ScanResultBase();
		    				result.name = file.getName();
		    				result.path = file.getAbsolutePath();
		    				// Set because a zero-byte file at the root qualifies as well as an
		    				// empty directory tree.
		    				result.directory = file.isDirectory();
		    				if( ! isCancelled() ) callback.onEmptyFileFound(result);
		    			}
		    		}
		    	}catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    	if(!isCancelled()) callback.onScanFinished();
		    }
			return null;
		}
		
		/**
		 * A file counts as empty when its length is zero. A directory counts as empty when every
		 * descendant does. Anything else, such as a path that no longer exists, does not count.
		 * For example, a folder holding a zero-byte a.txt and an empty subfolder is empty, but one
		 * more 1-byte file makes it not empty.
		 */
		private static boolean isEmptyTree(File path){
			boolean success = true;
			if(path.isFile()){
				success = path.length()==0;
			}else if(path.isDirectory()){
				File[] files = path.listFiles();
				// A directory whose listing fails is treated as empty.
				if(files == null) return success;
				for(File file:files){
					if(!isEmptyTree(file)){
						return false;
					}
				}
			}else{
				success = false;
			}
			return success;
		}
	}
	
	
	
	
    static final class EmptyFileDeleteTask extends DeleteTaskBase {

		public EmptyFileDeleteTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}
    	
		private Void runDelete() {
			if(isCancelled()) return null;
			CleanCallback.EmptyFileCleanCallback callback = (CleanCallback.EmptyFileCleanCallback) request;
			List<?> emptiness = callback.getEmptyFiles();
			// An empty list ends the clean at once with onCleanFinished.
			if(emptiness.isEmpty()) {callback.onCleanFinished();}
			else{
				try {
					for(Object obj_file:emptiness){
						if(isCancelled()) return null;
						if(obj_file instanceof ScanResultBase){
							ScanResultBase file = (ScanResultBase)obj_file;
							if( ! EmptyChecker.isEmpty(file.path) ){
								FileUtils.deleteRecursively(new File(file.path));
							}
							// A cancel after the delete returns before onItemCleaned, so that item
							// is removed but not reported.
							if(isCancelled()) return null;
							callback.onItemCleaned(file);
						}
					}
				} finally{
					// The caller's list is emptied in every case, including a cancel return.
					emptiness.clear();
				}
				if(!isCancelled()){
					callback.onCleanFinished();
				}
			}
			return null;
		}

	}
	
	
	
}
