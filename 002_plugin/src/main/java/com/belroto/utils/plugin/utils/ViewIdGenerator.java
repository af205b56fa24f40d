package com.belroto.utils.plugin.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views made in code.
 */
public class ViewIdGenerator {

	private static final AtomicInteger NEXT = new AtomicInteger(0x00FF0001);

	public static int generateId() {
		return NEXT.getAndIncrement();
	}
}
