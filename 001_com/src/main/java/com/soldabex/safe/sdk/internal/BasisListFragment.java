/*
 * Shows the stored filter list for one FilterListConst.Type, named by the "filter_list_const_type"
 * fragment argument, as a swipe list with a count line and a floating action menu. onViewCreated
 * finds the views and resolves type, excludeFlag and the FilterListDao. onResume then uses them to
 * load entities through FilterListBinder and wire a fresh FilterListAdapter and swipe menu. A
 * single click listener handles seven view ids: three branches query phone data and pass each
 * normalized number to the DAO, one launches the TcProtect module, two sort the loaded list in
 * place, and one opens a confirmation dialog that clears the DAO. The entities field is shared by
 * the sort, clear and swipe paths and is replaced on each reload.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.floatingview.FloatingActionsMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BasisListFragment extends MainFragment {

    private SwipeMenuListView listView;
    /**
     * Shows the count formatted with tp_main_basis_added_count; each reload, swipe action and
     * confirmed clear rewrites it.
     */
    TextView statisticView;
    private View emptyView;

    private FloatingActionsMenu actionsMenu;

    /**
     * Null when the argument names no Type; listManager then stays null, so the phone-data and
     * input branches return early.
     */
    FilterListConst.Type type;
    private FilterListDao listManager;
    private SmsFeature smsService;

    private PhoneDataService phoneData;

    /**
     * Stays 0 unless type resolves, in which case it takes
     * FilterListConst.Type.getAllExcludeFlag(); it is the first argument of every phone-data query
     * below.
     */
    private long excludeFlag = 0;

    /**
     * Sorting reorders this list in place and the clear dialog empties it in place, so an adapter
     * built from this same object sees both changes once notified.
     */
    List<FilterListEntity> entities = new ArrayList<>();

    /**
     * A new instance is created on each non-empty reload; the swipe listeners read this field when
     * clicked, not the adapter that was current when they were registered.
     */
    FilterListAdapter adapter;

    /**
     * getDataBinder goes through this, so each call yields a new FilterListBinder rather than a
     * shared one.
     */
    private static FilterListBinder newDataBinder() {
        return new FilterListBinder();
    }

    @Override
    public DataBinder getDataBinder() {
        return newDataBinder();
    }

    @Override
    public boolean toolbarVisible() {
        return super.toolbarVisible();
    }

    @Override
    public String toolbarTitle() {
        // The raw argument string doubles as the title; the same string is looked up as a Type in
        // onViewCreated. An argument that EmptyChecks reports as empty gives an empty title.
        String typeName = getArguments().getString("filter_list_const_type");
        return EmptyChecks.isEmpty(typeName) ? "" : typeName;
    }

    @Override
    public boolean toolbarBackVisible() {
        return super.toolbarBackVisible();
    }

    @Override
    protected Class<BasisListViewDelegate> getViewDelegateClass() {
        return BasisListViewDelegate.class;
    }

    @Override
    public Drawable getContentViewBackground() {
        // TelecomProtectConfig.harassEnabled is read on every call, so the skin drawable replaces
        // the superclass background only while the flag is set.
        return TelecomProtectConfig.harassEnabled ?
                ThemeManager.getSkin().getDrawable("common_layout_bg")
                : super.getContentViewBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews follows super.onViewCreated and reads mViewDelegate; onResume, which the
        // fragment lifecycle runs after onViewCreated, relies on the views and the type set in
        // this method.
        initViews();
        // smsService stays null when the ZZX_SMS module is missing or is not an SmsFeature.
        SdkModule smsServiceModule = ModuleRegistry3.Holder.getInstance().findModule("ZZX_SMS");
        if (smsServiceModule != null && smsServiceModule instanceof SmsFeature) {
            smsService = (SmsFeature) smsServiceModule;
        }

        phoneData = (PhoneDataService) ServiceRegistry.find("PhoneData");
        // With no matching Type, excludeFlag keeps 0, listManager stays null and onResume passes
        // null to loadEntities.
        type = FilterListConst.Type.getItem(getArguments().getString("filter_list_const_type"));
        if (type != null) {
            excludeFlag = FilterListConst.Type.getAllExcludeFlag();
            listManager = FilterListDao.getInstance(type);
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ((ClickBindable) mViewDelegate).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == ThemeManager.getSkin().getId("fab_basis_list_add_from_sms")) {
                    if (listManager == null) {
                        return;
                    }
                    // Results arrive in the callback, and a null or empty list does nothing. One
                    // FilterListEntity is reused for every row: its empty name and single
                    // timestamp are set once, and only number changes before each
                    // listManager.delete call.
                    phoneData.getSmsQuery().query(excludeFlag, null, new PhoneDataService.ResultCallback<SmsTabbEntity>() {
                        @Override
                        public void onResult(List<SmsTabbEntity> list) {
                            if (!EmptyChecks.isEmpty(list)) {
                                FilterListEntity entity = new FilterListEntity();
                                entity.name = "";
                                entity.time = System.currentTimeMillis();
                                Iterator<SmsTabbEntity> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    // All three phone-data branches pass their numbers through the
                                    // same normalizePhoneNumber call before handing them to the
                                    // DAO.
                                    entity.number = PhoneNumberHelper.normalizePhoneNumber(iterator.next().address);
                                    listManager.delete(entity);
                                }
                            }
                        }
                    });
                } else if (id == ThemeManager.getSkin().getId("fab_basis_list_add_from_callLog")) {
                    // Like the SMS branch, this and the contact branch return when listManager is
                    // null.
                    if (listManager == null) {
                        return;
                    }
                    // Same pattern as the SMS branch, reading CallLogEntity.number in place of the
                    // SMS address.
                    phoneData.getCallLogSource().query(excludeFlag, null, new PhoneDataService.ResultCallback<CallLogEntity>() {
                        @Override
                        public void onResult(List<CallLogEntity> list) {
                            if (!EmptyChecks.isEmpty(list)) {
                                FilterListEntity entity = new FilterListEntity();
                                entity.name = "";
                                entity.time = System.currentTimeMillis();
                                Iterator<CallLogEntity> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    entity.number = PhoneNumberHelper.normalizePhoneNumber(iterator.next().number);
                                    listManager.delete(entity);
                                }
                            }
                        }
                    });
                } else if (id == ThemeManager.getSkin().getId("fab_basis_list_add_from_contact")) {
                    if (listManager == null) {
                        return;
                    }
                    // Same pattern again, reading ContactEntity.number.
                    phoneData.getContactSource().query(excludeFlag, null, new PhoneDataService.ResultCallback<ContactEntity>() {
                        @Override
                        public void onResult(List<ContactEntity> list) {
                            if (!EmptyChecks.isEmpty(list)) {
                                FilterListEntity entity = new FilterListEntity();
                                entity.name = "";
                                entity.time = System.currentTimeMillis();
                                Iterator<ContactEntity> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    entity.number = PhoneNumberHelper.normalizePhoneNumber(iterator.next().number);
                                    listManager.delete(entity);
                                }
                            }
                        }
                    });
                } else if (id == ThemeManager.getSkin().getId("fab_basis_list_add_from_input")) {
                    // Only type is needed here, not listManager, because the branch just forwards
                    // type.getName() in launch_bundle to the TcProtect module with launch_flag
                    // 1137.
                    if (type == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("filter_list_const_type", type.getName());
                    Intent intent = new Intent();
                    intent.putExtra("launch_flag", 1137);
                    intent.putExtra("launch_bundle", bundle);
                    ModuleRegistry3.Holder.getInstance().launchModule(getActivity(), "TcProtect", intent);
                } else if (id == ThemeManager.getSkin().getId("tv_basis_list_sort_by_number")) {
                    if (entities == null) {
                        return;
                    }
                    // Sorts entities in place by number, ascending and ignoring case; for example
                    // "abc" sorts before "ABD" because 'c' precedes 'd'.
                    Collections.sort(entities, new Comparator() {
                        @Override
                        public int compare(final Object first, final Object second) {
                            FilterListEntity entity1 = (FilterListEntity) first;
                            FilterListEntity entity2 = (FilterListEntity) second;
                            return entity1.number.compareToIgnoreCase(entity2.number);
                        }
                    });
                    // the adapter only exists once the list has been non-empty
                    if (adapter != null) {
                        adapter.setEntities(entities);
                    }
                } else if (id == ThemeManager.getSkin().getId("tv_basis_list_sort_by_date")) {
                    if (entities == null) {
                        return;
                    }
                    Collections.sort(entities, new Comparator() {
                        @Override
                        public int compare(final Object first, final Object second) {
                            FilterListEntity entity1 = (FilterListEntity) first;
                            FilterListEntity entity2 = (FilterListEntity) second;
                            // Orders by time, ascending, in whole seconds. Times 5000 and 2500
                            // give (5000 - 2500) / 1000 = 2, so the first sorts after the second.
                            // A gap under 1000 ms gives 0, and Collections.sort, being stable,
                            // keeps such rows in their current order.
                            return (int) ((entity1.time - entity2.time) / 1000L);
                        }
                    });
                    if (adapter != null) {
                        adapter.setEntities(entities);
                    }
                } else if (id == ThemeManager.getSkin().getId("tv_basis_list_clear")) {
                    // showClearDialog shows a toast instead of the dialog and returns when there
                    // is nothing to clear.
                    showClearDialog();
                }
                // Runs after each branch that finishes normally; the early returns above skip it.
                actionsMenu.collapse();
            }
        }, new int[]{ThemeManager.getSkin().getId("fab_basis_list_add_from_sms"), ThemeManager.getSkin().getId("fab_basis_list_add_from_callLog"),
                ThemeManager.getSkin().getId("fab_basis_list_add_from_contact"), ThemeManager.getSkin().getId("fab_basis_list_add_from_input"),
                ThemeManager.getSkin().getId("tv_basis_list_sort_by_number"), ThemeManager.getSkin().getId("tv_basis_list_sort_by_date"),
                ThemeManager.getSkin().getId("tv_basis_list_clear")});
    }

    private void initViews() {
        // All four lookups go through the skin id table. setEmptyView makes the list show
        // emptyView whenever no adapter is set or the adapter has no rows.
        listView = (SwipeMenuListView)((BasisListViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("listview"));
        statisticView = (TextView)((BasisListViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("tv_basis_list_added_contact_statistic"));
        emptyView = ((BasisListViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("view_empty"));
        actionsMenu = (FloatingActionsMenu)((BasisListViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("fab_basis_list_add_contact_menu"));
        listView.setEmptyView(emptyView);
        actionsMenu.attachToListView(listView, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list matches what loadEntities returns each time the
        // fragment comes back to the foreground.
        entities = FilterListBinder.loadEntities(type);
        statisticView.setText(ThemeManager.getSkin().getFormattedString("tp_main_basis_added_count", Integer.valueOf(entities.size())));
        // An empty result returns before any adapter or swipe menu is set, so listView keeps its
        // previous adapter, if it had one, while the count line shows 0.
        if (entities == null || entities.size() == 0) {
            return;
        }
        adapter = new FilterListAdapter(entities);
        listView.setAdapter(adapter);
        // Each row gets exactly one swipe item: the skin's call_record_delete_icon on a red
        // background.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getActivity());
                swipeMenuItem.setIcon(ThemeManager.getSkin().getDrawable("call_record_delete_icon"));
                ColorDrawable color = new ColorDrawable(Color.RED);
                swipeMenuItem.setBackground(color);
                menu.addMenuItem(swipeMenuItem);
            }
        });
        // index is not read, since the menu has one item. The row's entity goes to the DAO for
        // type, then the list is reloaded and the count and adapter are refreshed from it; a null
        // reload counts as 0.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                FilterListEntity entity = adapter.getEntity(position);
                FilterListDao listDao = FilterListDao.getInstance(type);
                listDao.insert(entity);
                int count;
                if (TelecomProtectConfig.protectMode == 2) {
                    if (!type.equals(FilterListConst.Type.White) && !type.equals(FilterListConst.Type.Black)) {
                    }
                }
                entities = FilterListBinder.loadEntities(type);
                if (entities != null) {
                    count = entities.size();
                } else {
                    count = 0;
                }
                statisticView.setText(ThemeManager.getSkin().getFormattedString("tp_main_basis_added_count", Integer.valueOf(count)));
                adapter.setEntities(entities);
            }
        });
        // The SwipeMenuListView is passed as its own item-click listener.
        listView.setOnItemClickListener(listView);
    }

    private void showClearDialog() {
        // With nothing loaded, the harass_clear_data_over toast stands in for the dialog.
        if (entities == null || entities.size() == 0) {
            Toast.makeText(getActivity(), ThemeManager.getSkin().getString("harass_clear_data_over"), Toast.LENGTH_LONG).show();
            return;
        }
        final MaterialDialog dialogBuilder = new MaterialDialog(getActivity());
        dialogBuilder.setTitle(ThemeManager.getSkin().getString("tp_main_basis_clear"));
        dialogBuilder.setMessage(ThemeManager.getSkin().getString("tp_main_basis_clear_dialog_message"));
        // On confirm, the DAO for the current type is cleared first. The in-memory list is then
        // emptied in place and the count set to 0. notifyDataSetChanged is enough because the
        // adapter holds this same list object.
        dialogBuilder.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterListBinder binder = (FilterListBinder) mBinder;
                FilterListConst.Type type = BasisListFragment.this.type;
                FilterListDao listDao = FilterListDao.getInstance(type);
                listDao.clear();
                if (TelecomProtectConfig.protectMode == 2) {
                    if (!FilterListConst.Type.White.equals(type) && !FilterListConst.Type.Black.equals(type)) {
                    }
                }
                entities.clear();
                statisticView.setText(ThemeManager.getSkin().getFormattedString("tp_main_basis_added_count", Integer.valueOf(0)));
                adapter.notifyDataSetChanged();
                dialogBuilder.dismiss();
            }
        });
        // The negative button only dismisses, leaving the DAO and the list unchanged.
        dialogBuilder.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Repeats onResume's setup: it reloads entities and updates the count, then, for a non-empty
     * list, installs a new adapter, the one-item swipe menu and the same listeners.
     */
    private void refreshList() {
        entities = FilterListBinder.loadEntities(type);
        statisticView.setText(ThemeManager.getSkin().getFormattedString("tp_main_basis_added_count", Integer.valueOf(entities.size())));
        if (entities == null || entities.size() == 0) {
            return;
        }
        adapter = new FilterListAdapter<FilterListEntity>(entities);
        listView.setAdapter(adapter);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getActivity());
                swipeMenuItem.setIcon(ThemeManager.getSkin().getDrawable("call_record_delete_icon"));
                ColorDrawable color = new ColorDrawable(Color.RED);
                swipeMenuItem.setBackground(color);
                menu.addMenuItem(swipeMenuItem);
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                FilterListEntity entity = adapter.getEntity(position);
                FilterListDao listDao = FilterListDao.getInstance(type);
                listDao.insert(entity);
                int count;
                if (TelecomProtectConfig.protectMode == 2) {
                    if (!type.equals(FilterListConst.Type.White) && !type.equals(FilterListConst.Type.Black)) {
                    }
                }
                entities = FilterListBinder.loadEntities(type);
                if (entities != null) {
                    count = entities.size();
                } else {
                    count = 0;
                }
                statisticView.setText(ThemeManager.getSkin().getFormattedString("tp_main_basis_added_count", Integer.valueOf(count)));
                adapter.setEntities(entities);
            }
        });
        listView.setOnItemClickListener(listView);
    }
}
