/*
 * Listens for ANTIVIRUS_DATA_NOTIFY and removes the matching row from its result page's item list.
 * It then drops headers left without rows and refreshes the page if its presenter and view
 * delegate exist.
 */
package com.soldabex.safe.sdk.internal;

final class ResultEventReceiver extends EventSubscriber {
    final ScanResultFragment owner;

    ResultEventReceiver(ScanResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return EventNames.ANTIVIRUS_DATA_NOTIFY;
    }

    @Override
    public void onEvent(EventMessage message) {
        Object[] args = message.getArgs();
        if (args != null) {
            // args[0] is the item's isApkFile flag and args[1] its APK path or package name.
            boolean installed = (Boolean) args[0];
            String path = (String) args[1];

            boolean removed = ScanResultFragment.removeItemFrom(
                    installed, path, owner.items);

            if (removed) {
                owner.removeTrailingIgnored();

                // The list change is kept even when there is no presenter or view delegate; only
                // the refresh is skipped.
                if (owner.mBinder != null && owner.mViewDelegate != null) {
                    ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
                    boolean empty = EmptyChecker.isEmpty(owner.items);
                    String category = owner.category;

                    viewDelegate.adapter.notifyDataSetChanged();
                    viewDelegate.showContent(empty, category);

                }
            }
        }
    }
}
