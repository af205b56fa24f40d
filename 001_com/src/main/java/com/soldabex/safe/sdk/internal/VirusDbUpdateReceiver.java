package com.soldabex.safe.sdk.internal;

import android.content.Intent;

import com.soldabex.safe.common.service.CommonService;
import com.soldabex.safe.common.utils.Network;

/**
 * On app boot-up, starts the virus database update through CommonService.
 */
final class VirusDbUpdateReceiver extends EventSubscriber {
	private VirusDbUpdateReceiver() {}

	VirusDbUpdateReceiver(byte b) {
		this();
	}

	@Override
	public final String getName() {
		return EventNames.APP_BOOT_UP;
	}

	@Override
	public final void onEvent(EventMessage event) {
		// The update starts only when the auto-update preference is on and the network is available;
		// otherwise this boot event does nothing.
		if(AvPreferences.getInstance().isDbAutoUpdateEnabled() && Network.isAvailable(SdkEnvironment.getContext())){
			Intent intent = new Intent(SdkEnvironment.getContext(), CommonService.class);
			intent.setAction("antivirus_update_virus_db");
			SdkEnvironment.getContext().startService(intent);
		}
	}
}
