/*
 * Shows the list of blocked SMS messages and the actions on them. After the base class creates the
 * view delegate, onViewCreated loads the records through SpamSmsLogBinder, fills a SmsLogAdapter,
 * marks the records read and subscribes to the update_spam_sms_log_ui event; onDestroyView
 * unsubscribes and drops the list. Tapping a row opens SmsDetailsDialog, and its operation codes
 * start the contact, filter-list, restore-to-inbox or delete flows, each of which reloads the list
 * from the binder after changing storage. smsEntities and smsAdapter are shared by all these
 * callbacks, so onViewCreated must set them before any callback runs.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

public class SpamSmsLogFragment extends BaseDelegateFragment<SpamSmsLogViewDelegate, SpamSmsLogBinder> {
    private SwipeMenuListView smsListView;
    /**
     * The records smsAdapter currently shows. It is reassigned to the same list handed to the
     * adapter after every change, so a clicked row position indexes exactly what is on screen.
     */
    private List<SiftedSmsEntity> smsEntities;
    private SmsLogAdapter smsAdapter;
    /**
     * Set once the tab has been visible, and never reset. onDestroyView uses it to refresh the
     * shortcut and notification only for a tab the user saw.
     */
    private boolean visibleToUser;

    @Override
    protected Class<SpamSmsLogViewDelegate> getViewDelegateClass() {
        return SpamSmsLogViewDelegate.class;
    }

    @Override
    public SpamSmsLogBinder getDataBinder() {
        return new SpamSmsLogBinder();
    }

    /**
     * Calls the base first, then attaches one click listener through the view delegate for the ids
     * in the trailing array. The id check inside limits the listener to btn_clear.
     */
    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ThemeManager.getSkin().getId("btn_clear")) {
                    // An empty list shows a toast instead of asking for confirmation to clear.
                    if (smsAdapter!=null && smsAdapter.isEmpty()) {
                        Toast.makeText(getContext(),"暂时没有数据可以删除！", Toast.LENGTH_LONG).show();
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_clear_spam_sms_dialog_title"));
                        dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_clear_spam_sms_dialog_message"));
                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Deletes every stored spam SMS, then reloads from the binder, so
                                // the list reflects storage rather than the old in-memory copy.
                                SpamSmsDao.SingletonHolder.getInstance().deleteAll();
                                smsEntities = mBinder.loadSpamSms();
                                smsAdapter.setEntities(smsEntities);
                            }
                        });
                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }, new int[]{ThemeManager.getSkin().getId("btn_clear")});


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the subscriber lives only as long as
        // this view.
        EventBus.Holder.getInstance().register(spamLogListener);
        smsListView = (SwipeMenuListView) mViewDelegate.findView(ThemeManager.getSkin().getId("lv_harass_sms"));
        View emptyView = mViewDelegate.findView(ThemeManager.getSkin().getId("rl_sms_log_empty"));
        // The ListView shows this view whenever the adapter has no rows.
        smsListView.setEmptyView(emptyView);
        smsEntities = mBinder.loadSpamSms();
        smsAdapter = new SmsLogAdapter(getActivity(), smsEntities);
        smsListView.setAdapter(smsAdapter);

        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records which app is the default SMS handler at tap time, so a restore can hand
                // the role back afterwards. Below KitKat there is no such API, and null is kept.
                final String defaultSmsName = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? null : android.provider.Telephony.Sms.getDefaultSmsPackage(SdkEnvironment.getContext());
                final SiftedSmsEntity smsEntity = smsEntities.get(position);
                // The dialog is shown on the top activity of ActivityStack, which must be a
                // BaseActivity for the cast to succeed.
                BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
                SmsDetailsDialog detailsDialog = SmsDetailsDialog.newInstance(smsEntity);
                // Operation codes from the dialog: 0 add or edit a contact, 1 filter-list check, 2
                // restore to the inbox, 3 delete; any other code does nothing.
                detailsDialog.operationListener = new SmsDetailsDialog.OnOperationListener() {
                            @Override
                            public void onOperation(int type, final SiftedSmsEntity entity) {
                                switch (type) {
                                    case 0: {
                                        SpamSmsLogBinder binder = mBinder;
                                        FragmentActivity hostActivity = getActivity();
                                        String address = entity.address;
                                        // Builds a dialog around the report_add_contact_dialog
                                        // layout with add and edit buttons. Each button listener
                                        // receives the binder, the sender number, the host
                                        // activity and this dialog.
                                        MaterialDialog dialog = new MaterialDialog(hostActivity);
                                        dialog.setTitle(ThemeManager.getSkin().getString("report_add_contact"));
                                        View contactView = ThemeManager.getSkin().getInflater().inflate(ThemeManager.getSkin().getLayout("report_add_contact_dialog"), null);
                                        Button addButton = (Button) contactView.findViewById(ThemeManager.getSkin().getId("btn_add_contact"));
                                        Button editButton = (Button) contactView.findViewById(ThemeManager.getSkin().getId("btn_edit_contact"));
                                        addButton.setOnClickListener(new AddContactClickListener(binder, address, hostActivity, dialog));
                                        editButton.setOnClickListener(new EditContactClickListener(binder, address, hostActivity, dialog));
                                        dialog.setContentView(contactView);
                                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_close"),
                                                new CloseContactDialogListener(binder, dialog));
                                        dialog.show();
                                    }
                                    break;
                                    case 1: {
                                        // The white list is checked before the black list, so a
                                        // number on both lists gets the white-list message.
                                        if (FilterListDao.getInstance(FilterListConst.Type.White).findByNumber(entity.address) != null) {
                                            Toast.makeText(SdkEnvironment.getContext(), "白名单已存在该号码", Toast.LENGTH_SHORT).show();
                                        } else if (FilterListDao.getInstance(FilterListConst.Type.Black).findByNumber(entity.address) != null) {
                                            Toast.makeText(SdkEnvironment.getContext(), "黑名单已存在该号码", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The record carries the message's name and address
                                            // and is stamped with the current time.
                                            FilterListEntity filterListEntity = new FilterListEntity();
                                            filterListEntity.name = entity.name;
                                            filterListEntity.number = entity.address;
                                            filterListEntity.time = System.currentTimeMillis();
                                            FilterListDao.getInstance(FilterListConst.Type.White).delete(filterListEntity);
                                            Toast.makeText(SdkEnvironment.getContext(), "白名单添加成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                    case 2: {//恢复短信
                                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_sms_recover_dialog_title"));
                                        // The dialog text depends on protectMode. Mode 2 always
                                        // uses the plain message. Other modes use the KitKat
                                        // variant, formatted with the app name, when
                                        // shouldRequestDefaultSms returns true.
                                        if (TelecomProtectConfig.protectMode == 2){
                                            dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_sms_recover_dialog_message"));
                                        }else {
                                            if (SpamSmsLogBinder.shouldRequestDefaultSms(getActivity())) {
                                                dialog.setMessage(ThemeManager.getSkin().formatString("tp_filter_log_sms_recover_dialog_message_kitkat", new Object[]{ThemeManager.getSkin().getString("app_name")}));
                                            } else {
                                                dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_sms_recover_dialog_message"));
                                            }
                                        }
                                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // In mode 2 no inbox insert is made here, and the
                                                        // branch depends only on whether ZZX_SMS resolves to
                                                        // an SmsFeature. In both cases the record is deleted
                                                        // from the spam store and the list reloaded.
                                                        if (TelecomProtectConfig.protectMode == 2){
                                                            SpamSmsLogBinder binder = mBinder;
                                                            String address = entity.address;
                                                            String body = entity.body;
                                                            long date = entity.date;
                                                            SdkModule extension = ModuleRegistry3.RegistryHolder.getInstance().findModule("ZZX_SMS");
                                                            // The inline cast yields null unless the module
                                                            // exists and is an SmsFeature, so a missing or
                                                            // different module shows the success toast.
                                                            if ((extension != null && extension instanceof SmsFeature ? (SmsFeature) extension : null) == null) {
                                                                Toast.makeText(SdkEnvironment.getContext(), "短信恢复成功", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                new SmsCopyTask(binder);
                                                            }
                                                            SpamSmsDao.SingletonHolder.getInstance().delete(entity);
                                                            smsEntities = mBinder.loadSpamSms();
                                                            smsAdapter.setEntities(smsEntities);
                                                        }else {
                                                            // Outside mode 2, writing to the inbox may first
                                                            // require this app to hold the default SMS role.
                                                            if (SpamSmsLogBinder.shouldRequestDefaultSms(getActivity())) {
                                                                final Context mContext = getActivity();
                                                                // From KitKat on, only the default SMS app can write
                                                                // to the system SMS provider, so the system
                                                                // change-default screen opens unless this package
                                                                // already holds the role.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                                    final String packageName = mContext.getPackageName();
                                                                    final String currentDefaultSms = android.provider.Telephony.Sms.getDefaultSmsPackage(mContext);
                                                                    if (!packageName.equals(currentDefaultSms)) {
                                                                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                                                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        mContext.startActivity(intent);
                                                                    }
                                                                }

                                                                // The system prompt opens asynchronously, so a
                                                                // second dialog waits for the user to return and
                                                                // confirm. This way the insert runs after the role
                                                                // change, not right after the request.
                                                                final MaterialDialog dialog2 = new MaterialDialog(getActivity());
                                                                dialog2.setTitle(ThemeManager.getSkin().getString("tp_filter_log_sms_recover_dialog_title"));
                                                                dialog2.setMessage(ThemeManager.getSkin().getString("tp_filter_log_sms_recover_dialog_message"));
                                                                dialog2.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                                                                        new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Copies address, body and date into an inbox record
                                                                                // and inserts it. It then deletes the spam copy,
                                                                                // reloads the list and hands the default SMS role
                                                                                // back to the app captured at tap time.
                                                                                SmsTabbEntity inboxSms = new SmsTabbEntity();
                                                                                inboxSms.address = entity.address;
                                                                                inboxSms.body = entity.body;
                                                                                inboxSms.date = entity.date;
                                                                                ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery().insertMessage(PhoneDataConst.SmsBox.In, inboxSms);
                                                                                SpamSmsDao.SingletonHolder.getInstance().delete(entity);
                                                                                smsEntities = mBinder.loadSpamSms();
                                                                                smsAdapter.setEntities(smsEntities);
                                                                                SpamSmsLogBinder.restoreDefaultSms(getActivity(), defaultSmsName);
                                                                                dialog2.dismiss();
                                                                            }
                                                                        }
                                                                );

                                                                dialog2.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                                                                        new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Cancelling still restores the previous default SMS
                                                                                // app, because the change request has already been
                                                                                // made.
                                                                                SpamSmsLogBinder.restoreDefaultSms(getActivity(), defaultSmsName);
                                                                                dialog2.dismiss();
                                                                            }
                                                                        }
                                                                );
                                                                dialog2.show();
                                                            } else {
                                                                // No role change is needed, so the insert, delete,
                                                                // reload and restore steps run at once.
                                                                SmsTabbEntity inboxSms = new SmsTabbEntity();
                                                                inboxSms.address = entity.address;
                                                                inboxSms.body = entity.body;
                                                                inboxSms.date = entity.date;
                                                                ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery().insertMessage(PhoneDataConst.SmsBox.In, inboxSms);
                                                                SpamSmsDao.SingletonHolder.getInstance().delete(entity);
                                                                smsEntities = mBinder.loadSpamSms();
                                                                smsAdapter.setEntities(smsEntities);
                                                                SpamSmsLogBinder.restoreDefaultSms(getActivity(), defaultSmsName);
                                                            }
                                                        }
                                                        // The first dialog closes in every branch once its
                                                        // action has been started.
                                                        dialog.dismiss();
                                                    }
                                                }
                                        );

                                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                        );
                                        dialog.show();
                                    }
                                    break;
                                    case 3: {//delete
                                        // After confirmation, removes only this record from the
                                        // spam store and reloads the list; nothing is written to
                                        // the inbox.
                                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_sms_delete_dialog_title"));
                                        dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_sms_delete_dialog_message"));
                                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SpamSmsDao.SingletonHolder.getInstance().delete(entity);
                                                        smsEntities = mBinder.loadSpamSms();
                                                        smsAdapter.setEntities(smsEntities);
                                                        dialog.dismiss();
                                                    }
                                                }
                                        );
                                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                        );
                                        dialog.show();
                                    }
                                    break;
                                }
                            }
                        };
                detailsDialog.show(activity.getSupportFragmentManager(), "SmsDetailsDialog");
            }
        });
        // Once the list is bound, marks every loaded record read in the store, then starts the
        // notifier's notification task.
        SpamSmsDao.SingletonHolder.getInstance().markAllRead(smsEntities);
        NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
    }

    /**
     * Reloads the list whenever an update_spam_sms_log_ui event arrives. It is registered in
     * onViewCreated and removed in onDestroyView, so it does not touch the adapter after the view
     * is gone.
     */
    EventSubscriber spamLogListener = new EventSubscriber() {
        @Override
        public String getName() {
            return "update_spam_sms_log_ui";
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            smsEntities = mBinder.loadSpamSms();
            smsAdapter.setEntities(smsEntities);
            // After reloading, writes back only the first record still at readState 0, matched by
            // its _id, and stops; later unread records are left as they are.
            for (SiftedSmsEntity entity : smsEntities) {
                if (entity.readState == 0) {
                    SpamSmsDao.SingletonHolder.getInstance().update(entity, "_id", new String[]{String.valueOf(entity._id)});
                    break;
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint has an effect, and the flag set here stays true from then on.
        if (isVisibleToUser) {
            visibleToUser = isVisibleToUser;
            // Refreshes the tp_sms_sifter shortcut. With cloud enabled, it also counts the records
            // still at readState 0 into a bundle and starts the notification task.
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_sms_sifter");
            if (TelecomProtectConfig.cloudEnabled) {
                Intent intent = LaunchFactory.create(ProtectTabsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("sms_count", SpamSmsDao.SingletonHolder.getInstance().getByReadState(0).size());
                ((NotificationService) ServiceRegistry.find("notification")).getNotifier().startNotificationTask();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes first, so no event reloads into a list that is about to be cleared.
        EventBus.Holder.getInstance().unregister(spamLogListener);
        if (smsEntities != null) {
            // The adapter holds this same list, so after clear() any redraw would see zero rows
            // rather than stale ones.
            smsEntities.clear();
            smsEntities = null;
        }
        // Repeats the shortcut and notification refresh from setUserVisibleHint, but only for a
        // tab that was shown.
        if (visibleToUser) {
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_sms_sifter");
            if (TelecomProtectConfig.cloudEnabled) {
                Intent intent = LaunchFactory.create(ProtectTabsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("sms_count", SpamSmsDao.SingletonHolder.getInstance().getByReadState(0).size());
                ((NotificationService) ServiceRegistry.find("notification")).getNotifier().startNotificationTask();
            }
        }
    }

    private static SpamSmsLogBinder createBinder() {
        return new SpamSmsLogBinder();
    }
}
