/*
 * Lists logged risky URLs, with swipe-to-delete and a clear-all button. onViewCreated loads the
 * entries from SurfLogDataBinder, binds them to a SurfLogAdapter, marks them read and subscribes
 * to a UI update event. Each delete, clear or event reloads the list from the store and hands it
 * to the adapter. onDestroyView unsubscribes, empties the list and, if the tab was shown,
 * refreshes the home shortcut, so the register and unregister calls must stay paired.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

public class SurfLogFragment extends BaseDelegateFragment<SurfLogViewDelegate, SurfLogDataBinder> {
    private SwipeMenuListView listView;
    /**
     * After setEntities, the adapter holds this same reference. Every reload replaces it, and
     * position-based deletes read from it, so it must stay the list the adapter shows.
     */
    private List<RiskyUrlEntity> entities;
    private SurfLogAdapter adapter;
    /**
     * Becomes true once the fragment is shown to the user, and decides whether onDestroyView
     * refreshes the home shortcut.
     */
    private boolean hintShown;

    @Override
    protected Class<SurfLogViewDelegate> getViewDelegateClass() {
        return SurfLogViewDelegate.class;
    }

    /**
     * Returns a new binder on each call. The list data itself comes from the static
     * SurfLogDataBinder.loadEntities.
     */
    @Override
    public SurfLogDataBinder getDataBinder() {
        return new SurfLogDataBinder();
    }

    private static SurfLogDataBinder createDataBinder() {
        return new SurfLogDataBinder();
    }

    /**
     * Receives only events posted under the name returned by getName. It uses adapter directly, so
     * it is registered at the end of onViewCreated, after the adapter exists.
     */
    EventSubscriber logUpdateListener = new EventSubscriber() {
        @Override
        public String getName() {
            return "event_name_update_surf_log_ui";
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            entities = SurfLogDataBinder.loadEntities();
            adapter.setEntities(entities);
            // 更新第一条未读记录
            for (RiskyUrlEntity entity : entities) {
                // The break stops at the first match. With read states 1, 0, 0, only the second
                // entry is written back, matched by its _id.
                if (entity.readState == 0) {
                    UrlRiskLogDao.getInstance().update(entity, "_id", new String[]{String.valueOf(entity._id)});
                    break;
                }
            }
        }
    };

    /**
     * 点击事件监听
     */
    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered only for btn_clear, and the id is checked again so
                // that a click from any other view does nothing.
                if (view.getId() == ThemeManager.getSkin().getId("btn_clear")) {
                    // isEmpty is true when getCount is 0. An empty log shows a toast saying there
                    // is nothing to delete instead of opening the confirm dialog.
                    if (adapter != null && adapter.isEmpty()) {
                        Toast.makeText(getContext(), "暂时没有数据可以删除！",
                                Toast.LENGTH_LONG).show();
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_clear_surf_dialog_title"));
                        dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_clear_surf_dialog_message"));
                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Clears the store first and then reloads, so the adapter
                                        // is refreshed from what the store now returns rather than
                                        // by editing the in-memory list.
                                        UrlRiskLogDao.getInstance().deleteAll();
                                        entities = SurfLogDataBinder.loadEntities();
                                        adapter.setEntities(entities);
                                    }
                                });
                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                                new View.OnClickListener() {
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

        listView = (SwipeMenuListView) mViewDelegate.findView(ThemeManager.getSkin().getId("lv_surf_log"));
        View emptyView = mViewDelegate.findView(ThemeManager.getSkin().getId("rl_surf_log_empty"));
        listView.setEmptyView(emptyView);
        entities = SurfLogDataBinder.loadEntities();
        adapter = new SurfLogAdapter(getActivity(), entities);
        listView.setAdapter(adapter);
        // Every row gets the same single delete item on red, so index 0 in the menu click listener
        // below means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setIcon(ThemeManager.getSkin().getDrawable("common_log_item_delete"));
                openItem.setBackground(new ColorDrawable(Color.RED));
                menu.addMenuItem(openItem);
            }
        };

        // 点击删除按钮的事件监听
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The entity is captured from entities before the dialog opens. A reload
                        // while the dialog is up does not change which record is deleted.
                        final RiskyUrlEntity entity = entities.get(position);
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setTitle(ThemeManager.getSkin().getString("tp_filter_log_surf_delete_dialog_title"));
                        dialog.setMessage(ThemeManager.getSkin().getString("tp_filter_log_surf_delete_dialog_message"));
                        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletes the captured entity, then reloads and rebinds,
                                        // and dismisses the dialog last.
                                        UrlRiskLogDao.getInstance().delete(entity);
                                        entities = SurfLogDataBinder.loadEntities();
                                        adapter.setEntities(entities);
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                        break;
                }
            }
        });
        listView.setMenuCreator(creator);
        // the list view handles its own item clicks
        listView.setOnItemClickListener(listView);
        UrlRiskLogDao.getInstance().markAllRead(entities);
        // Subscribes once the adapter and list are bound. onDestroyView unregisters this same
        // listener object.
        EventBus.InstanceHolder.getInstance().register(logUpdateListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint is recorded, so hintShown stays true once set. The tp_surf_guard
        // shortcut is refreshed each time the fragment is shown.
        if (isVisibleToUser) {
            hintShown = isVisibleToUser;
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_surf_guard");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.InstanceHolder.getInstance().unregister(logUpdateListener);
        // Clears the list in place. Because the adapter holds the same reference, its data is
        // emptied as well before the field is nulled.
        if (entities != null) {
            entities.clear();
            entities = null;
        }
        if (hintShown) {
            HomeLocator.getHomeModule().getHomeNavigator().updateShortcut("tp_surf_guard");
        }
    }
}
