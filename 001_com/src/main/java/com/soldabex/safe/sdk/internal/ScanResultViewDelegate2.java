/*
 * Builds the scan result screen for one result type: a swipe-enabled list of entries, a bottom
 * button, and a notice shown when the list is empty. showResults must run first, since it looks up
 * the views and creates the adapter that setBottomClickListener, refresh and showContent use. The
 * type string decides the button and the swipe menu: "whitelist" gets neither, "suspects" adds a
 * report action, and any other type offers ignore and delete. It also hosts a no-Wi-Fi prompt, a
 * loading dialog and the entry detail launch.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.LoadingDialog;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

/**
 * Antivirus scan result
 */
public class ScanResultViewDelegate2 extends BaseView {
    public Button bottomButton;
    public View notifyLayout;
    /**
     * Created anew on every showResults call.
     */
    public ScanResultAdapter adapter;
    public SwipeMenuListView listView;
    public OnResultItemActionListener itemListener;
    /**
     * Set by showLoading and cleared by hideLoading; null while no dialog is open.
     */
    public MaterialDialog loadingDialog;

    @Override
    protected int getLayoutRes() {
        return ThemeManager.getSkin().getLayoutResId("av_result_layout");
    }

    public void showResults(final String type, List<VirusAppEntity> items) {
        SkinProxy skin = ThemeManager.getSkin();
        listView = (SwipeMenuListView) findView(skin.getResId("av_result_listView"));
        // The list view is registered as its own item click listener.
        listView.setOnItemClickListener(listView);
        bottomButton = (Button) findView(skin.getResId("av_result_bottom_btn"));
        notifyLayout = findView(skin.getResId("av_notify_layout"));
        // showContent at the end sets the button visibility again and hides it whenever the list
        // is empty.
        if ("whitelist".equals(type)) {
            bottomButton.setVisibility(View.GONE);
        } else if ("suspects".equals(type)) {
            bottomButton.setText(skin.getStringByName("av_one_key_report"));
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
        }
        adapter = new ScanResultAdapter(getContext());
        adapter.setItems(items);
        listView.setAdapter(adapter);
        final String reportLabel = skin.getStringByName("av_result_menu_item_report");
        final String ignoreLabel = skin.getStringByName("av_result_menu_item_ignore");
        final String deleteLabel = skin.getStringByName("av_result_menu_item_delete");
        // Menus are built per row from the type captured above: "suspects" rows get three entries
        // (report, ignore, delete), other non-whitelist rows two, whitelist rows none.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (!"whitelist".equals(type)) {
                    if ("suspects".equals(type)) {
                        SwipeMenuItem item = new SwipeMenuItem(getContext());
                        item.setBackground(new ColorDrawable(0xee4fb854));
                        item.setTitle(reportLabel);
                        menu.addMenuItem(item);
                    }

                    SwipeMenuItem item = new SwipeMenuItem(getContext());
                    item.setBackground(new ColorDrawable(0xeeef9a3e));
                    item.setTitle(ignoreLabel);
                    menu.addMenuItem(item);

                    item = new SwipeMenuItem(getContext());
                    item.setBackground(new ColorDrawable(0xeef04246));
                    item.setTitle(deleteLabel);
                    menu.addMenuItem(item);
                }
            }
        };
        listView.setMenuCreator(creator);
        // The same three labels used for the menu titles are handed to the click listener together
        // with this delegate.
        listView.setOnMenuItemClickListener(new ResultMenuClickListener(this, reportLabel, ignoreLabel, deleteLabel));
        // EmptyChecker decides whether the notice or the list is shown.
        showContent(EmptyChecker.isEmpty(items), type);
    }

    public void setBottomClickListener(View.OnClickListener listener) {
        bottomButton.setOnClickListener(listener);
    }

    public void setItemListener(OnResultItemActionListener listener) {
        this.itemListener = listener;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void showContent(boolean empty, String type) {
        if (empty) {
            notifyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        } else {
            notifyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if ("whitelist".equals(type)) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each button dismisses the dialog before calling its listener, and either listener may be
     * null.
     */
    public void showNoWifiDialog(final View.OnClickListener continueListener,
                                 final View.OnClickListener waitListener) {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_title"));
        dialog.setMessage(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_content"));
        dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_continue"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (continueListener != null) {
                    continueListener.onClick(v);
                }
            }
        });
        dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_wait_wifi"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (waitListener != null) {
                    waitListener.onClick(v);
                }
            }
        });
        dialog.show();
    }

    public void showLoading() {
        // The context must be an Activity, as the cast shows; the dialog is kept so hideLoading
        // can close it.
        loadingDialog = LoadingDialog.show((Activity) getContext(), ThemeManager.getSkin().getStringByName("av_report_processing"));
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes a repeated call do nothing.
            loadingDialog = null;
        }
    }

    public void openDetail(VirusAppEntity item) {
        // Also needs an Activity context.
        ReportLauncher.launch((Activity) getContext(), item);
    }
}
