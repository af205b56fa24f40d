/*
 * Shows the saved call recordings as a list and lets the user play, delete or clear them. The
 * fragment creates a CallRecordManager as its data binder and, once the view exists, initialises
 * it with the CallRecordDetailDelegate; every later action casts mBinder and mViewDelegate to
 * those two types. An event-bus subscriber is registered in onCreate and removed in onDestroy, and
 * it puts newly recorded entries at the top of the list. When the fragment is launched with
 * arguments, the first onCreate or onResume cancels the clean-helper notification and may offer to
 * delete outdated recordings; the isCleanHelperStarted flag keeps that from happening twice.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;

public class CallRecordDetailFragment extends MainFragment {
    // 标记是否已经启动过清理助手
    private boolean isCleanHelperStarted;
    /**
     * Subscriber named "call_recorder". It reads only the first event argument, inserts it at
     * index 0 of binder.records and then hands the whole list back to the adapter, so the newest
     * recording comes first. An event is dropped without changing the list if its first argument
     * is null or not a CallRecordEntity, or if it arrives while binder.adapter is still null.
     */
    private EventSubscriber recordListener = new EventSubscriber() {
        @Override
        public String getName() {
            return "call_recorder";
        }

        @Override
        public void onEvent(EventMessage me) {
            Object[] args = me.getArgs();
            if (null != args) {
                Object arg = args[0];
                CallRecordManager binder = (CallRecordManager) mBinder;
                if (null != arg && arg instanceof CallRecordEntity
                        && null != binder.adapter) {
                    // 将通话记录信息添加到列表第一个位置
                    binder.records.add(0, (CallRecordEntity) arg);
                    // The adapter gets the list after the insert, so the new entry is part of the
                    // data it is given.
                    binder.adapter.setDataList(binder.records);
                }
            }
        }
    };

    /**
     * Each call creates a new CallRecordManager. The rest of the fragment casts mBinder to this
     * type, so the binder returned here must stay a CallRecordManager.
     */
    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("cr_record_detail_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // The shared layout background is used only when the key provider reports "06" enabled;
        // otherwise no background drawable is returned.
        return ModuleFacade.getKeyProvider().isEnabled("06") ?
                IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    @Override
    protected Class<CallRecordDetailDelegate> getViewDelegateClass() {
        return CallRecordDetailDelegate.class;
    }

    private static CallRecordManager createBinder() {
        return new CallRecordManager();
    }

    /**
     * Binds one click listener, to the clear-records button only. On a match with the skin id for
     * "bt_clear_record", the listener sets perception level 710 and then asks for confirmation
     * before anything is deleted.
     */
    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        CallRecordDetailDelegate viewDelegate = (CallRecordDetailDelegate) mViewDelegate;
        viewDelegate.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == ((CallRecordDetailDelegate) mViewDelegate).getSkinProxy().getId("bt_clear_record")) {
                    UserPerceptionProvider.getPerception().setLevel(710);
                    confirmClearAll();
                }
            }
        }, new int[]{
                viewDelegate.getSkinProxy().getId("bt_clear_record")
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is registered here so it receives new recordings for the fragment's whole
        // lifetime; onDestroy unregisters the same instance.
        EventBus.Holder.getInstance().register(recordListener);

        // The clean-helper check runs only when the fragment was started with arguments. onResume
        // repeats it, and the flag inside makes only the first call take effect.
        if (null != getArguments()) {
            showCleanDialogIfNeeded();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CallRecordManager) mBinder).init(getContext(), (CallRecordDetailDelegate) mViewDelegate);
        // The binder is initialised before the list listeners are attached, because both listeners
        // reach into the binder: one for deleteRecord, the other for adapter lookups.
        SwipeMenuListView listView = ((CallRecordDetailDelegate) mViewDelegate).listView;
        // A tap on any swipe-menu item asks to delete the row at that position; the menu and its
        // item index are ignored.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                UserPerceptionProvider.getPerception().setLevel(709);
                confirmDeleteItem(position);
            }
        });
        // A row tap first checks the adapter's view type at that position, and then passes the
        // entity at the same position to playRecording.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 仅响应通话记录条目，忽略日期标题
                if (CallRecordAdapter.VIEW_TYPE_ITEM == ((CallRecordManager) mBinder).adapter.getItemViewType(position)) {
                    UserPerceptionProvider.getPerception().setLevel(708);
                    playRecording(((CallRecordManager) mBinder).adapter.getEntity(position));
                }
            }
        });
    }

    /**
     * @see #showOutdatedCleanDialog()
     */
    private void showCleanDialogIfNeeded() {
        // The flag is set before any work is done. As a result, the calls from onCreate and
        // onResume, or repeated resumes, cancel the notification and show the dialog at most once
        // per fragment instance.
        if (!isCleanHelperStarted) {
            isCleanHelperStarted = true;

            // The clean-helper notification is cancelled whenever this first check runs, even when
            // the argument below asks for no dialog.
            NotificationHelper2.getNotificationManager().cancelNotification("record_clean_helper", 150);

            // The dialog appears only if the arguments hold "extra_key_is_show_clean_dialog" set
            // to true; a missing key counts as false.
            if (null != getArguments()
                    && getArguments().getBoolean("extra_key_is_show_clean_dialog", false))
                showOutdatedCleanDialog();
        }
    }

    /**
     * An empty file path and a path whose file no longer exists both end in the same
     * "cr_audio_not_exist" toast. Only an existing file reaches the delegate's player, with the
     * entity's display name as its title.
     */
    private void playRecording(CallRecordEntity entity) {
        CallRecordDetailDelegate viewDelegate = (CallRecordDetailDelegate) mViewDelegate;
        if (EmptyChecker.isEmpty(entity.getFilepath())) {
            String text = viewDelegate.getSkinProxy().getString("cr_audio_not_exist");
            ToastUtil.ToastManager.getInstance().show(text);
            return;
        }
        final File file = new File(entity.getFilepath());
        if (!file.exists()) {
            String text = viewDelegate.getSkinProxy().getString("cr_audio_not_exist");
            ToastUtil.ToastManager.getInstance().show(text);
            return;
        }
        viewDelegate.playAudio(getActivity(), entity.getDisplayName(), file);
    }

    /**
     * The row position is captured when the dialog opens and passed unchanged to deleteRecord on
     * confirm. The dialog is dismissed before the delete runs, and the negative button only
     * dismisses.
     */
    private void confirmDeleteItem(final int index) {
        CallRecordDetailDelegate viewDelegate = (CallRecordDetailDelegate) mViewDelegate;
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle(viewDelegate.getSkinProxy().getString("cr_delete_dialog_title"));
        dialog.setMessage(viewDelegate.getSkinProxy().getString("cr_delete_item"));
        dialog.setPositiveButton(viewDelegate.getSkinProxy().getString("common_material_dialog_button_positive"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((CallRecordManager) mBinder).deleteRecord(index);
                    }
                });
        dialog.setNegativeButton(viewDelegate.getSkinProxy().getString("common_material_dialog_button_negative"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Clearing is offered only when the adapter exists and holds data; a null or empty adapter
     * shows the "cr_no_data_to_delete" toast instead of a dialog.
     */
    private void confirmClearAll() {
        CallRecordManager binder = (CallRecordManager) mBinder;
        CallRecordDetailDelegate viewDelegate = (CallRecordDetailDelegate) mViewDelegate;
        if (null != binder.adapter && !binder.adapter.isEmpty()) {
            final MaterialDialog dialog = new MaterialDialog(getActivity());
            dialog.setTitle(viewDelegate.getSkinProxy().getString("cr_delete_dialog_title"));
            dialog.setMessage(viewDelegate.getSkinProxy().getString("cr_delete_all"));
            dialog.setPositiveButton(viewDelegate.getSkinProxy().getString("common_material_dialog_button_positive"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ((CallRecordManager) mBinder).clearAllRecords(getActivity(),
                                    (CallRecordDetailDelegate) mViewDelegate);
                        }
                    });
            dialog.setNegativeButton(viewDelegate.getSkinProxy().getString("common_material_dialog_button_negative"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            String text = viewDelegate.getSkinProxy().getString("cr_no_data_to_delete");
            ToastUtil.ToastManager.getInstance().show(text);
        }
    }

    /**
     * The last clean-check time is saved before the dialog is shown. It is therefore updated
     * whether the user deletes the outdated recordings or chooses "cr_current_not_handle".
     */
    private void showOutdatedCleanDialog() {
        CallRecordDetailDelegate viewDelegate = (CallRecordDetailDelegate) mViewDelegate;
        // 更新定时清理功能提示开始时间
        CallRecordSettingsImpl.getInstance().setLastCleanCheckTime(System.currentTimeMillis());

        // 弹出对话框
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(viewDelegate.getSkinProxy().getString("cr_delete_dialog_title"));
        // The saved save mode value is the index of the save mode chosen on the home screen and is passed in
        // as the format argument.
        dialog.setMessage(viewDelegate.getSkinProxy().getFormattedString("cr_delete_out_date",
                CallRecordSettingsImpl.getInstance().getSaveModeValue()));
        // Confirming dismisses the dialog and lets the binder clear the expired records; the
        // negative button leaves every recording untouched.
        dialog.setPositiveButton(viewDelegate.getSkinProxy().getString("cr_delete_record"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((CallRecordManager) mBinder).clearExpiredRecords(getActivity(),
                                (CallRecordDetailDelegate) mViewDelegate);
                    }
                });
        dialog.setNegativeButton(viewDelegate.getSkinProxy().getString("cr_current_not_handle"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the clean-helper check on resume for fragments created with arguments; after the
        // first run the flag makes this call do nothing.
        if (null != getArguments())
            showCleanDialogIfNeeded();
    }

    @Override
    public void onDestroy() {
        // The subscriber is unregistered first so no event reaches the list during teardown. Any
        // open audio player dialog is then closed; the null checks cover a delegate that was never
        // created or a player that was never opened.
        EventBus.Holder.getInstance().unregister(recordListener);
        if (null != mViewDelegate && null != ((CallRecordDetailDelegate) mViewDelegate).audioPlayerDialog)
            ((CallRecordDetailDelegate) mViewDelegate).audioPlayerDialog.dismiss();
        super.onDestroy();
    }
}
