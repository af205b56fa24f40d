/*
 * Reads and writes the device's SMS store through the ContentResolver of the SDK context, exposed
 * as a single shared MessageDataSource. Most read paths build a selection and pass it to
 * loadEntities, which turns each row into a SmsTabbEntity, fills in a contact display name and
 * optionally a formatted date; address lookups match the number as given and with the +86 and 86
 * prefixes. Write paths insert into the box URI, update read flags, or delete by id or thread.
 * Provider failures are mostly caught and printed, so callers receive empty lists, null, false or
 * 0 instead of exceptions.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SmsDataProvider extends SmsPicker implements PhoneDataService.MessageDataSource {

    /**
     * Holder idiom: the instance is created when this class is first initialized, which happens on
     * the first getInstance call, and class initialization runs once per class loader.
     */
    static final class SmsDataProviderHolder {
        private static PhoneDataService.MessageDataSource instance = new SmsDataProvider();

        private SmsDataProviderHolder() {
        }
    }

    public static PhoneDataService.MessageDataSource getInstance() {
        return SmsDataProviderHolder.instance;
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private SmsDataProvider() {
    }

    private static final Uri SMS_URI =
            Uri.parse("content://sms");
    private static final Uri CONVERSATIONS_URI =
            Uri.parse("content://sms/conversations");
    /**
     * The simple=true form is queried for thread rows carrying snippet and recipient_ids in
     * getConversations.
     */
    private static final Uri MMS_SMS_CONVERSATIONS_URI =
            Uri.parse("content://mms-sms/conversations?simple=true");
    private static final Uri INBOX_URI =
            Uri.parse("content://sms/inbox");
    private static final Uri SENT_URI =
            Uri.parse("content://sms/sent");


    private static final String ID_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "_id"
                    : "_id";
    private static final String ADDRESS_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "address"
                    : "address";
    private static final String PERSON_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "person"
                    : "person";
    private static final String BODY_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "body"
                    : "body";
    private static final String DATE_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "date"
                    : "date";
    private static final String THREAD_ID_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "thread_id"
                    : "thread_id";
    private static final String TYPE_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "type"
                    : "type";
    private static final String READ_COLUMN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ?
                    "read"
                    : "read";

    /**
     * Both branches sort newest first because SQL keywords are case-insensitive; callers that take
     * element 0 rely on this to get the latest message.
     */
    private static final String SORT_ORDER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? DATE_COLUMN + " DESC"
                    : DATE_COLUMN + " desc";

    /**
     * Maps In to the inbox, Out to the sent box, and All or any other value to the whole SMS
     * table; a null box throws NullPointerException from the switch.
     */
    private static Uri getBoxUri(PhoneDataConst.SmsBox box) {
        Uri uri;
        switch (box) {
            case In:
                uri = INBOX_URI;
                break;
            case Out:
                uri = SENT_URI;
                break;
            case All:
            default:
                uri = SMS_URI;
                break;
        }
        return uri;
    }

    /**
     * determine the contact has SMS record or not .
     */
    @Override
    public final boolean hasMessages(PhoneDataConst.SmsBox box, String number) {
        boolean isExist = false;
        // An empty or null number skips the query and reports false.
        if (!TextUtils.isEmpty(number)) {
            String tmp[] = new String[]{ID_COLUMN, ADDRESS_COLUMN};
            String tmpwhere = ADDRESS_COLUMN + "=" + "?" + " OR " + ADDRESS_COLUMN
                    + "=" + "?" + " OR " + ADDRESS_COLUMN + "=" + "?";
            // Matches the number as given and with the country prefixes, so 12345 finds rows whose
            // address is 12345, +8612345 or 8612345.
            String[] selectionArgs = new String[]{
                    number,
                    "+86" + number,
                    "86" + number};

            Cursor cursor = null;
            try {
                cursor = SdkEnvironment.getContext().getContentResolver()
                        .query(getBoxUri(box),
                                tmp,
                                tmpwhere,
                                selectionArgs,
                                SORT_ORDER);
                // Only the row count matters here; a null cursor or a thrown exception both leave
                // the result false.
                isExist = cursor != null && cursor.getCount() > 0;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return isExist;
    }

    @Override
    public final List<SmsTabbEntity> getMessagesByAddress(PhoneDataConst.SmsBox smsBox, String number) {
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();

        String selection = ADDRESS_COLUMN + "=" + "?" + " OR " + ADDRESS_COLUMN
                + "=" + "?" + " OR " + ADDRESS_COLUMN + "=" + "?";
        String[] selectionArgs = new String[]{number,
                "+86" + number,
                "86" + number};
        loadEntities(list, smsBox,
                selection,
                selectionArgs,
                DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2, null);


        return list;
    }

    /**
     * 将cursor读出消息列表
     *
     * @param list 存放结果的列表
     */
    private void loadEntities(List<SmsTabbEntity> list, PhoneDataConst.SmsBox smsBox,
                              String selection, String[] selectionArgs,
                              @Nullable DateFormatUtil.Format format,
                              @Nullable List<String> callsList) {
        // Appends to the caller's list rather than returning a new one; rows arrive in SORT_ORDER,
        // newest first, and rows added before a failure stay in the list because the catch only
        // prints.
        String[] projection = new String[]{
                ID_COLUMN,
                ADDRESS_COLUMN,
                BODY_COLUMN,
                PERSON_COLUMN,
                DATE_COLUMN,
                TYPE_COLUMN,
                THREAD_ID_COLUMN,
        };


        Cursor cursor = null;
        try {

            cursor = SdkEnvironment.getContext().getContentResolver().query(
                    getBoxUri(smsBox), projection,
                    selection,
                    selectionArgs,
                    SORT_ORDER);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final SmsTabbEntity entity = new SmsTabbEntity();
                    entity.id = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
                    // The address is read first so that excluded numbers are skipped before the
                    // body read and the contact lookup.
                    entity.address = cursor.getString(cursor.getColumnIndex(ADDRESS_COLUMN));
                    /**
                     * 跳过排除列表中的号码
                     */
                    if (callsList != null && !callsList.isEmpty()
                            && callsList.contains(entity.address)) {
                        continue;
                    }
                    entity.body = cursor.getString(cursor.getColumnIndex(BODY_COLUMN));
                    PhoneDataProvider.InstanceHolder.get();
                    // The display name comes from the contacts provider for each kept row, so a
                    // large result costs one contact lookup per message.
                    entity.name = ContactsDataProvider.Holder.getInstance().
                            getDisplayName(entity.address, false);
                    entity.date = cursor.getLong(cursor.getColumnIndex(DATE_COLUMN));
                    if (format != null) {
                        /**
                         * 如果指定format，需要格式化时间
                         */
                        entity.formattedDate = DateFormatUtil.format(format,
                                entity.date);
                    }
                    entity.type = cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN));
                    entity.threadId = cursor.getInt(cursor.getColumnIndex(THREAD_ID_COLUMN));
                    list.add(entity);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过信息id得到信息详情
     *
     * @param smsId 信息id
     * @return 一个SmsTabbEntity实例
     */
    @Override
    public final SmsTabbEntity getMessageById(int smsId) {
        SmsTabbEntity entity = null;
        // A missing context or a negative id returns null without a query; otherwise all boxes are
        // searched by _id and the first row, if any, is returned with no formatted date.
        if (SdkEnvironment.getContext() != null && smsId >= 0) {
            List<SmsTabbEntity> smses = new ArrayList<SmsTabbEntity>();
            String[] selectionArgs = new String[]{Integer.toString(smsId)};
            loadEntities(smses, PhoneDataConst.SmsBox.All,
                    ID_COLUMN + " = ? ",
                    selectionArgs, null, null);
            entity = !smses.isEmpty() ? smses.get(0) : null;
        }
        return entity;
    }

    /**
     * 返回threadId指定会话的所有短信列表
     *
     * @param threadId 会话id
     * @return 返回短信List
     */
    @Override
    public final List<SmsTabbEntity> getMessagesByThreadId(long threadId) {
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();
        // The thread id is bound as a selection argument; every box is searched and each date is
        // formatted.
        String selection = THREAD_ID_COLUMN + "=?";
        String[] selectionArgs = new String[]{Long.toString(threadId)};
        loadEntities(list, PhoneDataConst.SmsBox.All, selection, selectionArgs, DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2, null);

        return list;
    }

    /**
     * 获取指定电话号码的短信列表
     *
     * @param smsBox 短信box
     * @param number 电话号码,为空时返回空列表
     * @param format 时间格式
     * @return 一个SmsTabbEntity的List
     */

    private List<SmsTabbEntity> getFormattedMessagesByAddress(PhoneDataConst.SmsBox smsBox, String number, DateFormatUtil.Format format) {
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();
        // The lowercase or is the same operator as OR in SQL, so this matches the same three
        // address forms as getMessagesByAddress, but uses the caller's format and returns an empty
        // list for an empty number or a missing context.
        if (SdkEnvironment.getContext() != null && !TextUtils.isEmpty(number)) {
            loadEntities(list, smsBox,
                    ADDRESS_COLUMN + " = ? or "
                            + ADDRESS_COLUMN + " = ? or "
                            + ADDRESS_COLUMN + " = ? ",
                    new String[]{number, "+86" + number, "86" + number},
                    format,
                    null);
        }
        return list;
    }

    /**
     * 按短信内容搜索短信列表
     *
     * @param key 搜索关键字
     * @return List of SmsTabbEntity
     */
    @Override
    public final List<SmsTabbEntity> searchMessages(PhoneDataConst.SmsBox box, String key) {
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();
        // The key is wrapped in percent signs for a substring match, so key abc becomes %abc% and
        // finds any body containing abc.
        loadEntities(list, box, BODY_COLUMN + " like ?", new String[]{"%" + key + "%"}, DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2, null);
        return list;
    }

    /**
     * 得到收件箱中最新的一条短信
     */
    private SmsTabbEntity getFirstInboxMessage() {
        List<SmsTabbEntity> smses = new ArrayList<SmsTabbEntity>();
        // No selection returns the whole inbox; with the newest-first order, element 0 is the
        // latest message.
        loadEntities(smses, PhoneDataConst.SmsBox.In, null, null, null, null);
        return !EmptyChecks.isEmpty(smses) ? smses.get(0) : null;

    }

    /**
     * 仅获取Inbox箱中未读信息列表
     */
    private List<SmsTabbEntity> getUnreadInboxMessages() {
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();

        final String selection = READ_COLUMN + " = ? ";

        // Read flag 0 marks unread rows, so this list holds only inbox rows with that flag.
        String[] selectionArgs = new String[]{"0"};
        loadEntities(list, PhoneDataConst.SmsBox.In, selection, selectionArgs,
                DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2,
                null);

        return list;
    }

    /**
     * Query records; the exclude flag and exclude numbers are not applied.
     *
     * @return the list of query result.
     */
    @Override
    public final List<SmsTabbEntity> queryByNumbers(long excludeFlag, List<String> excludeNumbers) {
        PhoneDataConst.SmsBox smsBox = PhoneDataConst.SmsBox.All;
        List<SmsTabbEntity> list = new ArrayList<SmsTabbEntity>();

        String selection = ADDRESS_COLUMN + "=" + "?" + " OR " + ADDRESS_COLUMN
                + "=" + "?" + " OR " + ADDRESS_COLUMN + "=" + "?";
        String[] selectionArgs = new String[]{null,
                "+86" + null,
                "86" + null};
        loadEntities(list, smsBox,
                selection,
                selectionArgs,
                DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2, null);


        return list;
    }

    /**
     * 保存短信列表到指定箱
     *
     * @param box  SmsBox
     * @param list SmsTabbEntity的List
     */
    @Override
    public final void insertMessages(PhoneDataConst.SmsBox box, List<SmsTabbEntity> list) {
        // A null list is ignored; each entity is inserted with its own provider call, so a large
        // list means one insert per message.
        if (list != null) {
            for (SmsTabbEntity entity : list) {
                insertMessage(box, entity);
            }
        }
    }

    /**
     * 保存短信到指定箱
     *
     * @param box SmsBox
     * @param bean SmsTabbEntity
     */
    @Override
    public final void insertMessage(PhoneDataConst.SmsBox box, SmsTabbEntity bean) {
        if (SdkEnvironment.getContext() != null && bean != null) {
            ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(ADDRESS_COLUMN, bean.address);
            values.put(PERSON_COLUMN, bean.name);
            values.put(BODY_COLUMN, bean.body);
            values.put(DATE_COLUMN, bean.date);
            // New rows are stored as unread, the contact name goes into the person column and the
            // type comes from the box's value; nothing is written when the context or bean is
            // null.
            values.put(READ_COLUMN, 0);
            values.put(TYPE_COLUMN, box.getValue());
            resolver.insert(getBoxUri(box), values);
        }
    }

    /**
     * 删除所有指定电话号码所在会话
     *
     * @param number 电话号码
     * @return 删除的条数
     */
    @Override
    public final int deleteThreadByAddress(String number) {
        Cursor cursor = null;
        int del = 0;
        try {
            ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
            String tmp[] = new String[]{THREAD_ID_COLUMN};
            String where = ADDRESS_COLUMN + " = ? OR "
                    + ADDRESS_COLUMN + " = ? OR "
                    + ADDRESS_COLUMN + " = ? ";
            String[] selectionArgs = new String[]{number, "+86" + number, "86" + number};

            // Only the inbox is searched for the thread, and only the first row is used; with
            // newest-first order that is the thread of the latest inbox message from this number.
            cursor = resolver.query(INBOX_URI, tmp, where, selectionArgs,
                    SORT_ORDER);

            // A null cursor returns 0 directly; the finally block still runs but has nothing to
            // close.
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                String threadId = cursor.getString(cursor.getColumnIndex(THREAD_ID_COLUMN));
                try {
                    // The thread is deleted through the conversations URI with the thread id as
                    // the last path segment, limited by the type selection.
                    Uri deleteUri = Uri.parse(CONVERSATIONS_URI + "/" + threadId);
                    int result = 0;
                    try {
                        String whereCause = TYPE_COLUMN + " in (?,?) ";
                        String[] deleteArgs = new String[]{"1", ""};

                        result = resolver.delete(deleteUri, whereCause, deleteArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed delete is printed and leaves result at 0, so the method reports 0
                    // rows deleted rather than throwing.
                    del = result;
                } catch (Exception e) {
                    del = 0;
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is wrapped separately so that a failure there does not replace the returned
            // count.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return del;

    }

    /**
     * 以短信id删除短信
     *
     * @param id 短信id
     * @return 删除的条数
     */
    @Override
    public final int deleteMessageById(int id) {
        String tmp[] = new String[]{THREAD_ID_COLUMN};
        String where = "_id = ?";
        String[] selectionArgs = new String[]{Integer.toString(id)};
        int result = 0;
        try {
            // The delete targets the inbox URI, so only inbox rows with this _id are removed; any
            // failure returns 0.
            result = SdkEnvironment.getContext().getContentResolver().delete(INBOX_URI, where, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除所有短信
     */
    @Override
    public final void deleteAllMessages() {

        try {
            // A null selection removes every row the provider allows at the SMS URI; failures are
            // only printed.
            SdkEnvironment.getContext().getContentResolver().delete(SMS_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回会话列表
     */
    private List<SmsTabbEntity> getConversations() {

        final ContentResolver contentResolver = SdkEnvironment.getContext().getContentResolver();
        List<SmsTabbEntity> messages = new ArrayList<SmsTabbEntity>();
        try {
            final String[] projection = new String[]{ID_COLUMN, DATE_COLUMN,
                    "snippet", READ_COLUMN, "recipient_ids"};

            // Columns are read by position below, so the index numbers must stay in step with this
            // projection order.
            final Cursor cursor = contentResolver.query(MMS_SMS_CONVERSATIONS_URI, projection,
                    null, null, SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final SmsTabbEntity entity = new SmsTabbEntity();
                    // The thread id is taken from the conversation row's _id column.
                    entity.threadId = cursor.getInt(0);
                    entity.date = cursor.getLong(1);
                    entity.body = cursor.getString(2);

                    // Conversation rows with a null snippet are not added to the result.
                    if (entity.body != null) {
                        entity.read = cursor.getInt(3);
                        // recipient_ids is read as a single int and used as a canonical address
                        // id; the first address row found becomes the entity's address, otherwise
                        // the address stays null.
                        final Cursor cursor2 = contentResolver.query(Uri.parse("content://mms-sms/canonical-address/" + cursor.getInt(4)), new String[]{ADDRESS_COLUMN}, null, null, null);
                        if (cursor2 != null) {
                            if (cursor2.moveToNext()) {
                                entity.address = cursor2.getString(0);
                            }
                            cursor2.close();
                        }
                        entity.name = ContactsDataProvider.Holder.getInstance().
                                getDisplayName(entity.address, false);
                        // When the contact lookup returns the fixed placeholder text, the raw
                        // address is shown instead.
                        if (entity.name.equals("陌生号码")) {
                            entity.name = entity.address;
                        }

                        messages.add(entity);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 通过threadId返回此会话的信息列表
     *
     * @param threadId threadId
     * @param asc      按日期是否升序排序
     * @param needFormattedTime 是否格式化时间
     * @return 信息列表
     */
    private List<SmsTabbEntity> getThreadMessages(long threadId, boolean asc, boolean needFormattedTime) {

        final ContentResolver contentResolver = SdkEnvironment.getContext().getContentResolver();
        List<SmsTabbEntity> messages = new ArrayList<SmsTabbEntity>();
        try {
            final String[] projection = new String[]{THREAD_ID_COLUMN, DATE_COLUMN,
                    TYPE_COLUMN, ADDRESS_COLUMN, BODY_COLUMN, ID_COLUMN};

            // The thread id is a long concatenated into the selection, so it contributes only
            // digits and a sign; with asc false the sort order is null and the provider's default
            // order applies.
            final Cursor cursor = contentResolver.query(SMS_URI, projection,
                    THREAD_ID_COLUMN + " = " + threadId, null, asc ? "date " + "ASC" : null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final SmsTabbEntity entity = new SmsTabbEntity();
                    entity.threadId = cursor.getInt(0);
                    entity.date = cursor.getLong(1);
                    // Only callers that ask for it pay for date formatting; otherwise
                    // formattedDate stays unset.
                    if (needFormattedTime) {
                        entity.formattedDate = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2,
                                entity.date);
                    }
                    entity.type = cursor.getInt(2);
                    entity.address = cursor.getString(3);
                    entity.body = cursor.getString(4);
                    entity.id = cursor.getLong(5);
                    messages.add(entity);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 指定会话中晚于指定时间的最新一条消息。
     *
     * @param date     Starts with time.
     * @param threadId ThreadId.
     * @return The latest sms.
     */
    private SmsTabbEntity getLatestMessage(long date, int threadId) {
        SmsTabbEntity e = null;
        try {
            final String[] projection = new String[]{ID_COLUMN,
                    ADDRESS_COLUMN,
                    BODY_COLUMN,
                    PERSON_COLUMN,
                    DATE_COLUMN,
                    TYPE_COLUMN,
                    THREAD_ID_COLUMN};

            final String where = THREAD_ID_COLUMN + " = ? " + "and " + DATE_COLUMN + " > ?";
            // LIMIT 1 appended to the sort clause keeps at most one row: the newest message in the
            // thread strictly after the given date.
            final String order = DATE_COLUMN + " DESC LIMIT 1";

            Cursor cur = SdkEnvironment.getContext().getContentResolver().query(
                    SMS_URI,
                    projection,
                    where,
                    new String[]{"" + threadId, "" + date},
                    order);

            if (cur != null) {
                if (cur.moveToFirst()) {
                    // The entity is created only when a row exists, so no match returns null.
                    e = new SmsTabbEntity();
                    e.id = cur.getInt(cur.getColumnIndex(ID_COLUMN));
                    e.address = cur.getString(cur.getColumnIndex(ADDRESS_COLUMN));
                    e.body = cur.getString(cur.getColumnIndex(BODY_COLUMN));
                    e.name = ContactsDataProvider.Holder.getInstance().
                            getDisplayName(e.address, false);
                    e.date = cur.getLong(cur.getColumnIndex(DATE_COLUMN));
                    e.formattedDate = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss2,
                            e.date);
                    // The type is parsed from its string form; a non-numeric value throws
                    // NumberFormatException, which is the only exception caught below, and the
                    // method then returns null.
                    e.type = Integer.parseInt(cur.getString(cur.getColumnIndex(TYPE_COLUMN)));
                    e.threadId = cur.getInt(cur.getColumnIndex(THREAD_ID_COLUMN));
                }
                cur.close();
            }


        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            e = null;
        }
        return e;
    }

    private void markThreadRead(long threadId) {
        // -1 is the sentinel for no thread and makes this a no-op.
        if (threadId == -1) {
            return;
        }
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(READ_COLUMN, 1);
        // Only rows that are still unread are updated, so already-read messages keep their state.
        cr.update(SMS_URI, cv, THREAD_ID_COLUMN + " = ? and " + READ_COLUMN + " = 0", new String[]{"" + threadId});
    }

    private void markMessageRead(long id) {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(READ_COLUMN, 1);
        // The long id is concatenated into the selection, so only digits and a sign reach the SQL.
        cr.update(SMS_URI, cv, ID_COLUMN + " = " + id, null);
    }

    /**
     * 以电话号码查询规范地址的id
     *
     * @param address 电话号码
     * @return 规范地址的id
     */
    private long getCanonicalAddressId(String address) {
        Cursor cursor = null;
        long id = -1;
        ContentResolver contentResolver = SdkEnvironment.getContext().getContentResolver();
        try {
            // Returns the _id of the first canonical address row whose address equals the number
            // exactly, or -1 when there is none, the cursor is null or the query fails.
            cursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-address/"),
                    new String[]{"_id"},
                    ADDRESS_COLUMN + " = ?", new String[]{address}, null);
            if (cursor == null) {
                return id;
            }
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void deleteThreads(Set<Long> threadIds) {

        final String[] args = new String[threadIds.size()];
        // Builds one placeholder per id: for three ids the loop yields (?,?,?, and the replace
        // below turns the trailing comma into a closing parenthesis, giving (?,?,?).
        final StringBuilder in = new StringBuilder("(");
        int i = 0;
        for (Long id : threadIds) {
            args[i] = "" + id.longValue();
            in.append("?,");
            i++;
        }
        // The set must be non-empty: with no ids, the replace would overwrite the opening
        // parenthesis itself.
        in.replace(in.length() - 1, in.length(), ")");
        SdkEnvironment.getContext().getContentResolver().
                delete(SMS_URI, THREAD_ID_COLUMN + " in " + in, args);

    }

    private void deleteMessagesByIds(Set<Long> ids) {
        // Same placeholder construction as deleteThreads, matching message ids instead of thread
        // ids, with the same non-empty requirement.
        final String[] args = new String[ids.size()];
        final StringBuilder in = new StringBuilder("(");
        int i = 0;
        for (Long id : ids) {
            args[i] = "" + id.longValue();
            in.append("?,");
            i++;
        }
        in.replace(in.length() - 1, in.length(), ")");
        SdkEnvironment.getContext().getContentResolver().delete(SMS_URI, ID_COLUMN + " in " + in, args);
    }

    private void migrateSmsTypes() {
        final ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
        try {
            // Selects rows whose type is above 6 and moves each one down by 7, so type 8 becomes 1
            // and type 9 becomes 2; the body is written back with its own value.
            final Cursor c = resolver.query(SMS_URI, new String[]{ID_COLUMN, BODY_COLUMN, TYPE_COLUMN},
                    TYPE_COLUMN + " > 6", null, null);
            final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            if (c != null) {
                while (c.moveToNext()) {
                    ContentProviderOperation operation = ContentProviderOperation.newUpdate(SMS_URI)
                            .withSelection(ID_COLUMN + " = ?", new String[]{"" + c.getLong(0)})
                            .withValue(BODY_COLUMN, c.getString(1))
                            .withValue(TYPE_COLUMN, c.getInt(2) - 7)
                            .build();
                    operations.add(operation);
                }
                c.close();
                // All updates go to the provider as one batch under the SMS authority after the
                // cursor is closed; a batch failure is printed and nothing is rethrown.
                resolver.applyBatch(SMS_URI.getAuthority(), operations);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }


    /**
     * determine whether has unread sms.
     */
    @Override
    public final boolean hasUnreadMessages() {

        // Returns true when the SmsDao table holds at least one row; the SMS provider is not
        // queried.
        long count = SmsDao.getInstanceWithTable().getRowCount();
        return count > 0L;
    }


}
