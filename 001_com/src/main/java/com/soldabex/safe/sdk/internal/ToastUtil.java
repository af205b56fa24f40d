/*
 * Shows Toast messages from any thread by posting Messages to a Handler bound to the main looper,
 * where one shared Toast is created and reused. ToastManager's singleton is built during class
 * initialization and at once posts MSG_INIT, so the Toast exists before any later MSG_SHOW is
 * handled. A show message carries text or a resource id plus a mode. Repeat mode reposts itself
 * every 3000 ms until MSG_CANCEL arrives, which is how showFor keeps a toast up for a chosen time.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息提示工具类
 * 通过主线程的{@link Handler}发送消息来创建和显示{@link Toast}。
 */
public final class ToastUtil {

    private static ToastManager getManager() {
        return ToastManager.getInstance();
    }

    public static void showResId(int messageResId) {
        // The id is resolved through ResourceResolver.getSkin() here, so the handler receives
        // plain text rather than an id.
        getManager().show(ResourceResolver.getSkin().getString(messageResId));
    }

    public static void show(CharSequence message) {
        getManager().show(message);
    }

    /**
     * 根据指定的模式{@code mode}显示提示信息内容为{@code message}的{@link Toast}。
     * <p><b>注意：</b>如果{@code mode}不为
     * {@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}或{@link ToastManager#MODE_REPEAT}，
     * 将只会显示很短的时间。</p>
     */
    private static void showWithMode(int messageResId, int mode) {
        // Builds the same message shape as ToastManager.showWithMode; LENGTH_SHORT (0) and
        // LENGTH_LONG (1) go straight into Toast.setDuration.
        Message message = ToastManager.getInstance().handler.obtainMessage(
                ToastManager.MSG_SHOW);
        Bundle data = new Bundle();
        data.putInt(ToastManager.KEY_MESSAGE, messageResId);
        data.putInt(ToastManager.KEY_MODE, mode);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * 根据指定的模式{@code mode}显示提示信息内容为{@code message}的{@link Toast}。
     * <p><b>注意：</b>如果{@code mode}不为
     * {@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}或{@link ToastManager#MODE_REPEAT}，
     * 将只会显示很短的时间。</p>
     */
    private static void showWithMode(CharSequence message, int mode) {
        Message msg = ToastManager.getInstance().handler.obtainMessage(ToastManager.MSG_SHOW);
        Bundle data = new Bundle();
        data.putCharSequence(ToastManager.KEY_MESSAGE, message);
        data.putInt(ToastManager.KEY_MODE, mode);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * 显示提示信息内容为{@code messageResId}的{@link Toast}指定时间。
     *
     * @param messageResId 消息内容的资源ID
     * @param duration     ToastManager显示时间，单位毫秒
     */
    private static void showFor(int messageResId,
                                long duration) {
        ToastManager manager = ToastManager.getInstance();
        // Dropping queued MSG_SHOW first ends any repeat loop already running before the new one
        // starts.
        manager.handler.removeMessages(ToastManager.MSG_SHOW);
        Message message = Message.obtain(manager.handler);
        message.what = ToastManager.MSG_SHOW;
        Bundle data = new Bundle();
        data.putInt(ToastManager.KEY_MESSAGE, messageResId);
        data.putInt(ToastManager.KEY_MODE, ToastManager.MODE_REPEAT);
        message.setData(data);
        message.sendToTarget();
        // For example, a 7000 ms duration shows the toast at 0, 3000 and 6000 ms, and the cancel
        // at 7000 ms ends the loop and hides it.
        manager.handler.sendEmptyMessageDelayed(ToastManager.MSG_CANCEL, duration);
    }

    /**
     * 显示提示信息内容为{@code message}的{@link Toast}指定时间。
     *
     * @param message  消息内容
     * @param duration ToastManager显示时间，单位毫秒
     */
    private static void showFor(CharSequence message, long duration) {
        ToastManager manager = ToastManager.getInstance();
        // Same sequence as the resource-id variant above, carrying text instead of an id.
        manager.handler.removeMessages(ToastManager.MSG_SHOW);
        Message msg = manager.handler.obtainMessage(ToastManager.MSG_SHOW);
        Bundle data = new Bundle();
        data.putCharSequence(ToastManager.KEY_MESSAGE, message);
        data.putInt(ToastManager.KEY_MODE, ToastManager.MODE_REPEAT);
        msg.setData(data);
        msg.sendToTarget();
        manager.handler.sendEmptyMessageDelayed(ToastManager.MSG_CANCEL, duration);
    }

    private static void showDefaultMessage() {
        // Fixed built-in text, shown through the normal mode.
        getManager().show("敬请期待");
    }

    /** The name under which part of the SDK reaches the {@link ToastManager}. */
    public static final class ToastDisplayer {
        private ToastDisplayer() {
        }

        public static ToastManager getInstance() {
            return ToastManager.getInstance();
        }
    }

    public static final class ToastManager {
        /**
         * Distinct what codes that route messages inside handleMessage.
         */
        private static final int MSG_INIT = 3841;
        private static final int MSG_SHOW = 3842;
        private static final int MSG_CANCEL = 3843;
        /**
         * Equal to Toast.LENGTH_LONG's value 1, so normal shows get the long duration.
         */
        private static final int MODE_NORMAL = 1;
        /**
         * One above LENGTH_LONG, that is 2, so it cannot clash with either real Toast duration.
         */
        private static final int MODE_REPEAT = Toast.LENGTH_LONG + 1;
        private static final String KEY_MODE = "mode";
        private static final String KEY_MESSAGE = "message";

        private static ToastManager instance;

        static {
            // Eager creation means the Handler and its MSG_INIT exist as soon as the class loads,
            // from whichever thread loads it.
            instance = new ToastManager();
        }

        public static ToastManager getInstance() {
            return instance;
        }

        ToastManager() {
            // Instance field initializers run before the constructor body, so handler is already
            // set here, and MSG_INIT is queued ahead of any show request.
            handler.obtainMessage(MSG_INIT).sendToTarget();
        }

        private Toast toast;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("ShowToast")
            public final void handleMessage(Message msg) {
                if (msg.what == MSG_INIT) {
                    // Created on the main thread with empty text; later messages change only its
                    // text and duration.
                    toast = Toast.makeText(SdkEnvironment.getContext(), "", Toast.LENGTH_LONG);
                } else if (msg.what == MSG_SHOW) {
                    // Without a Toast, the show request is dropped silently.
                    if (toast == null) {
                        return;
                    }
                    Bundle data = msg.getData();
                    if (data == null) return;
                    Object messageObj = data.get(KEY_MESSAGE);
                    if (messageObj == null) return;
                    // An Integer is taken as a string resource id; a missing resource is printed
                    // and the toast keeps its previous text. Any other type also leaves the text
                    // unchanged.
                    try {
                        // 先初始化toast内容
                        if (messageObj instanceof Integer) {
                            toast.setText(Integer.class.cast(messageObj));
                        } else if (messageObj instanceof CharSequence) {
                            toast.setText(CharSequence.class.cast(messageObj));
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    // 再确定toast显示的时长
                    int mode = data.getInt(KEY_MODE, MODE_NORMAL);
                    if (mode == MODE_REPEAT) {
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        Message repeatMessage = Message.obtain();
                        // copyFrom carries over what and the data bundle; a fresh Message is
                        // needed because msg is recycled once handleMessage returns.
                        repeatMessage.copyFrom(msg);
                        // 3000毫秒后重新显示，直到收到取消消息
                        handler.sendMessageDelayed(repeatMessage, 3000L);
                    } else {
                        // Any other mode cancels a pending repeat before showing once; values
                        // other than 0 or 1 are passed to setDuration as they are.
                        handler.removeMessages(MSG_SHOW);
                        toast.setDuration(mode);
                        toast.show();
                    }
                } else if (msg.what == MSG_CANCEL) {
                    // Ends the repeat loop and hides the current toast; a later show makes it
                    // visible again.
                    handler.removeMessages(MSG_SHOW);
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            }
        };

        private void showResId(int messageResId) {
            // Sends the raw id, which the handler resolves with toast.setText(int) on the main
            // thread.
            Message message = handler.obtainMessage(MSG_SHOW);
            Bundle data = new Bundle();
            data.putInt(KEY_MESSAGE, messageResId);
            data.putInt(KEY_MODE, MODE_NORMAL);
            message.setData(data);
            message.sendToTarget();
        }

        public final void show(CharSequence message) {
            Message msg = handler.obtainMessage(MSG_SHOW);
            Bundle data = new Bundle();
            data.putCharSequence(KEY_MESSAGE, message);
            data.putInt(KEY_MODE, MODE_NORMAL);
            msg.setData(data);
            msg.sendToTarget();
        }

        /**
         * 根据指定的模式{@code mode}显示提示信息内容为{@code message}的{@link Toast}。
         * <p><b>注意：</b>如果{@code mode}不为
         * {@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}或{@link ToastManager#MODE_REPEAT}，
         * 将只会显示很短的时间。</p>
         */
        public final void showWithMode(int messageResId, int mode) {
            Message message = handler.obtainMessage(MSG_SHOW);
            Bundle data = new Bundle();
            data.putInt(KEY_MESSAGE, messageResId);
            data.putInt(KEY_MODE, mode);
            message.setData(data);
            message.sendToTarget();
        }

        /**
         * 根据指定的模式{@code mode}显示提示信息内容为{@code message}的{@link Toast}。
         * <p><b>注意：</b>如果{@code mode}不为
         * {@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}或{@link ToastManager#MODE_REPEAT}，
         * 将只会显示很短的时间。</p>
         */
        public final void showWithMode(CharSequence message, int mode) {
            Message msg = handler.obtainMessage(MSG_SHOW);
            Bundle data = new Bundle();
            data.putCharSequence(KEY_MESSAGE, message);
            data.putInt(KEY_MODE, mode);
            msg.setData(data);
            msg.sendToTarget();
        }

        /**
         * 显示提示信息内容为{@code messageResId}的{@link Toast}指定时间。
         *
         * @param messageResId 消息内容的资源ID
         * @param duration     ToastManager显示时间，单位毫秒
         */
        public final void showFor(int messageResId,
                                  long duration) {
            // Removing queued shows first stops an earlier repeat loop, so only this message
            // repeats until the delayed MSG_CANCEL.
            handler.removeMessages(MSG_SHOW);
            Message message = Message.obtain(handler);
            message.what = MSG_SHOW;
            Bundle data = new Bundle();
            data.putInt(KEY_MESSAGE, messageResId);
            data.putInt(KEY_MODE, MODE_REPEAT);
            message.setData(data);
            message.sendToTarget();
            handler.sendEmptyMessageDelayed(MSG_CANCEL, duration);
        }

        /**
         * 显示提示信息内容为{@code message}的{@link Toast}指定时间。
         *
         * @param message  消息内容
         * @param duration ToastManager显示时间，单位毫秒
         */
        public final void showFor(CharSequence message, long duration) {
            // Text variant of the timed show, with the same stop-then-repeat order.
            handler.removeMessages(MSG_SHOW);
            Message msg = handler.obtainMessage(MSG_SHOW);
            Bundle data = new Bundle();
            data.putCharSequence(KEY_MESSAGE, message);
            data.putInt(KEY_MODE, MODE_REPEAT);
            msg.setData(data);
            msg.sendToTarget();
            handler.sendEmptyMessageDelayed(MSG_CANCEL, duration);
        }
    }
}
