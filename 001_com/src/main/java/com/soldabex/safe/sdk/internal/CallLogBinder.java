package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.List;

/**
 * 拦截电话记录数据绑定
 */
public class CallLogBinder implements DataBinder {

    /**
     * @return every stored blocked call, newest first
     */
    public final List<FilteredCallEntity> getBlockedCalls() {
        return SpamCallDao.Holder.get().getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
    }

    /** 新建联系人 */
    public static class AddContactListener implements View.OnClickListener {
        private final String number;
        private final Activity activity;
        private final MaterialDialog dialog;

        public AddContactListener(DataBinder binder, String number, Activity activity, MaterialDialog dialog) {
            this.number = number;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }

    /** 添加到已有联系人 */
    public static class EditContactListener implements View.OnClickListener {
        private final String number;
        private final Activity activity;
        private final MaterialDialog dialog;

        public EditContactListener(DataBinder binder, String number, Activity activity, MaterialDialog dialog) {
            this.number = number;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }

    public static class CloseDialogListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        public CloseDialogListener(DataBinder binder, MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Adds the entry to the white list once the SMS module reports a row id above 0.
     */
    public static class CallbackImpl implements SmsFeature.Callback {
        final FilterListDao dao;
        final FilterListEntity entity;

        public CallbackImpl(CallLogBinder binder, FilterListDao dao, FilterListEntity entity) {
            this.dao = dao;
            this.entity = entity;
        }

        @Override
        public void onResult(int result, String errorMsg, Object param) {
            if ((Long) param > 0L) {
                dao.insert(entity);
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Same as {@link CallbackImpl}, for the black list.
     */
    public static class CallbackImpl2 extends CallbackImpl {
        public CallbackImpl2(CallLogBinder binder, FilterListDao dao, FilterListEntity entity) {
            super(binder, dao, entity);
        }
    }
}
