/*
 * Supplies the scan and delete tasks for files left behind by uninstalled apps, through a single
 * shared instance. The scan reads path, package and name columns from the _software table of the
 * OPTIMIZE database. It keeps each path that exists under external storage and whose package is
 * not installed, reports each such result to the ScanFileCallback and then calls finish. The
 * delete task removes each path in the FileCleanCallback's list, reports each success with
 * onItemDeleted, clears the list and calls finish. Neither task calls finish once it has seen
 * cancellation.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.os.Build;
import android.os.Environment;

import com.soldabex.safe.config.DbConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 垃圾清理任务生成器
 */
final class CleanTaskFactory extends  OptimizeTaskBuilder{

	
	@Override
	final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback request){
		return new ScanSoftwareTask(request);
	}

	@Override
	final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback request){
		return new DeleteFilesTask(request);
	}

	/**
	 * Built eagerly; the private constructor keeps this the only instance.
	 */
	private static CleanTaskFactory instance = new CleanTaskFactory();

	private CleanTaskFactory(){}

	/**
	 * 扫描残留软件任务
	 */
	static final class ScanSoftwareTask extends ScanTaskRunner.ScanTaskBase {

		public ScanSoftwareTask(CleanTaskCallback request) {
			super(request);
		}

		@Override
		public final Void execute(){
			return scanSoftwareRecords();
		}

		private Void scanSoftwareRecords() {
	        if(!isCancelled()){
            CleanTaskCallback.ScanFileCallback callback = (CleanTaskCallback.ScanFileCallback) getRequest();
            // With no mounted external storage the scan still calls finish, reporting no items.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // 没有扫描的，直接告知返回
                callback.finish();
                return null;
            }
            
        	try {
        		final Database2 db = DatabaseHelper.obtain(DbConfig.OPTIMIZE);
        		// The reference only wraps reads; it is always released once the rows have been read,
        		// even if an exception is thrown in between.
        		db.acquireReference();
        		Cursor cursor = null;
        		try {
        		// The manufacturer name is used only for the single exclusion in the loop below.
        		final String phoneName = Build.MANUFACTURER;
				// Results are collected first and reported only after the whole table has been
				// read, so a scan cancelled midway reports nothing.
				final List<ScanResult.ScanResultBase> remains = new ArrayList<ScanResult.ScanResultBase>();
				cursor = db.rawQuery("select * from _software", null);
				// A null cursor ends the scan with finish, unless it has been cancelled.
				if (cursor == null) {
					if (!isCancelled()) {
						callback.finish();
					}

					return null;
				}

				if (cursor.getCount() > 0) {
					final File sdCard = Environment.getExternalStorageDirectory();
                    while (cursor.moveToNext()) {
                    	if (isCancelled()) {
                    		break;
                    	}

                    	// The column value, after StringHelper.transformString, is resolved
                    	// against the external storage directory rather than used as an absolute
                    	// path.
                    	String path = StringHelper.transformString(cursor.getString(cursor.getColumnIndex("_path")));
						final File remainfile = new File(sdCard, path);
						if (remainfile.exists()) {
							String pkg = StringHelper.transformString(cursor.getString(cursor.getColumnIndex("_package")));
								boolean installed = PackageUtils.isPackageInstalled(SdkEnvironment.getContext(), pkg);
								// Any earlier result for the same path is dropped before this row
								// is judged. So when several rows name one path, the last row
								// whose file exists decides, and if its package is installed the
								// path is not reported at all.
								removeEntryByPath(remainfile.getPath(), remains);
								if (!installed) {
									ScanResult.ScanResultBase item = new ScanResult.ScanResultBase();
									String name = StringHelper.transformString(cursor.getString(cursor.getColumnIndex("_name")));
									// This one manufacturer and name pair is skipped; the continue
									// comes after the earlier entry for this path was already
									// removed.
									if ("Xiaomi".equals(phoneName) && "小米桌面".equals(name)) {
										continue;
									}
									// Found items start out selected, and their size covers
									// everything FileUtils.getSize counts under the path.
									item.selected = true;
									item.size = FileUtils.getSize(remainfile);
									item.name = name;
									item.path = remainfile.getPath();
									remains.add(item);
								}
						}
                    } // end while
                    
                    if (!isCancelled() && !remains.isEmpty()) {

						for (final ScanResult.ScanResultBase result : remains) {
							callback.onItemFound(result);
						}
                    }

                } // end cursor

        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        			db.releaseReference();
        		}

        	} catch (Exception e) {
    			// Errors while opening or reading the database are printed; the finish call below
    			// still runs unless the scan was cancelled.
    			e.printStackTrace();
        	}

			if (!isCancelled()) {
				callback.finish();
			}
		}	  //end is cancelled
			return null;
		}

		private static void removeEntryByPath(String path,
				List<ScanResult.ScanResultBase> list) {
			// A null or empty list is left as it is.
			if (list == null || list.isEmpty()) {
				return;
			}
			for (Iterator<ScanResult.ScanResultBase> iterator = list
					.iterator(); iterator.hasNext();) {
				ScanResult.ScanResultBase entry = iterator.next();
				// Paths are compared ignoring case, so two paths that differ only in letter case
				// count as the same entry.
				if (entry.path.equalsIgnoreCase(path)) {
					list.remove(entry);
					// only the first match is removed
					return;
				}
			}
		}
	}


	static final class DeleteFilesTask extends CleanTaskRunner.DeleteTaskBase {

		public DeleteFilesTask(CleanCallback request) {
			super(request);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}

		/*
         * remove directory or file
         */
		private Void runDelete() {
			if (!isCancelled()) {
				final CleanCallback.FileCleanCallback callback = (CleanCallback.FileCleanCallback) getRequest();
				final List<ScanResult.ScanResultBase> list = callback.getFiles();
				// An empty list finishes at once without touching the file system.
				if (list.isEmpty()) {
					callback.finish();

					return null;
				}

				try {
					for (final Object obj : list) {
						if (isCancelled()) {
							return null;
						}

						if (obj instanceof ScanResult.ScanResultBase) {
							boolean ok = false;
							final ScanResult.ScanResultBase item = (ScanResult.ScanResultBase) obj;
							// An item without a path counts as deleted and is still reported
							// through onItemDeleted.
							if (!EmptyChecker.isEmpty(item.path)) {
								ok = FileUtils.deleteRecursively(new File(item.path));
							} else {
								ok = true;
							}

							// If cancellation arrives during a deletion, that item is not
							// reported, even when the delete worked.
							if (isCancelled()) {
								return null;
							} else {
								if (ok) {
									callback.onItemDeleted(item);
								}
							}
						}
					}
				} finally {
					// Cleared on every exit path, including the cancel returns above.
					list.clear();
				}

				if (!isCancelled()) {
					callback.finish();
				}
			}

			return null;
		}
	}

	/**
	 * 清理垃圾任务生成器单例
     */
	public static CleanTaskFactory getInstance() {
		return instance;
	}
}
