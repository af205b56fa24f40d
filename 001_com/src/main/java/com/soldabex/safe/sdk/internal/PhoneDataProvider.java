package com.soldabex.safe.sdk.internal;

/**
 * Single entry point that hands out the call-log, contact and SMS sources. Each getter returns a
 * shared instance, so callers never create their own.
 */
public final class PhoneDataProvider implements PhoneDataService {

    private PhoneDataProvider() {
    }

    /**
     * Always returns the same instance. It is created when InstanceHolder is first loaded.
     */
    public static PhoneDataProvider getInstance() {
        return PhoneDataProvider.InstanceHolder.get();
    }

    @Override
    public final PhoneDataService.CallLogSource getCallLogSource() {
        return CallLogDao2.getInstance();
    }

    @Override
    public final PhoneDataService.ContactSource getContactSource() {
        return ContactsDataProvider.Holder.getInstance();
    }

    @Override
    public final PhoneDataService.MessageDataSource getSmsQuery() {
        return SmsDataProvider.getInstance();
    }

    @Override
    public final String getName() {
        return "PhoneData";
    }

    /**
     * A new anonymous StatusFlag is created on every call. It always reports state 1 and type 0.
     */
    @Override
    public final StatusFlag getStatus() {
        return new StatusFlag() {
            @Override
            public final int getState() {
                return 1;
            }

            @Override
            public final int getType() {
                return 0;
            }
        };
    }

    /**
     * The instance is built eagerly in the static initializer, so class loading makes it
     * thread-safe.
     */
    public static final class InstanceHolder {
        private static PhoneDataProvider instance = new PhoneDataProvider();

        private InstanceHolder() {
        }

        public static PhoneDataProvider get() {
            return instance;
        }
    }
}
