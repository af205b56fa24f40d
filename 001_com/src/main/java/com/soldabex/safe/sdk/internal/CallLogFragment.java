/*
 * Shows the blocked-call log in a swipe list fed by CallLogBinder.getBlockedCalls, and lets the
 * user clear the whole log, add a record's number to contacts or the black list, or delete one
 * record. Each change writes to SpamCallDao first and then reloads from the binder into the shared
 * callEntities field and the adapter, so the list shown follows the database. onViewCreated wires
 * the list and marks the loaded records read. Becoming visible and onDestroyView refresh the home
 * shortcut and, when cloud mode is on, start the notification task.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;
import com.soldabex.safe.ui.swipelistview.SwipeMenuMutableCreator;

import java.util.List;

/**
 * 拦截记录
 */

public class CallLogFragment extends BaseDelegateFragment{

    private SwipeMenuListView listView;
    private SpamCallLogAdapter adapter;
    /**
     * Current blocked-call list; the swipe menu callbacks index into it by row position, so it
     * must be the list last given to the adapter. It is null after onDestroyView.
     */
    private List<FilteredCallEntity> callEntities;
    /**
     * Set to true the first time the fragment is shown and never reset here, so onDestroyView's
     * shortcut refresh runs for any fragment that was shown once.
     */
    private boolean visibleToUser;
    /**
     * 记录更新事件订阅
     */
    EventSubscriber callLogObserver = new EventSubscriber() {
        @Override
        public final String getName() {
            return "update_call_log_ui";
        }

        @Override
        public final void onEvent(EventMessage eventMessage) {
            callEntities = ((CallLogBinder)mBinder).getBlockedCalls();
            adapter.setData(callEntities);
            for (FilteredCallEntity fc : callEntities) {
                if (fc.readState == 0) {
                    // The break means at most one unread record is written per event; with no
                    // unread record nothing is written.
                    SpamCallDao.Holder.get().update(fc, "_id", new String[]{String.valueOf(fc._id)});
                    break;
                }
            }
        }
    };

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ((CallLogViewDelegate2)mViewDelegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空列表
                if (view.getId() == ThemeManager.getSkin().getId("btn_clear")) {
                    // A null adapter falls through to the confirmation dialog; only an existing,
                    // empty adapter shows the no-data toast.
                    if(adapter != null && adapter.isEmpty()){
                        Toast.makeText(getContext(),"暂时没有数据可以删除！",Toast.LENGTH_LONG).show();
                    }else{
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_clear_spam_call_dialog_title"));
                        dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_clear_spam_call_dialog_message"));
                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The DAO is cleared first and the list reloaded afterwards, so
                                // the adapter shows what the database still holds rather than a
                                // locally emptied list.
                                SpamCallDao.Holder.get().deleteAll();
                                callEntities = ((CallLogBinder)mBinder).getBlockedCalls();
                                adapter.setData(callEntities);
                            }
                        });
                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }, ThemeManager.getSkin().getId("btn_clear"));
    }

    @Override
    protected Class<CallLogViewDelegate2> getViewDelegateClass() {
        return CallLogViewDelegate2.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // Each call returns a new CallLogBinder; the handlers here cast mBinder to CallLogBinder,
        // so the two types must match.
        return createBinder();
    }

    private static CallLogBinder createBinder() {
        return new CallLogBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeMenuListView) ((CallLogViewDelegate2)mViewDelegate).findView(ThemeManager.getSkin().getId("lv_call_log"));
        View emptyView = ((CallLogViewDelegate2)mViewDelegate).findView(ThemeManager.getSkin().getId("rl_call_log_empty"));
        // The empty view is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        callEntities = ((CallLogBinder)mBinder).getBlockedCalls();
        adapter = new SpamCallLogAdapter(getActivity(), callEntities);
        listView.setAdapter(adapter);

        // Accepting every position lets every row open its swipe menu.
        listView.setSwipeMenuFilter(new SwipeMenuListView.ISwipeMenuFilter() {

            @Override
            public boolean accept(int position) {
                return true;
            }
        });

        listView.setMenuCreator(new SwipeMenuMutableCreator() {

            @Override
            public void mutableMenu(SwipeMenu menu, int position) {
                // Shows the add-to-contact item only when the record has a number; a record whose
                // number is empty gets just the black-list and delete items.
                FilteredCallEntity entity = callEntities.get(position);
                SwipeMenuItem item1 = menu.getMenuItem(0);

                if (EmptyChecks.isEmpty(entity.number)) {
                    item1.setVisible(false);
                } else {
                    item1.setVisible(true);
                }

            }

            @Override
            public void create(SwipeMenu menu) {
                // create "add to contact" item
                SwipeMenuItem item1 = new SwipeMenuItem(
                        CallLogFragment.this.getActivity());
                item1.setIcon(ThemeManager.getSkin().getDrawable("common_log_item_contact"));
                item1.setBackground(new ColorDrawable(0xFF00A900));
                menu.addMenuItem(item1);

                // create "add to black list" item
                SwipeMenuItem item2 = new SwipeMenuItem(
                        CallLogFragment.this.getActivity());
                item2.setIcon(ThemeManager.getSkin().getDrawable("common_log_item_black"));
                item2.setBackground(new ColorDrawable(0xFFDA8426));
                menu.addMenuItem(item2);

                // create "delete" item
                SwipeMenuItem item3 = new SwipeMenuItem(
                        CallLogFragment.this.getActivity());
                item3.setIcon(ThemeManager.getSkin().getDrawable("common_log_item_delete"));
                item3.setBackground(new ColorDrawable(Color.RED));
                menu.addMenuItem(item3);
            }
        });

        // set MenuListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the menu item's slot from create, not the row; position selects the
                // record in callEntities.
                switch (index) {
                    case 0:
                        CallLogBinder binder = (CallLogBinder)mBinder;
                        FragmentActivity activity = CallLogFragment.this.getActivity();
                        String number = callEntities.get(position).number;
                        final MaterialDialog dialog = new MaterialDialog(activity);
                        dialog.setTitle(ThemeManager.getSkin().getString("report_add_contact"));
                        LayoutInflater layoutInflater = ThemeManager.getSkin().getInflater();
                        final View linearLayout = layoutInflater.inflate(ThemeManager.getSkin().getLayout("report_add_contact_dialog"), null);
                        Button addButton = (Button) linearLayout.findViewById(ThemeManager.getSkin().getId("btn_add_contact"));
                        Button editButton = (Button) linearLayout.findViewById(ThemeManager.getSkin().getId("btn_edit_contact"));

                        // Both buttons get CallLogBinder listeners built from the binder, number,
                        // activity and dialog; the close button below follows the same pattern.
                        addButton.setOnClickListener(new CallLogBinder.AddContactListener(binder, number, activity, dialog));
                        editButton.setOnClickListener(new CallLogBinder.EditContactListener(binder, number, activity, dialog));
                        dialog.setContentView(linearLayout);
                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_close"), new CallLogBinder.CloseDialogListener(binder, dialog));

                        dialog.show();
                        break;
                    case 1:
                        final FilteredCallEntity callEntity = callEntities.get(position);
                        final MaterialDialog dialog1 = new MaterialDialog(CallLogFragment.this.getActivity());
                        dialog1.setTitle(ThemeManager.getSkin().getString("tp_filter_log_call_add_black_dialog_title"));
                        dialog1.setMessage(ThemeManager.getSkin().getString("tp_filter_log_call_add_black_dialog_message"));
                        dialog1.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CallLogBinder binder = (CallLogBinder)mBinder;
                                // listType is always Black here, so of the switch below only the
                                // Black case runs.
                                FilterListConst.Type listType = FilterListConst.Type.Black;
                                String number = callEntity.number;
                                String name = callEntity.name;

                                String errMsg = null;
                                boolean isInList = false;

                                // A null number skips every check and insert, and the click only
                                // dismisses the dialog.
                                if (number != null) {
                                    errMsg = PhoneNumberHelper.getNumberError(number);
                                    if (TextUtils.isEmpty(errMsg)) {
                                        // Every list type is searched for the number; the first
                                        // match shows a toast naming that list and stops the add,
                                        // so a number already on the white list is not also put on
                                        // the black list.
                                        for (FilterListConst.Type type : FilterListConst.Type.values()) {
                                            FilterListDao dao = FilterListDao.getInstance(type);
                                            FilterListEntity e = dao.findByNumber(number);
                                            if (e != null) {
                                                errMsg = number + " 存在于" + type.getName();
                                                Toast.makeText(SdkEnvironment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                                                isInList = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        errMsg = number + " " + errMsg;
                                        Toast.makeText(SdkEnvironment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                                        // 号码无效时同样不加入名单
                                        isInList = true;
                                    }

                                    // isInList also covers an invalid number, so an insert happens
                                    // only for a valid number found on no list.
                                    if (!isInList) {
                                        final FilterListDao dao = FilterListDao.getInstance(listType);

                                        final FilterListEntity entity = new FilterListEntity();
                                        entity.number = number;
                                        entity.name = name;
                                        // time records when the entry was added, in epoch
                                        // milliseconds.
                                        entity.time = System.currentTimeMillis();

                                        switch (listType) {
                                            case Red:

                                                dao.insert(entity);
                                                break;
                                            case White:


                                                if (TelecomProtectConfig.protectMode == 2) {
                                                    new CallLogBinder.CallbackImpl(binder, dao, entity);
                                                } else {
                                                    dao.insert(entity);
                                                }

                                                break;
                                            case Black:


                                                // In protect mode 2 the Black branch builds a
                                                // CallLogBinder.CallbackImpl2 from the binder, DAO
                                                // and entity instead of calling insert here; other
                                                // modes insert directly.
                                                if (TelecomProtectConfig.protectMode == 2) {
                                                    new CallLogBinder.CallbackImpl2(binder, dao, entity);
                                                } else {
                                                    dao.insert(entity);
                                                }

                                                break;
                                        }

                                    }
                                }

                                // Dismiss runs on every path, including after a toast, so the
                                // dialog closes on each confirm.
                                dialog1.dismiss();
                            }
                        });
                        dialog1.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        break;
                    case 2:
                        final FilteredCallEntity callEntity1 = callEntities.get(position);
                        final MaterialDialog dialog2 = new MaterialDialog(CallLogFragment.this.getActivity());
                        dialog2.setTitle(ThemeManager.getSkin().getString("tp_filter_log_call_delete_dialog_title"));
                        dialog2.setMessage(ThemeManager.getSkin().getString("tp_filter_log_call_delete_dialog_message"));
                        dialog2.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The record was captured as callEntity1 when the menu item was
                                // clicked, so confirming deletes that record even if the list was
                                // reloaded in between.
                                SpamCallDao.Holder.get().delete(callEntity1);
                                callEntities = ((CallLogBinder)mBinder).getBlockedCalls();
                                adapter.setData(callEntities);
                                dialog2.dismiss();
                            }
                        });
                        dialog2.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog2.dismiss();
                            }
                        });
                        dialog2.show();
                        break;
                }
            }
        });
        // The list view serves as its own item-click listener.
        listView.setOnItemClickListener(listView);
        // Records loaded here are marked read as soon as the log is built, and the notification
        // task is started afterwards.
        SpamCallDao.Holder.get().markAllRead(callEntities);
        NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible acts; hiding the fragment does nothing here.
        if(isVisibleToUser){
            this.visibleToUser=isVisibleToUser;
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_call_filter");
            // With cloud enabled, LaunchFactory.create(ProtectTabsFragment.class) is called with
            // its result discarded, then the notifier from the notification service in
            // ServiceRegistry starts its task.
            if(TelecomProtectConfig.cloudEnabled){
                LaunchFactory.create(ProtectTabsFragment.class);
                NotificationService noti = (NotificationService)ServiceRegistry.find("notification");
                NotificationManagerApi controller = noti.getNotifier();
                controller.startNotificationTask();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first keeps update events from reaching this view after its list is
        // dropped.
        EventBus.InstanceHolder.getInstance().unregister(callLogObserver);
        // The list object is emptied in place before the field is dropped, and the null check lets
        // a second call pass without failing.
        if(callEntities!=null){
            callEntities.clear();
            callEntities=null;
        }
        // Runs only if the fragment was shown at least once, repeating the shortcut refresh done
        // in setUserVisibleHint.
        if(visibleToUser){
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_call_filter");
            if(TelecomProtectConfig.cloudEnabled){
                // Passes the size of getByReadState(0) as "call_count".
                LaunchFactory.create(ProtectTabsFragment.class).putExtra("call_count", SpamCallDao.Holder.get().getByReadState(0).size());
                NotificationService noti = (NotificationService)ServiceRegistry.find("notification");
                NotificationManagerApi controller = noti.getNotifier();
                controller.startNotificationTask();
            }
        }
    }
}
