/*
 * Hosts the recorded-number screen with `CallRecordNumberDelegate` as its view delegate.
 * `onCreate` makes the `RecordNumberList`; `onViewCreated` sets up the delegate, binds the list's
 * records and handles swipe deletes. Clicks on the three floating-menu buttons go to the
 * `CallRecordMenuHandler` that `getDataBinder` provides, together with the delegate and the list.
 * The fragment casts `mViewDelegate` and `mBinder` back to these types, so they must match the
 * classes returned here.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

public class CallRecordNumberFragment extends MainFragment {

    private RecordNumberList numberList;

    @Override
    protected Class<CallRecordNumberDelegate> getViewDelegateClass() {
        return CallRecordNumberDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new CallRecordMenuHandler();
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("cr_setting_numbers");
    }

    @Override
    public Drawable getContentViewBackground() {
        // A background drawable is supplied only when the key provider reports "06" as enabled;
        // otherwise this returns null.
        if (ModuleFacade.getKeyProvider().isEnabled("06")) {
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in `onCreate` so the records already exist when `onViewCreated` binds them.
        numberList = new RecordNumberList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CallRecordNumberDelegate delegate = (CallRecordNumberDelegate) mViewDelegate;
        delegate.initViews();
        delegate.bindData(numberList.records);
        delegate.setMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public final void onMenuItemClick(int menuItemPosition, SwipeMenu menu, int index) {
                // Sets the perception level to 711 before the delete is handled.
                UserPerceptionProvider.getPerception().setLevel(711);
                CallRecordNumberDelegate viewDelegate = (CallRecordNumberDelegate) mViewDelegate;
                RecordNumberList list = numberList;
                // Removal runs under the list's lock. The bounds check ignores stale positions;
                // for example, position 3 with three records removes nothing, though the list is
                // still refreshed.
                synchronized (list) {
                    if (menuItemPosition >= 0 && menuItemPosition < list.records.size()) {
                        NumberInfo removed = list.records.remove(menuItemPosition);
                        // The removed entry is also deleted from `CallRecordNumberTable`.
                        CallRecordNumberTable.getInstance().delete(removed);
                    }
                }
                // Refreshes outside the lock, on every menu click, whether or not a row was
                // removed.
                viewDelegate.refreshData();
            }
        });
    }

    @Override
    protected void bindEventListener() {
        // The base class binds its listeners first; this then adds one shared listener for the
        // three floating buttons.
        super.bindEventListener();
        ((CallRecordNumberDelegate) mViewDelegate).bindClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View target) {
                // Sets the perception level to 712; the handler then tells the buttons apart by
                // the clicked view's id.
                UserPerceptionProvider.getPerception().setLevel(712);
                ((CallRecordMenuHandler) mBinder).onMenuItemClick((CallRecordNumberDelegate) mViewDelegate, numberList,
                        target.getId(), CallRecordNumberFragment.this);
            }

        }, new int[]{ThemeManager.getSkin().getId("call_record_number_floating_menu_add"),
                ThemeManager.getSkin().getId("call_record_number_floating_menu_callLog"),
                ThemeManager.getSkin().getId("call_record_number_floating_menu_contacts")});
    }

}
