/*
 * Counts statistics events per event name per clock hour in the statistics table. Each event
 * either inserts a new hourly row or raises the count on the existing one. When enough time has
 * passed since the last successful row upload, it then triggers an upload.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.userperception.internal.UserPerceptionRecord;

public final class HourlyEventRecorder extends EventSubscriber {
    @Override
    public final String getName() {
        return EventNames.STATISTICS;
    }

    @Override
    public final void onEvent(EventMessage pushMessage) {
        try {
            String event = (String) pushMessage.getArgs()[0];
            // Truncates to the start of the hour since the epoch, e.g. 7,250,000 ms becomes
            // 7,200,000.
            long time = (System.currentTimeMillis() / 3600000) * 3600000;
            UserPerceptionRecord userPerceptionRecord = StatisticsDaoHolder.INSTANCE
                    .findByEventAndTime(event, time);
            if (userPerceptionRecord == null) {
                userPerceptionRecord = new UserPerceptionRecord();
                userPerceptionRecord.durationMillis = time;
                // The type field carries the count, which StatisticsDao writes to event_count.
                userPerceptionRecord.type = userPerceptionRecord.type + 1;
                userPerceptionRecord.content = event;
                StatisticsDaoHolder.INSTANCE.insert(userPerceptionRecord);
            } else {
                userPerceptionRecord.type = userPerceptionRecord.type + 1;
                // The timestamp field holds the row's _id as read back by StatisticsDao and is
                // used as the update filter.
                StatisticsDaoHolder.INSTANCE.update(userPerceptionRecord, "_id", new String[]{String.valueOf
                        (userPerceptionRecord.timestamp)});
            }
            boolean connected = Network.isConnected(SdkEnvironment.getContext());
            // 30 minutes when connected and 180 when offline, e.g. offline the upload waits
            // 10,800,000 ms after markUploadTime. abs also triggers an upload when the clock has
            // moved back that far.
            long currentInterval = (connected ? 30 : 180) * 60 * 1000L;
            if (Math.abs(System.currentTimeMillis() - UploadTimestamps.getUploadTime()) >=
                    currentInterval) {
                StatisticsUploader.uploadPendingStatistics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
