/*
 * Collects per-APK scan results and drives the end of a scan. Each success or failure advances the
 * shared ProgressCounter, and finishIfReady acts once the completed count equals the total. In
 * cloud mode that end only reports finish and submits the second scan's list. Otherwise it
 * replaces the scanned table with this run's results. If cloud scanning is enabled and the network
 * is up, it then posts the collected md5s and marks every result whose md5 matches a returned id
 * with flag 1. setGate must be called before any result arrives, because countGate is dereferenced
 * without a null check.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.task.TaskStatus;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.natives.ApkVirusAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CloudKillCallback implements LoadCallback {
	ProgressCounter countGate;
	boolean cancelled;
	boolean cloudMode;
	VirusScanController task;
	ScanListener listener;
	List<VirusAppEntity> results;

	CloudKillCallback(final VirusScanController task, final ScanListener listener) {
		this.task = task;
		this.listener = listener;
		this.results = new ArrayList<VirusAppEntity>();
	}

	final void setGate(final ProgressCounter gate) {
		countGate = gate;
	}

	final void setCloudMode(final boolean flag) {
		cloudMode = flag;
	}

	/**
	 * Nulls results, countGate and task under the lock. Each callback tests cancelled before
	 * task.cancelled, and that order is what keeps a call after cancel from dereferencing the
	 * nulled task.
	 */
	public final void cancel() {
		synchronized (this) {
			cancelled = true;
			if (results != null)
				results.clear();
			results = null;
			countGate = null;
			task = null;
		}
	}

	private void onResult(final VirusAppEntity entry) {
		if (!(cancelled || task.cancelled)) {
			results.add(entry);
			// Each result advances the shared counter once, and the value it returns is reported
			// as the progress.
			listener.onItemScanned(entry, countGate.nextProgress(), entry.isApkFile);
			finishIfReady();
		}
	}

	@Override
	public final void onSuccess(final Object entity) {
		onResult((VirusAppEntity)entity);
	}

	@Override
	public final void onFailure(final Throwable failure) {
		failure.printStackTrace();
		if (!(cancelled || task.cancelled)) {
			countGate.nextProgress();
			finishIfReady();
		}
	}

	final void finishIfReady() {
		if (!(cancelled || task.cancelled)) {
			ProgressCounter gate = countGate;
			// Completion means completed equals total exactly. For example, with 10 items it fires
			// on the tenth success or failure.
			if (gate.completed.get() == gate.total) {
				// cloudMode is cleared before finishing, so this branch runs only once. The second
				// scan's list is submitted only if that task has already finished.
				if (cloudMode) {
					cloudMode = false;
					listener.onFinish();
					VirusScanController controller = task;
					try {
						if (controller.secondScanTask.getStatus() == TaskStatus.FINISHED) {
							List<VirusAppEntity> list = (List<VirusAppEntity>) controller.secondScanTask.get();
							if (list != null)
								controller.submitScans(list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					controller.finished = true;
				} else {
					// At the end of the local pass the table is wiped and refilled with exactly
					// this run's results, so it always matches the latest scan.
					AvScannedTable.getInstance().deleteAll();
					AvScannedTable.getInstance().addAll(results);
					ApkVirusAnalysis.destroyClean();
					// With cloud scanning off (error 5) or no network (error 1), the run ends with
					// the local results and then cancels.
					if (!AvPreferences.getInstance().isCloudScanEnabled()) {
						listener.onError(5, "未开启云查杀！");
						listener.onComplete(results);
						cancel();
					}
					else if (!Network.isAvailable(SdkEnvironment.getContext())) {
						listener.onError(1, "网络不可用，请检查网络配置！");
						listener.onComplete(results);
						cancel();
					}
					else {
						listener.onStart();
						// Only results with a non-empty md5 are queried. Blacklisted entries or
						// cache hits with no stored md5 are left out.
						final List<String> md5List = new ArrayList<String>();
						for (VirusAppEntity entity : results) {
							if (!EmptyChecks.isEmpty(entity.md5)) {
								md5List.add(entity.md5);
							}
						}
						ResultCallbackV2 callback = new ResultCallbackV2() {
							@Override
							public final void onResult(final Object entity) {
								parseResponse((JSONObject)entity);
							}

							@Override
							public final void onError(final Throwable throwable) {
								throwable.printStackTrace();
								if (!(cancelled || task.cancelled)) {
									listener.onError(6, "云查杀失败！");
									listener.onComplete(results);
									cancel();
								}
							}

							// Cloud matches are applied only for response code 200 with a message
							// body; any other code leaves every result unchanged but still
							// completes. Each returned id is compared, ignoring case, with every
							// result's md5. For example, 3 results and one returned id equal to
							// the second result's md5 give flag 1 to that result alone, and the
							// table row is replaced.
							private void parseResponse(final JSONObject response) {
								if (!(cancelled || task.cancelled)) {
									List<CloudVirusEntry> cloudList = null;
									try {
										final ResponseParser2.ResponseData resData = ResponseParser2.parse(response);
										if (resData.code == 200) {
											final JSONArray messageBody = resData.messageBody;
											if (messageBody != null) {
												final int length = messageBody.length();
												cloudList = new ArrayList<CloudVirusEntry>(length);
												for (int i = 0; i < length; ++i) {
													final JSONObject jsonObject = messageBody.optJSONObject(i);
													if (jsonObject != null) {
														CloudVirusEntry entry = new CloudVirusEntry();
														entry.virusId = jsonObject.optString("id");
														entry.virusName = jsonObject.optString("name");
														entry.virusDesc = jsonObject.optString("virusdes");
														cloudList.add(entry);
													}
												}
											}
										}
										if (cloudList != null) {
											for (CloudVirusEntry entry : cloudList) {
												for (VirusAppEntity targetEntity : results) {
													if (entry.virusId.equalsIgnoreCase(targetEntity.md5)) {
														targetEntity.flag = 1;
														targetEntity.detail = entry.virusDesc;
														AvScannedTable.getInstance().replace(targetEntity);
													}
												}
											}
										}
									} catch (Exception ex) {
										// A parse failure reports error 6, but completion still
										// follows with the results as they stand, including any
										// flags already set.
										ex.printStackTrace();
										listener.onError(6, "云查杀失败！");
									}
									listener.onComplete(results);
									cancel();
								}
							}
						};
						if (callback != null && md5List != null) {
							IdListBody idListJson = new IdListBody(md5List);
							String requestString = DeviceInfo.buildRequest(idListJson);
							HttpClient2.post(requestString, new ListQueryCallback(callback), null);
						}
					}
				}
			}
		}
	}

}
