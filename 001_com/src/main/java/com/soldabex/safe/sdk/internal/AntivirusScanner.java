/*
 * Fans each scan request out to every registered RequestHandler and wraps the handles they return
 * in one group handle. scanAll shares one AntivirusResultMerger across all handlers, and the
 * merger is sized to the handler count. scanPackage shares one CallbackAdapter in the same way.
 * Handlers that return null are left out of the group. Each scan walks the handler list as it
 * stands when called, so handlers must be added with addListener before the scan starts.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class AntivirusScanner implements AntivirusManager {
	/**
	 * Vector is synchronized, so handlers can be added or removed from other threads; addListener
	 * keeps the entries distinct.
	 */
	private List<RequestHandler> listeners = new Vector(2);
	@Override
	public final CleanHandle scanAll(int scanType, TaskListener listener) {
		List tasks = new ArrayList<CleanHandle>(listeners.size());
		// The merger is sized to every registered handler, including any that later return null
		// instead of a handle.
		AntivirusResultMerger merger = new AntivirusResultMerger(listener, listeners.size());
		for (RequestHandler handler : listeners) {
			CleanHandle handle = handler.sendDelayed(scanType, merger);
			if(handle != null)
				tasks.add(handle);
		}
		return new ScanHandleGroup(this, tasks);
	}
	@Override
	public final CleanHandle scanPackage(String packageName, TaskListener listener) {
		List tasks = new ArrayList<CleanHandle>();
		CallbackAdapter adapter = new CallbackAdapter(listener);
		for (RequestHandler handler : listeners) {
			CleanHandle handle = handler.sendTagged(packageName, adapter);
			if(handle != null)
				tasks.add(handle);
		}
		return new StringScanHandleGroup(this, tasks);
	}
	@Override
	public final CleanHandle scanDefault(TaskListener listener) {
		return null;
	}

	@Override
	public final void cancel() {
		// Asks each handler to stop its own work; handles already returned from scanAll or
		// scanPackage are not touched directly.
		for (RequestHandler handler : listeners) {
			handler.cancelAll();
		}
	}

	@Override
	public final void addListener(RequestHandler listener) {
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public final void removeListener(RequestHandler listener) {
		listeners.remove(listener);
	}

	/**
	 * Copies the bundled virus library into place if it is missing or changed, off the calling
	 * thread, as the module's start does.
	 */
	@Override
	public final void refresh() {
		TaskManager.executeImmediately(new AsyncLoader() {
			@Override
			public final Object execute() {
				VirusDbManager.getDbPath();
				return null;
			}
		});
	}

	@Override
	public final ScanSettings getConfig() {
		return AvPreferences.getInstance();
	}

	@Override
	public final StatusFlag getStatus() {
		return new ScannerState(this);
	}

	@Override
	public final String getName() {
		return "antivirus";
	}
}
