/*
 * A stateless singleton ShortcutManager that turns each call into events. It posts
 * "changeIconMessage" with [packageName, type, count], then "refreshUIMessage" 200 ms later.
 * getCount always returns 0.
 */
package com.soldabex.safe.sdk.internal;

public final class IconStatusNotifier implements ShortcutManager {
    private static final IconStatusNotifier INSTANCE = new IconStatusNotifier();

    public static IconStatusNotifier getInstance() {
        return INSTANCE;
    }

    private IconStatusNotifier() {
    }

    @Override
    public void addShortcutWithCount(String packageName, int count) {
        sendMessage(packageName, IconChangeType.ADD, count);
    }

    @Override
    public void removeShortcutWithCount(String packageName, int count) {
        sendMessage(packageName, IconChangeType.REMOVE, count);
    }

    @Override
    public void addShortcut(String packageName) {
        addShortcutWithCount(packageName, 1);
    }

    @Override
    public void removeShortcut(String packageName) {
        removeShortcutWithCount(packageName, 1);
    }

    /**
     * An update is sent as a REMOVE with count -1.
     */
    @Override
    public void updateShortcut(String packageName) {
        removeShortcutWithCount(packageName, -1);
    }

    @Override
    public void updateShortcutWithCount(String packageName, int count) {
        // This posts four events: a remove with -1 and its refresh, then an add with the new count
        // and its refresh.
        removeShortcutWithCount(packageName, -1);
        addShortcutWithCount(packageName, count);
    }

    @Override
    public int getCount() {
        return 0;
    }


    /**
     * The refresh is delayed 200 ms so it runs after the icon change event has been posted.
     */
    private static void sendMessage(String packageName, int type, int count) {
        EventMessage msg = new EventMessage("changeIconMessage");
        msg.args = new Object[]{packageName, type, count};
        EventBus.Holder.getInstance().post(msg);

        EventMessage refreshUi = new EventMessage("refreshUIMessage", packageName);
        EventBus.Holder.getInstance().postDelayed(refreshUi, 200L);
    }

}
