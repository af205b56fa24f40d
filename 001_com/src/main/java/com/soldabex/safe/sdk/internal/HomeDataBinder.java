/*
 * Builds the list of entries shown on the heart-connect map and keeps their connection state in
 * step with the server. For a logged-in user, loadEntities first shows cached entries through
 * LoadDevicesTask and HomeRequestCallback. loadEntityList then fetches the server list, merges
 * per-phone status from ConnectStatusStore and sorts it, and fetchDevices appends online devices
 * and init members through DevicesCallback. Logged-out users see only init members plus a one-time
 * guide event, tracked by hasNotified. Side paths submit pending connect requests, send periodic
 * connect uploads, replay fetched pushes and log submit events.
 */
package com.soldabex.safe.sdk.internal;

import android.util.Log;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.event.EventMode;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeDataBinder implements DataBinder {

    /**
     * Looked up from the service registry in the constructor; its preferences hold the per-phone
     * request flags and timestamps used throughout.
     */
    public ServiceLocator heartConnect;
    /**
     * Puts init entries after all others, then entries with a new message first, with the newest
     * lastLogDate first among those. For example, with two new-message entries at lastLogDate 200
     * and 100, Long.compare(100, 200) is -1, so the 200 entry comes first.
     */
    Comparator<HeartEntity> sortComparator;
    /**
     * Set once the guide event has been posted so it is not posted again; loadEntityList clears it
     * when the server returns a non-empty list, letting a later empty list post it again.
     */
    boolean hasNotified;

    private static final String TAG = "HeartConnectHomeDataBin";


    public HomeDataBinder() {
        heartConnect = (ServiceLocator) ServiceRegistry.find("HeartConnect");

        sortComparator = new Comparator<HeartEntity>() {
            @Override
            public int compare(HeartEntity o1, HeartEntity o2) {

                if (o1.isInitData() && !o2.isInitData()) {
                    return 1;
                } else if (!o1.isInitData() && o2.isInitData()) {
                    return -1;
                }

                if (o1.isHasNewMsg() && !o2.isHasNewMsg()) {
                    return -1;
                } else if (!o1.isHasNewMsg() && o2.isHasNewMsg()) {
                    // An entry without a new message ranks after one with a new message.
                    return 1;
                } else if (o1.isHasNewMsg() && o2.isHasNewMsg()) {
                    return Long.compare(o2.lastLogDate, o1.lastLogDate);
                }

                // Neither entry has a new message, so the two rank equal.
                return 0;
            }
        };
    }

    private final String binderTag = "HeartConnectHomeDataBinder";
    public void loadEntities(HeartMapFragment fragment) {

        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
            fragment.setEntities(initMembers);
            // hasNotified is set after the check, so only the first logged-out call posts the
            // guide event.
            if (!hasNotified) {
                EventMessage msg = new EventMessage(EventNames.EVENT_NAME_SHOW_HEART_GUIDE);
                MessageDispatcher.getInstance().post(msg);
            }

            hasNotified = true;

        } else {

            // The cache is read on a worker task; HomeRequestCallback shows it and then calls
            // loadEntityList for fresh data.
            LoadDevicesTask task = new LoadDevicesTask();
            task.setCallback(new HomeRequestCallback(this, fragment));
            TaskManager.getDefault().execute(task);
        }
    }

    private void loadDevicesAsync(HeartMapFragment fragment) {

        LoadDevicesTask task = new LoadDevicesTask();
        task.setCallback(new HomeRequestCallback(this, fragment));
        TaskManager.getDefault().execute(task);
    }

    private static final String REQUEST_DEVICES_TAG = "REQUEST_DEVICES_TAG";
    public void loadEntityList(HeartMapFragment fragment) {

        // Collects the server entries. It stays empty when the server list is null or empty, and
        // is then passed to fetchDevices, which adds devices and init members to it.
        final List<HeartEntity> result = new ArrayList<>();

        // Without the fragment's HeartConnect service nothing is requested and the fragment is
        // left unchanged.
        if (null != fragment.heartConnect) {
            fragment.heartConnect.getRequestApi().queryHeartEntities(UserAuthenticationProvider.getUserAuthentication().getUserId(), new ResultCallback<List<HeartEntity>>() {
                @Override
                public void onSuccess(List<HeartEntity> list) {
                   if (list != null && list.size() == 0 && !hasNotified) {

                        EventMessage msg = new EventMessage(EventNames.EVENT_NAME_SHOW_HEART_GUIDE);
                        MessageDispatcher.getInstance().post(msg);

                        hasNotified = true;

                    } else if (list != null && list.size() > 0) {
                        hasNotified = false;
                        ConnectStatusStore statusStore = ConnectStatusStore.getInstance();
                        HashMap<String, String> map = statusStore.loadStatusMap();
                        if (null != map) {
                            Set<String> set = map.keySet();
                            List<String> phoneList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                phoneList.add(list.get(i).getFollowPhone());
                            }
                            // Reset the status of phones that are no longer in the list
                            for (String key : set) {
                                // The match is a text search in the list's string form, not an
                                // element lookup; stored values use the "flag,timestamp" form that
                                // is parsed below.
                                if (!phoneList.toString().contains(key)) {
                                    map.put(key, "false,0");
                                }
                            }
                            statusStore.saveStatusMap(map);
                            statusStore.refreshCount();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            HeartEntity entity = list.get(i);
                            // Entries whose status is not "1" get their submit time from the
                            // stored request time for that phone.
                            if (!entity.getStatus().equals("1")) {
                                entity.setSubmitTime(heartConnect.getPreferences().getRequestTime(entity.getFollowPhone()));
                            }
                            if (statusStore.isConnected(entity.getFollowPhone())) {
                                entity.setHasNewMsg(statusStore.isConnected(entity.getFollowPhone()));

                                String followPhone = entity.getFollowPhone();
                                HashMap<String, String> tempMap = statusStore.loadStatusMap();
                                long lastLogDate = 0;
                                if (null != tempMap && tempMap.containsKey(followPhone)) {
                                    // A stored value such as "true,500" yields lastLogDate 500,
                                    // which sortComparator uses; a phone missing from the map
                                    // keeps 0.
                                    String[] array = tempMap.get(followPhone).split(",");

                                    lastLogDate = Long.parseLong(array[1]);
                                }
                                entity.lastLogDate = lastLogDate;
                            }
                        }
                        if (list.size() > 0) {
                            checkMessages(list);
                        }
                        result.addAll(list);
                        fragment.setEntities(result);

                        long lastFetchTime = heartConnect.getPreferences().getAllAddressTime();
                        long interval = System.currentTimeMillis() - lastFetchTime;

                        // 12 * 60 * 60 * 1000 is 43,200,000 ms, twelve hours since the last
                        // all-address upload. Past that, every entry gets a connect upload;
                        // otherwise the markers are only reloaded.
                        if (interval > (12 * 60 * 60 * 1000)) {
                            sendConnectRequests(result, fragment);
                        } else {
                            fragment.reloadMarkers();
                        }
                    }

                    // Sorting runs on every success, including a null or empty server list, before
                    // the device fetch extends the same list.
                    Collections.sort(result, sortComparator);

                    fetchDevices(fragment, result);
                }

                @Override
                public void onError(Throwable throwable) {
                    // Even after a failed user fetch the devices are still loaded, so online
                    // devices and init members still appear.
                    ToastUtil.ToastDisplayer.getInstance().show("获取用户信息失败！");

                    fetchDevices(fragment, result);
                }
            });
        }
    }

    /**
     * The request carries REQUEST_DEVICES_TAG so logTags can cancel it; DevicesCallback appends to
     * the passed list in place.
     */
    private void fetchDevices(final HeartMapFragment fragment, final List<HeartEntity> entities) {
        ResultCallback3 callback = new DevicesCallback(this, entities, fragment);
        HttpClient2.requestJsonTagged(DeviceInfo.buildPayload(new FetchDevicesRequest()), callback, REQUEST_DEVICES_TAG);
    }

    /**
     * Queues a SubmitEntityTask for each entry whose status is not "1" and whose phone has no
     * connect request stored in the preferences yet.
     */
    private void checkMessages(List<HeartEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            HeartEntity entity = list.get(i);
            if (!entity.getStatus().equals("1")) {
                if (!heartConnect.getPreferences().hasConnectRequest(entity.getFollowPhone())) {
                    submitEntity(entity);
                }
            }
        }
    }

    private void submitEntity(HeartEntity entity) {

        SubmitEntityTask task = new SubmitEntityTask(this, entity);
        TaskManager.getDefault().execute(task);
    }

    /**
     * Stores a submit log for the entry's phone with operator type 2 and posts HEART_NEW_LOG_COME
     * on the main thread, with the saved log as its only argument.
     */
    static void logSubmitEvent(HeartEntity entity, String value) {

        ProtectLogEntity log = new ProtectLogEntity();
        log.content = value;
        log.date = System.currentTimeMillis();
        log.operatorType = 2;
        log.connect_number = entity.getFollowPhone();
        log.protectType = ProtectType.SUBMITLOG;
        ProtectLogDao.SingletonHolder.getInstance().save(log);
        EventMessage msg = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        msg.args = new Object[]{log};
        msg.setMode(EventMode.MainThread);
        MessageDispatcher.getInstance().post(msg);
    }

    /**
     * The all-address time is stored before the uploads are sent, so the twelve-hour window in
     * loadEntityList restarts even if uploads fail; a null or empty list changes nothing.
     */
    public void sendConnectRequests(List<HeartEntity> list, HeartMapFragment fragment) {

        if (list != null && list.size() > 0) {
            heartConnect.getPreferences().setAllAddressTime(System.currentTimeMillis());
            for (HeartEntity entity : list) {
                String followPhone = entity.getFollowPhone();
                sendConnectRequest(followPhone, fragment);
            }
        }
    }

    /**
     * Results go to SilentCallback, which ignores replies and only prints errors.
     */
    private void sendConnectRequest(String phoneNumber, HeartMapFragment fragment) {
        if (null != fragment.heartConnect) {
            fragment.heartConnect.getRequestApi().uploadHeart(UserAuthenticationProvider.getUserAuthentication().getUserId(), phoneNumber, "3", System.currentTimeMillis(), new SilentCallback(this));
        }
    }

    /**
     * Fetches stored push messages for the logged-in user and dispatches each one through
     * PushManager2 as a push message action.
     */
    public void fetchOmitPush() {

        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            return;
        }

        String userId = UserAuthenticationProvider.getUserAuthentication().getUserId();
        ResultCallback3 callback = new ResultCallback3() {

            @Override
            public void onSuccess(Object result) {

                JSONObject response = (JSONObject) result;
                ResponseParser2.ResponseData data = ResponseParser2.parse(response);
                // Only a parsed code of 200 is handled; other codes and empty bodies are dropped
                // without logging.
                if (data.code == HttpURLConnection.HTTP_OK) {
                    JSONArray messageBody = data.messageBody;
                    if (messageBody != null && messageBody.length() != 0) {

                        int size = messageBody.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject temp = messageBody.optJSONObject(i);
                            try {
                                LogUtils2.debug("push", "parseOmitPush: " + temp.toString());
                                String content = temp.getString("content");
                                // Each item's "content" field is itself JSON text. It is flagged
                                // noWarn, and its uuid (0 when absent) becomes the dispatch tag.
                                // Any failure, such as a null item or bad content, is caught per
                                // item so later items are still dispatched.
                                JSONObject jsonObject = new JSONObject(content);
                                jsonObject.put("noWarn", true);
                                int mTag = jsonObject.optInt("uuid");

                                MessageEnvelope envelope = new MessageEnvelope(new DefaultPushEventContext(jsonObject));
                                PushManager2.Holder.INSTANCE
                                      .dispatch(PushConstants.PUSH_MESSAGE_ACTION, mTag, envelope);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

                Log.d(TAG, "onFailure() called with: throwable = [" + error + "]");
            }
        };

        SdkEntry.requestJson(DeviceInfo.buildPayload(new FetchOmitPushRequest(userId)), callback);
    }

    /**
     * Adds an entry marked as the user's own, whose follow phone is the current user id, to
     * HeartConnectStore.
     */
    public static void addOwnEntity() {

        HeartEntity entity = new HeartEntity();
        entity.isOwn = true;
        entity.setFollowPhone(UserAuthenticationProvider.getUserAuthentication().getUserId());

        HeartConnectStore.getInstance().addEntity(entity);
    }

    private static void logTags() {

        HttpClient2.cancelRequests("HeartConnectHomeDataBinder");
        HttpClient2.cancelRequests(REQUEST_DEVICES_TAG);
    }

    /**
     * Runs on TaskManager and returns cached users, sorted with sortComparator, followed by cached
     * mobile devices in stored order. A null cache is skipped, and the returned list is new, so
     * HomeRequestCallback can append to it.
     */
    final class LoadDevicesTask extends Task {
        @Override
        protected Object execute() {

            return collectEntities();
        }

        private List<HeartEntity> collectEntities() {
            List<HeartEntity> entities = new ArrayList<>();
            List<HeartEntity> usersList = HeartCacheStore.loadUserList();
            List<HeartEntity> mobiles = HeartCacheStore.loadMobileList();

            if (null != usersList) {
                Collections.sort(usersList, sortComparator);
                entities.addAll(usersList);
            }

            if (null != mobiles) {
                entities.addAll(mobiles);
            }
            return entities;
        }
    }
}
