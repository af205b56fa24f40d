/*
 * Listens for the antivirus data notify event and passes its Boolean and String arguments to the
 * threat list manager. When that removal succeeds, it sends message 25 to the handler.
 */
package com.soldabex.safe.sdk.internal;

public final class CloudProtectCommand extends EventSubscriber {
	private WeakHandler handler;

	public CloudProtectCommand(WeakHandler handler) {
		this.handler = handler;
	}

	@Override
	public final String getName() {
		return EventNames.ANTIVIRUS_DATA_NOTIFY;
	}

	@Override
	public final void onEvent(EventMessage eventMessage) {
		Object[] args = eventMessage.getArgs();
		if (args != null) {
			boolean purged = ((Boolean)args[0]).booleanValue();
			String detail = (String)args[1];
			if (ThreatListManager.getInstance().removeEntry(purged, detail))
				handler.obtainMessage(25).sendToTarget();
		}
	}
}
