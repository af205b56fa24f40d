/*
 * Groups the handles that the handlers returned for one scanPackage call, so they can be cancelled
 * or polled as one. cancel skips members that are already done. The group counts as done only when
 * every member is, so an empty group is done at once.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Iterator;
import java.util.List;

final class StringScanHandleGroup implements CleanHandle {
	final AntivirusScanner scanner;
	final List handles;
	StringScanHandleGroup(AntivirusScanner scanner,
			List handles) {
		this.scanner = scanner;
		this.handles = handles;
	}
	@Override
	public final void cancel() {
		for (Iterator iterator = handles.iterator(); iterator.hasNext();) {
			CleanHandle item = (CleanHandle) iterator.next();
			if(item.isDone()){
			}
			else
				item.cancel();
		}
	}

	@Override
	public final boolean isDone() {
		for (Iterator iterator = handles.iterator(); iterator.hasNext();) {
			CleanHandle k = (CleanHandle) iterator.next();
			if(!k.isDone())
				return false;
		}
		return true;
	}
}
