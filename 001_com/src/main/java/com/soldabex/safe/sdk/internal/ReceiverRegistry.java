/*
 * Routes broadcasts to ActionReceiver handlers through one shared BroadcastReceiver per action.
 * Registering a handler records it under each of its non-empty actions and, when asked, registers
 * that action's shared receiver with the handler's filter. Unregistering removes the handler. Then
 * it either drops the shared receiver once no handler is left, or re-registers it with the filters
 * of the remaining handlers. When a broadcast arrives, dispatch looks up the handlers for its
 * action, sorts them by priority and calls them in turn.
 */
package com.soldabex.safe.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 用来将指定的广播处理组件分发指定广播
 */
public final class ReceiverRegistry {
    /**
     * Handler lists per action, kept in registration order; a list emptied by unregistering stays
     * in the map.
     */
    private final HashMap<String, ArrayList<ActionReceiver>> receiversByAction = new HashMap<>(16);
    /**
     * One lazily created system receiver per action, shared by every handler of that action.
     */
    private final HashMap<String, BroadcastReceiver> receivers = new HashMap<>(16);

    private ReceiverRegistry() {

    }

    public static final class SingletonHolder {
        private static final ReceiverRegistry INSTANCE = new ReceiverRegistry();

        private SingletonHolder() {
        }

        public static ReceiverRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Creates the receiver on the first request and returns the same instance afterwards. This
     * keeps registerReceiver and unregisterReceiver pointed at one object per action.
     */
    private BroadcastReceiver getReceiver(String action) {
        synchronized (receivers) {
            BroadcastReceiver receiver = receivers.get(action);
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        // Throwables are printed and swallowed, so none escapes onReceive. A
                        // handler that throws still skips the handlers after it for that
                        // broadcast.
                        try {
                            Logger2.log("BroadcastReceiver", "AMS action:" + intent.getAction());
                            dispatch(this, context, intent);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                };
                receivers.put(action, receiver);
            }
            return receiver;
        }
    }

    public final void register(ActionReceiver actionReceiver) {
        registerInternal(actionReceiver, true);
    }

    /**
     * 只添加处理组件，不向系统注册
     */
    public final void addHandlerOnly(ActionReceiver actionReceiver) {
        registerInternal(actionReceiver, false);
    }

    /**
     * 注册 ActionReceiver
     *
     * @param actionReceiver:     广播处理组件
     * @param registerWithSystem: true则会注册到系统
     */
    public void registerInternal(ActionReceiver actionReceiver, boolean registerWithSystem) {

        if (actionReceiver == null) {
            return;
        }
        String[] actions = actionReceiver.getActions();
        if (actions == null || actions.length == 0) {
            return;
        }
        synchronized (receiversByAction) {
            for (String action : actions) {
                if (action != null && action.length() != 0) {
                    ArrayList<ActionReceiver> receivers = receiversByAction.get(action);
                    if (receivers == null) {
                        receivers = new ArrayList<>();
                        receiversByAction.put(action, receivers);
                    }
                    // A handler already listed for an action is skipped. Registering it twice
                    // therefore neither duplicates dispatch nor registers the receiver again for
                    // that action.
                    if (!receivers.contains(actionReceiver)) {
                        receivers.add(actionReceiver);
                        if (registerWithSystem) {
                            // Each new handler registers the shared receiver once more, with the
                            // filter from its own configureFilter.
                            actionReceiver.registerAction(SdkEnvironment.getContext(), getReceiver(action), action);
                        }
                    }
                }
            }
        }
    }

    public final void unregister(ActionReceiver actionReceiver) {
        unregisterInternal(actionReceiver, true);
    }

    /**
     * 只移除处理组件，不处理系统注册
     */
    public final void removeHandlerOnly(ActionReceiver actionReceiver) {
        unregisterInternal(actionReceiver, false);
    }

    /**
     * 移除该ActionReceiver
     */
    public void unregisterInternal(ActionReceiver actionReceiver, boolean unregisterFromSystem) {

        if (actionReceiver == null) {
            return;
        }
        String[] actions = actionReceiver.getActions();
        if (actions == null || actions.length == 0) {
            return;
        }
        synchronized (receiversByAction) {
            for (String action : actions) {
                if (action != null && action.length() != 0) {
                    ArrayList<ActionReceiver> receivers = receiversByAction.get(action);
                    // System registration changes only when the handler was actually found in the
                    // list.
                    if ((receivers != null) && receivers.remove(actionReceiver)) {
                        if (unregisterFromSystem) {
                            // When the last handler leaves, the map entry is dropped and the
                            // receiver is unregistered from the context.
                            if (receivers.isEmpty()) {
                                synchronized (this.receivers) {
                                    BroadcastReceiver systemReceiver = this.receivers.remove(action);
                                    if (systemReceiver != null) {
                                        SdkEnvironment.getContext().unregisterReceiver(systemReceiver);
                                    }
                                }
                            } else {
                                // unregisterReceiver drops every filter of the shared receiver, so
                                // each remaining handler registers it again with its own filter.
                                SdkEnvironment.getContext().unregisterReceiver(getReceiver(action));
                                for (ActionReceiver receiver : receivers) {
                                    receiver.registerAction(SdkEnvironment.getContext(), getReceiver(action),
                                            action);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void dispatch(BroadcastReceiver broadcastReceiver, Context context, Intent intent) {
        synchronized (receiversByAction) {
            // Handlers run while the map lock is held. Java monitors are reentrant, so a handler
            // may register or unregister on the same thread.
            String action = intent.getAction();
            ArrayList<ActionReceiver> receiverHandler = receiversByAction.get(action);
            if (receiverHandler == null || receiverHandler.isEmpty()) {
                return;
            }
            // Sorting a copy leaves the stored registration order untouched.
            ActionReceiver[] handlers = new ActionReceiver[receiverHandler.size()];
            receiverHandler.toArray(handlers);
            Arrays.sort(handlers, comparator);
            for (ActionReceiver handler : handlers) {
                // Once an ordered broadcast is marked aborted, the remaining handlers are skipped.
                if (broadcastReceiver.isOrderedBroadcast() && broadcastReceiver.getAbortBroadcast()) {
                    break;
                }
                if (handler != null) {
                    handler.onReceive(context, intent);
                }
            }
        }
    }

    private Comparator<ActionReceiver> comparator = new Comparator<ActionReceiver>() {
        @Override
        public int compare(ActionReceiver lhs, ActionReceiver rhs) {
            return compareFilters(lhs, rhs);
        }

        private int compareFilters(ActionReceiver lhs, ActionReceiver rhs) {
            int result;

            if (lhs != null && rhs != null) {
                // Descending priority: priorities 5 and 0 give 0 - 5 = -5, so the priority-5
                // handler runs first. Equal priorities, or a null handler, return 0, and because
                // Arrays.sort on objects is stable, those keep their registration order.
                result = rhs.getPriority() - lhs.getPriority();
            } else {
                result = 0;
            }

            return result;
        }
    };


    public static ReceiverRegistry getInstance() {
        return SingletonHolder.getInstance();
    }
}
