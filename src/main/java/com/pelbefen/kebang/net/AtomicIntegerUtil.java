/*
 * Shared packet-id counter: first call returns 1, each later call the next integer, across
 * threads.
 */
package com.pelbefen.kebang.net;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide increasing packet id.
 */
public class AtomicIntegerUtil {

	private static final AtomicInteger ID = new AtomicInteger();

	public static int getIncrementID() {
		return ID.incrementAndGet();
	}
}
