/*
 * Supplies scan and delete tasks for videos in the external MediaStore, through a single shared
 * instance. The scan queries Media.EXTERNAL_CONTENT_URI ordered by title and hands one
 * ScanResultExtra per row to the VideoTaskCallback, with name, path, id and size taken from the
 * row. The delete task walks the VideoCleanCallback's list, removing each video's MediaStore row
 * by id and its file by path. It requests a media scan when both steps succeed, and then clears
 * the list.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.List;

final class VideoCleanTaskFactory extends OptimizeTaskBuilder {

	private static VideoCleanTaskFactory instance = new VideoCleanTaskFactory();

	private VideoCleanTaskFactory() {
	}

	@Override
	final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback request){
		return new ScanVideosTask(request);
	}

	@Override
	final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback request) {
		return new DeleteVideosTask(request);
	}

	static final class ScanVideosTask extends ScanTaskRunner.ScanTaskBase {

		@Override
		public final Void execute() {
			return scanVideos();
		}

		@SuppressLint("NewApi")
		private Void scanVideos() {
			if (!isCancelled()) {
				final Uri baseUri = Media.EXTERNAL_CONTENT_URI;
				final Cursor cursor = SdkEnvironment.getContext().getContentResolver().
						query(baseUri, null, null, null, Media.TITLE);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						final ScanResult.ScanResultExtra item = new ScanResult.ScanResultExtra();
						try {
							item.name = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
							item.path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
							item.mediaId = cursor.getInt(cursor.getColumnIndexOrThrow(Media._ID));
							// Size is read from the MediaStore row rather than from the file on
							// disk.
							item.size = cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE));

							// After cancellation the remaining rows are still read, but none of
							// them is added.
							if (!isCancelled()) ((CleanTaskCallback.VideoTaskCallback) request).addItem(item);
						} catch (Exception e) {
							// A row with a missing column is printed and skipped; later rows are
							// still processed.
							e.printStackTrace();
						}
					}
					cursor.close();

					isCancelled();
				}
			}

			return null;
		}

		public ScanVideosTask(CleanTaskCallback request) {
			super(request);
		}
	}

	static final class DeleteVideosTask extends CleanTaskRunner.DeleteTaskBase {

		@Override
		public final Void execute() {
			return deleteVideos();
		}

		@SuppressLint("InlinedApi")
		private Void deleteVideos() {
			if (!isCancelled()) {
				final CleanCallback.VideoCleanCallback callback = (CleanCallback.VideoCleanCallback) getRequest();
				final List<ScanResult.ScanResultExtra> list = callback.getVideoFiles();
				if (list != null && !list.isEmpty()) {
					try {
						for (final Object w : list) {
							if (isCancelled()) {
								return null;
							}

							if (w instanceof ScanResult.ScanResultExtra) {
								final ScanResult.ScanResultExtra item = (ScanResult.ScanResultExtra) w;
								final Uri baseUri = Media.EXTERNAL_CONTENT_URI;
								// The rescan receives the display name rather than a path.
								final String[] args = {item.name};
								int r = SdkEnvironment.getContext().getContentResolver().
										delete(baseUri, Media._ID + "=?", new String[]{String.valueOf(item.mediaId)});
								// Only a -1 result counts as failure, so removing zero rows still
								// leaves ok true.
								boolean ok = r != -1;
								if (!EmptyChecker.isEmpty(item.path)) {
									// The file delete runs before "&& ok", so the file is removed
									// even when the row delete failed. For example, a row result
									// of 1 with a failed file delete gives ok false, and no rescan
									// follows.
									ok = FileUtils.deleteRecursively(new File(item.path)) && ok;
								}

								// A cancel seen after the deletions skips the rescan for this
								// item.
								if (isCancelled()) {
									return null;
								} else {
									if (ok) {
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

		public DeleteVideosTask(CleanCallback request) {
			super(request);
		}
	}

	public static VideoCleanTaskFactory getInstance() {
		return instance;
	}
}
