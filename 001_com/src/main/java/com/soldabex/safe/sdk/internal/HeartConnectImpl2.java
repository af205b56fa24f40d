/*
 * Acts as the service locator for the module named "HeartConnect", handing out the shared
 * instances of the config store, relation lookup, dialog launcher and request API. Its own single
 * instance is created on first access through the nested holder.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 亲情守护实例获取
 */
public final class HeartConnectImpl2 implements ServiceLocator {

    public static final class InstanceHolder {

        /**
         * Typed as ModuleService, so getHeartConnectHost callers see that interface rather than
         * this class.
         */
        private static ModuleService instance = new HeartConnectImpl2();

        private InstanceHolder() {
        }

        public static ModuleService getInstance() {
            return instance;
        }
    }

    public static ModuleService getHeartConnectHost() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String getName() {
        return "HeartConnect";
    }

    @Override
    public StatusFlag getStatus() {
        // A new anonymous StatusFlag is built on each call, always returning the fixed values 1
        // and 0.
        return new StatusFlag() {

            @Override
            public int getState() {
                return 1;
            }

            @Override
            public int getType() {
                return 0;
            }
        };
    }

    @Override
    public PreferenceStore getPreferences() {
        return HeartConfigImpl.getInstance();
    }

    @Override
    public HeartEntityLookup getEntityLookup() {
        return HeartEntityLookupImpl.getInstance();
    }

    @Override
    public DialogLauncher getDialogs() {
        return HeartGuideImpl.getInstance();
    }

    @Override
    public HeartConnectApi getRequestApi() {
        return HeartRequestImpl.getInstance();
    }
}
