/*
 * Holds SiftedSmsHandler listeners in the keyed store it extends and fans each sifted SMS out to
 * them. One eagerly created instance is reached through getInstance.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

/**
 * 短信过滤结果回调管理类
 */
public final class SmsSiftListenerHub extends KeyedStore<SiftedSmsHandler> implements TcProtectService.SmsListenerRegistry {

    /**
     * 静态内部类单例
     */
    public static final class SingletonHolder {
        private static SmsSiftListenerHub INSTANCE = new SmsSiftListenerHub();

        private SingletonHolder() {
        }

        public static SmsSiftListenerHub getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取实例
     */
    public static SmsSiftListenerHub getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 调用过滤结果回调接口
     */
    public void dispatch(SiftedSmsEntity siftedSmsEntity) {
        // Every stored handler receives the same entity, in the iteration order of
        // entries.values(). With no entries registered the call does nothing.
        for (SiftedSmsHandler listener : entries.values()) {
            listener.handleSiftedSms(siftedSmsEntity);
        }
    }

    private SmsSiftListenerHub() {
    }

}
