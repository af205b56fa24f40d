/*
 * Builds a list of recommended contacts for a recommend page and shows it in a RecyclerView. bind
 * wires up the views and starts a ContactLoadTask in the background. That task queries contacts
 * for the given numbers, makes sure per-number call counts for the last day are cached, sorts the
 * contacts and filters them into matchedContacts. The load callback then copies that shared list
 * into the adapter. A static ContentObserver clears the cached counts whenever the call log
 * changes, so the next load counts the calls again.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.RecyclerViewDivider;
import com.soldabex.safe.ui.dialog.MaterialProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendContactsPresenter implements DataBinder {
    /**
     * Written by filterContacts on the task's thread and read by onSuccess. Both filters check
     * contains before adding, so one pass adds a contact at most once.
     */
    List<ContactEntity> matchedContacts = new ArrayList<>();
    public ContactRecommendAdapter adapter;
    public ContactLoadTask task;
    /**
     * A name that contains any one of these substrings qualifies, whatever its call history.
     */
    private String[] titleKeywords = new String[]{"爷", "奶", "姑", "爸", "妈", "姐", "儿", "哥", "老", "弟", "宝贝", "叔", "爹", "媳妇", "孙子", "孙女"};

    public void bind(final RecommendViewDelegate viewDelegate, List<String> queryNumbers) {
        // A new task is made for each bind. The callbacks set the field back to null, so
        // cancelLoad only acts on a load that has not finished.
        task = new ContactLoadTask(queryNumbers);
        adapter = new ContactRecommendAdapter();
        // Look up the views of the recommend page and attach the list adapter
        viewDelegate.recyclerView = (RecyclerView) viewDelegate.findView(viewDelegate.getResUtil().getId("rv_recommend_list"));
        viewDelegate.tipsView = (TextView) viewDelegate.findView(viewDelegate.getResUtil().getId("tv_tips"));
        viewDelegate.progressView = (MaterialProgress) viewDelegate.findView(viewDelegate.getResUtil().getId("mp_load_progress"));
        viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(viewDelegate.getContext(), LinearLayoutManager.VERTICAL, false));
        Drawable divider = viewDelegate.getResUtil().getDrawable("common_recycler_view_divider");
        viewDelegate.recyclerView.addItemDecoration(new RecyclerViewDivider(divider, false, true));
        viewDelegate.recyclerView.setAdapter(adapter);
        task.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result argument is not used, because loadContacts returns null. The filtered
                // contacts come from the shared matchedContacts field instead.
                List<ContactEntity> contacts = matchedContacts;
                adapter.contacts.clear();
                if (contacts != null) {
                    adapter.contacts.addAll(contacts);
                }
                adapter.notifyDataSetChanged();
                // The empty state is shown only when the list exists and has zero entries.
                viewDelegate.updateEmptyState(matchedContacts != null && matchedContacts.size() == 0);
                task = null;
            }

            @Override
            public void onFailure(Throwable e) {
                viewDelegate.updateEmptyState(true);
                task = null;
            }
        });
        TaskManager.getDefault();
        TaskManager.executeImmediately(task);
    }

    private void filterContacts(List<ContactEntity> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return;
        }

        for (ContactEntity contact : contacts) {
            if (contact == null) {
                continue;
            }
            // Contacts with no number, or whose number PhoneUtils does not mark valid, are never
            // recommended.
            if (TextUtils.isEmpty(contact.number) || !new PhoneUtils(contact.number).valid) {
                continue;
            }

            // The name match runs first. addIfFrequent skips a contact already added by name, so
            // no duplicate is added.
            filterContact(contact);
            addIfFrequent(contact);
        }
    }

    private void filterContact(ContactEntity contact) {
        if (contact == null || matchedContacts.contains(contact)) {
            return;
        }

        for (String keyword : titleKeywords) {
            // For example, a name such as "王大爷" contains "爷" and is added.
            if (contact.name.contains(keyword)) {
                matchedContacts.add(contact);
                return;
            }
        }
    }

    private void addIfFrequent(ContactEntity contact) {
        if (contact != null && !matchedContacts.contains(contact)) {
            if (!TextUtils.isEmpty(contact.number)) {
                // loadContacts fills this cache before filtering when it is empty, so the counts
                // cover the last 24 hours of calls.
                Map<String, Integer> callMap = RecommendCache.loadCallTimes();
                if (callMap != null && callMap.containsKey(contact.number)) {
                    Integer times = callMap.get(contact.number);
                    // A contact needs at least four calls to be added. Four calls qualify, three
                    // do not.
                    if (times > 3) {
                        matchedContacts.add(contact);
                    }
                }
            }
        }
    }

    /**
     * Counts the call-log rows per number over the last 24 hours and stores the map in
     * RecommendCache.
     */
    private static void countRecentCalls() {
        final ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and fits in an int.
        long startTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        final String[] projection = new String[]{
                CallLog.Calls.DATE,
                CallLog.Calls.NUMBER,
        };
        String selection = CallLog.Calls.DATE + ">=  ?";
        String[] selectionArgs = new String[]{
                String.valueOf(startTime),
        };
        String sort = CallLog.Calls.DATE + " DESC";
        Map<String, Integer> numberMap = new HashMap<>();

        final Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection,
                selectionArgs, sort);
        // A null cursor still leads to an empty map being saved. The cache is then non-null, so no
        // recount happens until it is cleared.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                if (!TextUtils.isEmpty(number)) {
                    // For example, a number that appears in three rows ends with a count of 3.
                    Integer times = 1;
                    if (numberMap.containsKey(number)) {
                        times = numberMap.get(number) + 1;
                    }
                    numberMap.put(number, times);
                }
            }
            cursor.close();
        }

        RecommendCache.saveCallTimes(numberMap);
    }

    static {
        // The handler is null, so onChange is not posted through a Handler. Clearing the cache
        // makes the next load call countRecentCalls again.
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                RecommendCache.clear();
            }
        };
        // The observer is registered once, when the class is initialized, so SdkEnvironment must
        // already have a context at that point.
        SdkEnvironment.getContext().getContentResolver()
                .registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
    }

    public void cancelLoad() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public final class ContactLoadTask extends Task {
        private List<String> queryNumbers;

        public ContactLoadTask(List<String> queryNumbers) {
            this.queryNumbers = queryNumbers;
        }

        @Override
        protected Object execute() {
            return loadContacts();
        }

        /**
         * The order matters: query, make sure the counts are cached, then sort, then filter.
         * Because of the sort, matchedContacts follows the sorted contact order. Nothing is
         * returned; the results stay in matchedContacts.
         */
        private Void loadContacts() {
            PhoneDataService dataService = (PhoneDataService) ServiceRegistry.find("PhoneData");
            List<ContactEntity> cs = dataService.getContactSource().queryContacts(queryNumbers);
            if (RecommendCache.loadCallTimes() == null) {
                countRecentCalls();
            }
            Collections.sort(cs);
            filterContacts(cs);
            return null;
        }
    }
}
