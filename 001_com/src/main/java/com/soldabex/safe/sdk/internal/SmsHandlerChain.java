/*
 * Runs an incoming SMS through an ordered list of filter handlers kept in one static list. The
 * constructor rebuilds the list from the SmsFilterConfig switches, and handling starts at the
 * head. A handler either blocks the message, which stores and reports it and empties the list, or
 * forwards it, which drops the head and calls the next. When the list runs out, the message goes
 * to the inbox and the callback gets onError. Handling consumes the list, so it must be rebuilt
 * for each message.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Build;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

import java.util.ArrayList;
import java.util.List;

public final class SmsHandlerChain {

    /**
     * Only the SmsHandlerChain constructor reads these, so a change takes effect the next time a
     * chain is built; pseudoMode -1 adds no pseudo handler.
     */
    public static final class SmsFilterConfig {
        private static boolean blacklistEnabled = false;
        private static boolean smsFilterEnabled = false;
        private static boolean debugEnabled = false;
        private static int pseudoMode = -1;

        public static void setBlacklistEnabled(boolean blacklistEnabled) {
            SmsFilterConfig.blacklistEnabled = blacklistEnabled;
        }

        public static void setSmsFilterEnabled(boolean smsFilterEnabled) {
            SmsFilterConfig.smsFilterEnabled = smsFilterEnabled;
        }

        private static void setDebugEnabled(boolean debugEnabled) {
            SmsFilterConfig.debugEnabled = debugEnabled;
        }

        public static void setPseudoMode(int pseudoMode) {
            SmsFilterConfig.pseudoMode = pseudoMode;
        }
    }

    /**
     * Shared by all handlers and consumed while one message is handled; it stays null until the
     * first chain is constructed.
     */
    public static List<SmsHandler> handlers;

    public SmsHandlerChain() {
        // Order sets precedence: with every switch on and pseudoMode 1 the list is URL sifter,
        // swindle handler, smart sifter.
        handlers = new ArrayList<>();
        if (SmsFilterConfig.blacklistEnabled) {
            handlers.add(new UrlSmsSifter());
        }
        if (SmsFilterConfig.smsFilterEnabled) {
            handlers.add(new SwindleSmsHandler());
        }
        if (SmsFilterConfig.pseudoMode == 1) {
            handlers.add(new SmartSmsSifter());
        } else if (SmsFilterConfig.pseudoMode == 0) {
            handlers.add(new RuleSmsSifter());
        }
    }

    public static void dispatch(SiftedSmsEntity entity, ActionCallback callback) {
        /**
         * hand in handler chain
         */
        if (!handlers.isEmpty()) {
            handlers.get(0).handle(entity, null, callback);
        }
    }

    public static final class SmsActions {
        /**
         * The black-list entry's name is used when the contact lookup gives null or one of the two
         * fixed strings; null is returned when neither source has a name.
         */
        private static String lookupName(String number) {
            String ret = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource()
                    .getDisplayName(number, false);
            if (ret == null || "陌生号码".equals(ret) || "未知号码".equals(ret)) {
                FilterListDao dao = FilterListDao.getInstance(FilterListConst.Type.Black);
                FilterListEntity entity = dao.findByNumber(number);
                if (entity != null && entity.name != null) {
                    ret = entity.name;
                } else {
                    ret = null;
                }
            }
            return ret;
        }

        private static void reportSms(SiftedSmsEntity entity) {
            SoftwareCleanService service = (SoftwareCleanService) ServiceRegistry.find("report");
            AppInfo info = new AppInfo();
            info.number = entity.address;
            info.content = entity.body;
            info.timestamp = entity.date;
            info.type = SpamType.spamTypeUnknown.value;
            service.reportSmsRecord(info, new ReportResultCallback());
        }

        private static void sendPseudoSms(SiftedSmsEntity entity) {
            String phone = entity.address;
            String content = entity.body;
            long findtime = entity.date;
            // Until the 20-second window ends, the last* fields still hold the earlier cell, so a
            // move from lac 100 cell 7 to lac 300 cell 9 reports 100/7 as first and 300/9 as last.
            int lacIdFirst = CellLocationListener.lastLac;
            int cellIdFirst = CellLocationListener.lastCellId;
            int lacIdLast = CellLocationListener.lac;
            int cellIdLast = CellLocationListener.cellId;

            double longitude = 0;
            double latitude = 0;

            String lacIdFirstStr = Integer.toString(lacIdFirst);
            String cellIdFirstStr = Integer.toString(cellIdFirst);
            String lacIdLastStr = Integer.toString(lacIdLast);
            String cellIdLastStr = Integer.toString(cellIdLast);
            String longitudeStr = Double.toString(longitude);
            String latitudeStr = Double.toString(latitude);
            final String payloadJson = ReportPayloads.buildReport(phone, content, findtime,
                lacIdFirstStr, cellIdFirstStr, lacIdLastStr, cellIdLastStr, longitudeStr, latitudeStr);
            SdkEntry.requestJson(payloadJson, new PseudoReporter.RequeueOnErrorCallback(payloadJson));
        }

        public static void saveToInbox(SiftedSmsEntity entity) {
            // Only below KITKAT is the message written to the inbox here; on later versions
            // nothing is written.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery().
                        insertMessage(PhoneDataConst.SmsBox.In, entity);
            }
        }

        public static void processSms(SiftedSmsEntity entity) {
            if (entity != null) {
                String number = entity.address;

                // The name is resolved before the insert so the stored row and the notified
                // listeners both carry it.
                String nameLookup = lookupName(number);
                if (!EmptyChecker.isEmpty(nameLookup)) {
                    entity.name = nameLookup;
                }

                SpamSmsDao dao = SpamSmsDao.SingletonHolder.getInstance();
                dao.insert(entity);

                Rule rule = entity.block_reason;
                // Only swindle and smart blocks go to the report service; pseudo-SMS blocks are
                // uploaded instead, and only when that upload is enabled.
                if (Rule.Smart.SWINDLE_SMS == rule || Rule.Common.SMART == rule) {
                    reportSms(entity);
                }

                if (Rule.Smart.PSEUDO_SMS == rule) {
                    if (CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled()) {
                        sendPseudoSms(entity);
                    }
                }
                SmsSiftListenerHub.SingletonHolder.getInstance().dispatch(entity);
            }
        }

    

        /**
         * For each returned record it deletes stored spam rows by number and content; a null or
         * empty result leaves storage unchanged.
         */
        static final class ReportResultCallback implements ResultCallback2 {
            @Override
            public final void onResult(Object o) {
                List result = (List) o;
                if (result != null && !result.isEmpty()) {
                    for (AppInfo info : (List<AppInfo>) result) {
                        SpamSmsDao.SingletonHolder.getInstance().deleteRows(null, "address = ? and body", new String[]{info.number, info.content});
                    }
                }
            }

            private static void removeSms(List<AppInfo> result) {
                if (result != null && !result.isEmpty()) {
                    for (AppInfo info : result) {
                        SpamSmsDao.SingletonHolder.getInstance().deleteRows(null, "address = ? and body", new String[]{info.number, info.content});
                    }
                }
            }

            @Override
            public final void onError() {
            }
        }
    }

    public interface SmsHandler {
        void handle(SiftedSmsEntity entity, SmsHandler parent,
                    ActionCallback callback);

        void forward(SiftedSmsEntity entity, SmsHandler parent,
                     ActionCallback callback);

        void blockWith(SiftedSmsEntity entity, Rule rule, ActionCallback callback);
    }

    /**
     * Subclasses supply handle; forward and blockWith, shared by all handlers, move through the
     * static list.
     */
    static abstract class AbstractSmsHandler implements SmsHandler {

        @Override
        public void forward(SiftedSmsEntity entity,
                            SmsHandler parent, ActionCallback callback) {
            // With a parent, forwarding passes to it with no parent of its own; without one, the
            // current handler is assumed to be at index 0.
            if (parent != null) {
                parent.forward(entity, null, callback);
            } else {
                // With [url, swindle], a forward from url leaves [swindle] and calls it.
                handlers.remove(0);
                if (handlers.isEmpty()) {
                    SmsActions.saveToInbox(entity);
                    if (callback != null) {
                        callback.onError();
                    }
                } else {
                    SmsHandler handler = handlers.get(0);
                    handler.handle(entity, null, callback);
                }
            }
        }

        @Override
        public void blockWith(SiftedSmsEntity entity, Rule rule, ActionCallback callback) {
            entity.block_reason = rule;
            SmsActions.processSms(entity);
            // Clearing the list keeps any later handler from running; onSuccess then tells the
            // caller the message was blocked.
            handlers.clear();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
