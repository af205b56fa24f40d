/*
 * Supplies scan and delete tasks for image thumbnails in the external MediaStore, through a single
 * shared instance. The scan queries Thumbnails.EXTERNAL_CONTENT_URI ordered by image id and passes
 * one ScanResultExtra per row to the MediaThumbTaskCallback. The delete task walks the
 * MediaThumbCallback's thumbnail list, removing each entry's MediaStore row and file. It asks the
 * media scanner to rescan the path when both steps worked, and then clears the list.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore.Images.Thumbnails;

import java.io.File;
import java.util.List;

final class MediaThumbnailTaskFactory extends OptimizeTaskBuilder {

	private static MediaThumbnailTaskFactory instance = new MediaThumbnailTaskFactory();

	private MediaThumbnailTaskFactory() {
	}

	@Override
	final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback request){
		return new ScanThumbnailsTask(request);
	}

	@Override
	final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback request) {
		return new DeleteThumbnailsTask(request);
	}

	static final class ScanThumbnailsTask extends ScanTaskRunner.ScanTaskBase {

		@Override
		public final Void execute() {
			return scanThumbnails();
		}

		@SuppressLint("NewApi")
		private Void scanThumbnails() {
			if (!isCancelled()) {
				Uri baseUri = Thumbnails.EXTERNAL_CONTENT_URI;
				Cursor cursor = SdkEnvironment.getContext().getContentResolver().
						query(baseUri, null, null, null, Thumbnails.IMAGE_ID + " ASC");

				if (cursor != null) {
					while (cursor.moveToNext()) {
						ScanResult.ScanResultExtra item = new ScanResult.ScanResultExtra();
						try {
							// Name and size are taken from the file at the row's path; a file that
							// no longer exists gives length 0.
							item.path = cursor.getString(cursor.getColumnIndexOrThrow(Thumbnails.DATA));
							File file = new File(item.path);
							item.name = file.getName();
							item.size = file.length();
							item.mediaId = cursor.getInt(cursor.getColumnIndexOrThrow(Thumbnails._ID));

							// After cancellation the remaining rows are still iterated, but none
							// of them is added.
							if (!isCancelled()) ((CleanTaskCallback.MediaThumbTaskCallback) request).addItem(item);
						} catch (Exception e) {
							// A row with a missing column or a null path is printed and skipped,
							// and the loop moves on to the next row.
							e.printStackTrace();
						}
					}
					cursor.close();
				}

				if (!isCancelled()) {
					isCancelled();
				}
			}

			return null;
		}

		public ScanThumbnailsTask(CleanTaskCallback request) {
			super(request);
		}
	}


	static final class DeleteThumbnailsTask extends CleanTaskRunner.DeleteTaskBase {

		@Override
		public final Void execute() {
			return deleteThumbnails();
		}

		@SuppressLint("NewApi")
		private Void deleteThumbnails() {
			if (!isCancelled()) {
				final CleanCallback.MediaThumbCallback callback = (CleanCallback.MediaThumbCallback) getRequest();
				final List<ScanResult.ScanResultExtra> list = callback.getThumbnails();
				if (list != null && !list.isEmpty()) {
					try {
						for (Object w : list) {
							if (isCancelled()) {
								return null;
							}

							if (w instanceof ScanResult.ScanResultExtra) {
								ScanResult.ScanResultExtra item = (ScanResult.ScanResultExtra) w;
								Uri baseUri = Thumbnails.EXTERNAL_CONTENT_URI;
								// The MediaStore row is matched by its DATA path, not by the media
								// id the scan recorded.
								String[] args = {item.path};
								boolean deleted = SdkEnvironment.getContext().getContentResolver().
										delete(baseUri, Thumbnails.DATA + "=?", args) != -1;

								boolean ok = deleted;
								// Without a path, ok is just the MediaStore result; with one, both
								// the file delete and the row delete must succeed.
								if (!EmptyChecker.isEmpty(item.path)) {
									ok = FileUtils.deleteRecursively(new File(item.path)) && deleted;
								}

								if (isCancelled()) {
									return null;
								} else {
									if (ok) {
										// The rescan of the deleted path lets the media index drop
										// the removed file.
										MediaScannerConnection.scanFile(SdkEnvironment.getContext(), args, null, null);
									}
								}
							}
						}
					} finally {
						// Cleared on every exit path, including a return after cancellation.
						list.clear();
					}

					isCancelled();
				}
			}

			return null;
		}

		public DeleteThumbnailsTask(CleanCallback request) {
			super(request);
		}
	}

	public static MediaThumbnailTaskFactory getInstance() {
		return instance;
	}
}
