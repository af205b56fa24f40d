package com.soldabex.safe.sdk.internal;

/**
 * Starts or stops a full antivirus scan when the antivirus-click event arrives, and keeps the
 * running handle in scanTask. A first argument of true starts scanAll with type 1. Anything else
 * cancels a scan that is still running and forgets its handle.
 */
final class VirusScanReceiver extends EventSubscriber {
	CleanHandle scanTask;
	private VirusScanReceiver() {}

	VirusScanReceiver(byte b) {
		this();
	}

	@Override
	public final String getName() {
		return CheckConst.CheckEventConst.ANTIVIRUS_CLICK;
	}

	@Override
	public final void onEvent(EventMessage eventMessage) {
		boolean toStart = false;
		try {
			// A missing, null or non-Boolean argument throws here and is swallowed, which leaves
			// toStart false.
			toStart = (Boolean) eventMessage.getArgs()[0];
		} catch (Exception e) {
		}
		if(!toStart){
			if(scanTask != null && !scanTask.isDone())
				scanTask.cancel();
			scanTask = null;
		}
		else
			scanTask = AntivirusProvider.getAntivirus().scanAll(1, new VirusScanListener(this));
	}
}
