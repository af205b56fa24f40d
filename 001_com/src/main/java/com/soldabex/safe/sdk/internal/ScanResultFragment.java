/*
 * Shows one category of scan results, such as suspects or whitelist, as a swipe list of the items
 * passed to newInstance. It wires the bottom button and per-row menu actions, and keeps
 * ResultEventReceiver subscribed while attached so handled rows disappear. The adapter holds the
 * same list object as the fragment, so the receiver's removals appear after notifyDataSetChanged.
 * Header rows in that list carry a pending-threat count, which removal keeps in step.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.Iterator;
import java.util.List;

public final class ScanResultFragment extends DataBindingFragment {
    /**
     * Created once in the constructor, so the same subscriber is registered in onAttach and
     * unregistered in onDetach.
     */
    private EventSubscriber eventReceiver;

    String category;
    List<VirusAppEntity> items;

    public ScanResultFragment() {
        eventReceiver = new ResultEventReceiver(this);
    }

    @Override
    protected Class<ScanResultViewDelegate2> getViewDelegateClass() {
        return ScanResultViewDelegate2.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new VirusResultPresenter();
    }

    /**
     * The list is stored by reference, not copied, so later edits and the clear in onDetach act on
     * the caller's list.
     */
    public static ScanResultFragment newInstance(String category, List<VirusAppEntity> items) {
        ScanResultFragment fragment = new ScanResultFragment();
        fragment.items = items;
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MessageDispatcher.InstanceHolder.getInstance().register(eventReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MessageDispatcher.InstanceHolder.getInstance().unregister(eventReceiver);
        if(items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) mViewDelegate;
        String category = this.category;
        List<VirusAppEntity> items = this.items;
        SkinProxy proxy = viewDelegate.getSkinProxy();
        viewDelegate.listView = (SwipeMenuListView) viewDelegate.findView(proxy.getResId("av_result_listView"));
        viewDelegate.listView.setOnItemClickListener(viewDelegate.listView);
        viewDelegate.bottomButton = (Button) viewDelegate.findView(proxy.getResId("av_result_bottom_btn"));
        viewDelegate.notifyLayout = viewDelegate.findView(proxy.getResId("av_notify_layout"));
        // The whitelist page hides the bottom button, the suspects page relabels it for one-key
        // report, and other categories keep the layout's label.
        if ("whitelist".equals(category)) {
            viewDelegate.bottomButton.setVisibility(View.GONE);
        } else {
            if ("suspects".equals(category)) {
                viewDelegate.bottomButton.setText(proxy.getStringByName("av_one_key_report"));
            }
            viewDelegate.bottomButton.setVisibility(View.VISIBLE);
        }
        viewDelegate.adapter = new ScanResultAdapter(viewDelegate.getContext());
        ScanResultAdapter adapter = viewDelegate.adapter;
        // Sharing the list rather than copying it is what lets the receiver's removals reach the
        // adapter.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        viewDelegate.listView.setAdapter(viewDelegate.adapter);
        String reportText = proxy.getStringByName("av_result_menu_item_report");
        String ignoreText = proxy.getStringByName("av_result_menu_item_ignore");
        String deleteText = proxy.getStringByName("av_result_menu_item_delete");
        viewDelegate.listView.setMenuCreator(new ResultMenuCreator(viewDelegate, category, reportText, ignoreText, deleteText));
        viewDelegate.listView.setOnMenuItemClickListener(new ResultMenuClickListener(viewDelegate, reportText, ignoreText, deleteText));
        viewDelegate.showContent(EmptyChecker.isEmpty(items), category);
        // Listeners are bound last because the bottom button must already have been found.
        bindResultListeners();
    }

    private void bindResultListeners() {
        ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) mViewDelegate;
        // bind bottom button
        viewDelegate.bottomButton.setOnClickListener(new BottomClickListener(this));
        // bind item menu
        ((ScanResultViewDelegate2) mViewDelegate).itemListener = new MenuItemListener(this);
    }

    /**
     * Removes the first item whose isApkFile equals installed and whose APK path (installed true)
     * or package name (installed false) equals path. It also decrements a header's pending count:
     * the last header for type 4, otherwise the list's first row. Example: for [H0 count 2, A, B,
     * H1 count 1, C of type 4], removing C sets H1 to 0, and removing A sets H0 to 1. Returns
     * whether anything was removed.
     */
    private static boolean removeItem(boolean installed, String path, List<VirusAppEntity> items) {
        boolean remvoed = false;
        if (items != null) {
            Iterator<VirusAppEntity> itemIterator = items.iterator();
            while(itemIterator.hasNext()) {
                VirusAppEntity item = itemIterator.next();
                if(installed == item.isApkFile &&
                        ((installed && path.equals(item.apkPath))
                                || (!installed && path.equals(item.pkgName)))) {
                    // 移除时同时减小分组中包含的待处理威胁数
                    if(item.type == 4) {
                        for (int i = items.size() - 1; i >= 0; --i) {
                            VirusAppEntity ignoreItem = items.get(i);
                            if (ignoreItem.isHeader) {
                                ignoreItem.headerFormatCount--;
                                break;
                            }
                        }
                    } else {
                        items.get(0).headerFormatCount--;
                    }
                    items.remove(item);
                    remvoed = true;
                    // Breaking right after remove means the iterator is never advanced over the
                    // changed list.
                    break;
                }
            }
        }

        return remvoed;
    }

    static boolean removeItemFrom(boolean installed, String path, List<VirusAppEntity> items) {
        return removeItem(installed, path, items);
    }

    // removes group headers that no longer have items below them
    void removeTrailingIgnored() {
        // Walks from the end and removes each header that is last or directly followed by another
        // header. Example: [H1, A, H2, H3, B, H4] loses H4 (last) and H2 (followed by H3), leaving
        // [H1, A, H3, B].
        if(items != null) {
            int i = items.size() - 1;
            boolean start = true;
            while(i >= 0) {
                VirusAppEntity item = items.get(i);
                if(start) {
                    if(item.isHeader) {
                        // Removing at i only shifts rows that were already visited, so counting
                        // down stays correct.
                        items.remove(i);
                    } else {
                        start = false;
                    }
                }
                if(item.isHeader) {
                    start = true;
                }
                i--;
            }
        }
    }
}
