/*
 * Registers and unregisters, as a pair, the subscriber for the antivirus-click event and the one
 * for app boot-up on the shared EventBus. Both subscribers are static, so each call acts on the
 * same two instances.
 */
package com.soldabex.safe.sdk.internal;

public final class VirusReceiverRegistry {
	private static VirusScanReceiver scanReceiver = new VirusScanReceiver((byte) 0);
	private static VirusDbUpdateReceiver updateReceiver = new VirusDbUpdateReceiver((byte) 0);
	public static void register() {
		EventBus.InstanceHolder.getInstance().register(scanReceiver);
		EventBus.InstanceHolder.getInstance().register(updateReceiver);
	}
	public static void unregister() {
		EventBus.InstanceHolder.getInstance().unregister(scanReceiver);
		EventBus.InstanceHolder.getInstance().unregister(updateReceiver);
	}
}
