/*
 * Singleton builder whose scan walks external storage breadth first and reports each file larger
 * than 10 MiB that does not end in .apk. Its delete task removes the listed paths. The scan task
 * is its own FileFilter, so each listing returns only subdirectories and qualifying files. Each
 * found file goes to the caller's TextTaskCallback with its name, path, size and extension.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Environment;

import com.soldabex.safe.sdk.internal.CleanTaskRunner.DeleteTaskBase;
import com.soldabex.safe.sdk.internal.ScanResult.ScanResultBase;
import com.soldabex.safe.sdk.internal.ScanTaskRunner.ScanTaskBase;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 大文件加速器处理模块
 */
final class LargeFileTaskFactory extends OptimizeTaskBuilder {

	private LargeFileTaskFactory(){}
	
	private static LargeFileTaskFactory mInstance = new LargeFileTaskFactory();
	
	public static LargeFileTaskFactory getInstance(){
		return mInstance;
	}
	
	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new LargeFileScanTask(callback);
	}
	
	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new DeleteFilesTask(callback);
	}
	
	
	
	static final class LargeFileScanTask extends ScanTaskBase implements FileFilter {

		/**
		 * 10 × 1024 × 1024 = 10,485,760 bytes. The filter needs a length strictly above this, so a
		 * file of exactly that size is left out.
		 */
		private static final int LARGE_FILE_SIZE = 10 * 1024 * 1024;
		
		public LargeFileScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}
		
		private Void runScan() {
			if(isCancelled()) return null;
			String state = Environment.getExternalStorageState(); 
		    // With storage not mounted, the scan returns without any callback.
		    if( !Environment.MEDIA_MOUNTED.equals(state) ){
				return null;
		    }
			try {
				File root = Environment.getExternalStorageDirectory();
				// The ArrayList serves as a FIFO queue, and remove(0) gives breadth-first order,
				// so shallow folders are reported before deeper ones.
				List<File> queue = new ArrayList<File>();
				queue.add(root);
				while(!isCancelled() && queue.size() > 0){
					File parent = queue.remove(0);
					if(!parent.isDirectory()) continue;
					File[] dirs = parent.listFiles(this);
					// Empty or unreadable folders are passed over without error.
					if(dirs == null || dirs.length==0) continue;
					for(File dir:dirs){
						if(isCancelled()) break;
						if(dir.isDirectory()){
							queue.add(dir);
						}else{
							ScanResultBase result = new ScanResultBase();
							String name = dir.getName();
							result.name = name;
							result.path = dir.getAbsolutePath();
							result.size = dir.length();
							// The extension is the text after the last dot: "movie.tar.gz" gives
							// "gz", "README" gives "", and "clip." gives "".
							int index = name.lastIndexOf(".");
							if(index == -1){
								result.extension = "";
							}else{
								result.extension = name.substring(index+1, name.length());
							}
							if(isCancelled()) break;
							((CleanTaskCallback.TextTaskCallback) request).addItem(result);
							// A 5 ms pause follows each reported file, so a scan that finds 200
							// files spends at least one second sleeping.
							try {
								Thread.sleep(5);
							} catch (InterruptedException e1) {
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isCancelled();
			return null;
		}

		@Override
		public final boolean accept(File pathname) {
			// Directories are always accepted so the walk can descend into them. The .apk test is
			// case-sensitive, so a large "A.APK" would be reported.
			return pathname.isDirectory() || 
					(!pathname.getName().endsWith(".apk") && pathname.length() > LARGE_FILE_SIZE);
		}
	}
	
	
	
	
	static final class DeleteFilesTask extends DeleteTaskBase {

		public DeleteFilesTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}
		
		private Void runDelete() {
			if(isCancelled()) return null;
			List<?> files = ((CleanCallback.FileCleanCallback2)request).getFileList();
			// A null or empty list returns without any callback, and this task sends no per-item
			// or finish callbacks.
			if(files == null || files.isEmpty()) return null;
			try {
				for(Object obj_file:files){
					if(isCancelled()) return null;
					if(obj_file instanceof ScanResultBase){
						ScanResultBase file = (ScanResultBase)obj_file;
						if( ! EmptyChecker.isEmpty(file.path) ){
							FileUtils.deleteRecursively(new File(file.path));
						}
						if(isCancelled()) return null;
					}
				}
			} finally{
				// The caller's list is emptied in every case, including a cancel return.
				files.clear();
			}
			isCancelled();
			return null;
		}
		
	}
	
	
	
}
