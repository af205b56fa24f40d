/*
 * Serves the report service, both over the network and from local tables. Each report method
 * builds its payload with ReportRequests, sends it through SdkEntry.requestJson and uses
 * ReportResponseParser to send the JSON reply to the callback's onResult or onError. The
 * single-record methods wrap their entity in a one-element list and call the list version. Local
 * queries and deletes go to the SmsReportDao and ReportCallDao singletons, and getReportSummary
 * runs its own grouped SQL on report_call. Message reports go through HttpClient2 under a caller
 * tag, which cancelRequest later uses.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ReportDataSource implements SoftwareCleanService {

    @Override
    public final void reportSmsRecord(AppInfo entity,
            ResultCallback2<List<AppInfo>> callback) {
        // A list of capacity one, so that one entity can reuse the batch request and parsing path.
        List<AppInfo> entries = new ArrayList<>(1);
        entries.add(entity);
        reportSmsRecords(entries, callback);
    }

    @Override
    public final void reportSmsRecords(final List<AppInfo> entities,
            final ResultCallback2<List<AppInfo>> callback) {
        String requestArgument = ReportRequests.buildSmsArgument(entities);
        SdkEntry.requestJson(requestArgument, new ResultCallback3<JSONObject>() {
            @Override
            public final void onSuccess(JSONObject data) {
                if (ReportResponseParser.isSuccess(data)) {
                    // On success the callback gets back the same entities it sent, not data from
                    // the reply.
                    callback.onResult(entities);
                } else {
                    new Exception("report sms error! " + data);
                    callback.onError();
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                callback.onError();
            }
        });
    }

    @Override
    public final void reportNumberRecord(AppInfo entity,
            ResultCallback2<List<AppInfo>> callback) {
        List<AppInfo> entries = new ArrayList<>(1);
        entries.add(entity);
        reportNumberRecords(entries, callback);
    }

    @Override
    public final void reportNumberRecords(final List<AppInfo> entities,
            final ResultCallback2<List<AppInfo>> callback) {
        // The number payload sends only each entity's phone and type.
        String requestArgument = ReportRequests.buildNumberArgument(entities);
        SdkEntry.requestJson(requestArgument, new ResultCallback3<JSONObject>() {
            @Override
            public final void onSuccess(JSONObject data) {
                if (ReportResponseParser.isSuccess(data)) {
                    callback.onResult(entities);
                } else {
                    new Exception("report number error! " + data);
                    callback.onError();
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                callback.onError();
            }
        });
    }

    @Override
    public final void fetchReportNameTags(
            final ResultCallback2<List<SpamType>> callback) {
        String requestArgument = ReportRequests.buildTypeArgument();
        SdkEntry.requestJson(requestArgument, new ResultCallback3<JSONObject>() {
            @Override
            public final void onSuccess(JSONObject data) {
                // The result is either a List of tags or an Integer code, and the instanceof check
                // below tells them apart.
                Object result = ReportResponseParser.parseNameTagsOrCode(data);
                if (result instanceof List) {
                    @SuppressWarnings("unchecked") List<SpamType> tagsList = (List<SpamType>) result;
                    callback.onResult(tagsList);
                } else {
                    // The unboxed code decides the outcome. EMPTY_BODY or NO_RECORD gives an empty
                    // list, so an empty answer counts as success. Any other code goes to onError.
                    int code = (int) result;
                    if (code == ServerCodes.EMPTY_BODY || code == ServerCodes.NO_RECORD) {
                        callback.onResult(new ArrayList<SpamType>());
                    } else {
                        new Exception("和服务器交互异常,异常Code:" + result);
                        callback.onError();
                    }
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                new Exception(throwable);
                callback.onError();
            }
        });
    }

    @Override
    public final List<AppInfo> querySmsRecords() {
        return SmsReportDao.getInstance().findAllOrdered(" asc");
    }

    @Override
    public final List<AppInfo> queryCallRecords() {
        return ReportCallDao.getInstance().findAllOrdered(" asc");
    }

    @Override
    public final boolean deleteSmsRecord(long id) {
        AppInfo record = new AppInfo();
        record.smsId = id;
        // Returns true whatever delete did.
        SmsReportDao.getInstance().delete(record);
        return true;
    }

    @Override
    public final boolean deleteCallRecord(String number) {
        AppInfo record = new AppInfo();
        record.number = number;
        ReportCallDao.getInstance().delete(record);
        return true;
    }

    @Override
    public final void sendReportMessage(String packageName, String version, String url, String message,
            StringListener callback, @NonNull Object tag) {
        // The same tag is passed to HttpClient2.send, so a later cancelRequest with that tag can
        // stop this request.
        String args = ReportRequests.buildMessageArgument(message, packageName, version);
        ReportResultCallback resultCallback = new ReportResultCallback(packageName, callback);
        HttpClient2.send(args, url, resultCallback, tag);
    }

    @Override
    public final void cancelRequest(@NonNull Object tag) {
        HttpClient2.cancel(tag);
    }

    @Override
    public final void release() {
    }


    @Override
    public final ProcessInfo getReportSummary(String number) {
        ProcessInfo info = null;
        // Rows are grouped by type and ordered by group size, largest first. Only the first row is
        // read, so count and typeDescription describe the most frequent type, not all reports for
        // the number.
        String querySql = "select count(_id) as countNum, type_description from report_call"
                + " where number like ? group by type order by countNum desc";
        // The leading % makes this a suffix match: the argument "0123" matches a stored "990123".
        String[] selectionArgs = {"%" + number};
        // Uses the same TC_PROTECT database as ReportCallDao. This path does not call ensureTable,
        // and a null cursor leaves info null.
        Cursor cursor = DatabaseHelper.obtain(DbConfig.TC_PROTECT).rawQuery(querySql, selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                cursor.moveToNext();
                int totalCount = cursor.getInt(0);
                String typeDescription = cursor.getString(1);
                cursor.close();
                // Returns null when there are no rows or the top count is zero. Otherwise info
                // holds the number as passed in.
                if (totalCount > 0) {
                    info = new ProcessInfo();
                    info.number = number;
                    info.count = totalCount;
                    info.typeDescription = typeDescription;
                }
            }
        }
        return info;
    }

    @Override
    public final void showReportFor(String number) {
        ReportModule.startReportActivity(number);
    }

    /**
     * Adapts an HttpClient2 reply to a StringListener. On a SUCCESS code it hands back the package
     * name, on any other code or on a failure it calls onError, and a null listener is ignored.
     * Progress updates are dropped.
     */
    final static class ReportResultCallback
            implements ProgressCallback<JSONObject> {
        private String packageName;
        private StringListener callback;

        @Override
        public final void onProgress(int rate) {

        }

        public ReportResultCallback(String packageName, StringListener callback) {
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public final void onSuccess(JSONObject jsonObject) {
            // ResponseParser2 pulls out the result code, and only ServerCodes.SUCCESS counts as
            // success.
            int code = ResponseParser2.parse(jsonObject).code;
            if (code == ServerCodes.SUCCESS) {
                if (callback != null) {
                    callback.onResult(packageName);
                }
            } else {
                if (callback != null) {
                    new Exception("和服务器交互异常,异常Code:" + code);
                    callback.onError();
                }
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            if (callback != null) {
                new Exception(throwable);
                callback.onError();
            }
        }
    }

    @Override
    public final StatusFlag getStatus() {
        // A new anonymous flag on each call, always state 1 and type 0.
        return new StatusFlag() {
            @Override
            public int getState() {
                return 1;
            }

            @Override
            public int getType() {
                return 0;
            }
        };
    }

    @Override
    public final String getName() {
        // The same name that ReportModule.getName returns.
        return "report";
    }
}
