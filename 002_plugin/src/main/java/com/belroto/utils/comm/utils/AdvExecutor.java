package com.belroto.utils.comm.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad requests and reports off the main thread.
 */
public class AdvExecutor {

	private static AdvExecutor instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized AdvExecutor getInstance() {
		if (instance == null) {
			instance = new AdvExecutor();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
