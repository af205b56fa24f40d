/*
 * Turns scan callbacks into EventBus messages for check step 0. Each scanned item posts the
 * current progress, and completion posts the entries flagged 1, 4 or 5. Completion also clears the
 * receiver's scanTask, so the next click starts a fresh scan.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class VirusScanListener implements ScanListener {
	final VirusScanReceiver receiver;
	VirusScanListener(VirusScanReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void onStateChanged(int state) {
	}

	@Override
	public final void onItemScanned(VirusAppEntity app, int progress,
			boolean finished) {
		Logger2.debug("AntiVirus", "progress:",progress);
		EventMessage msg = new EventMessage(CheckConst.CheckEventConst.PHYSICAL_PROGRESS);
		msg.args = new Object[]{CheckConst.CheckEventConst.CHECK_STEP_0, progress};
		EventBus.InstanceHolder.getInstance().post(msg);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(List<VirusAppEntity> result) {
		// Keeps only entries flagged 4, 1 or 5 and drops every other flag. For example, flags [1,
		// 2, 5] give a list of two entries.
		List<VirusAppEntity> list = new ArrayList<VirusAppEntity>();
		Iterator<VirusAppEntity> iterator = result.iterator();
		while(iterator.hasNext()){
			VirusAppEntity temp = iterator.next();
			if(temp.flag == 4){
				list.add(temp);
				continue;
			}
			if(temp.flag == 1){
				list.add(temp);
				continue;
			}
			if(temp.flag == 5){
				list.add(temp);
				continue;
			}
		}
		EventMessage msg = new EventMessage(CheckConst.CheckEventConst.PHYSICAL_FINISH);
		msg.args = new Object[]{CheckConst.CheckEventConst.CHECK_STEP_0, list};
		EventBus.InstanceHolder.getInstance().post(msg);
		receiver.scanTask = null;
	}

	@Override
	public final void onError(int errno, String errmsg) {
	}
}
