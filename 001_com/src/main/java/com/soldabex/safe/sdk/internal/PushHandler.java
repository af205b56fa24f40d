package com.soldabex.safe.sdk.internal;

public abstract class PushHandler {

    public abstract void handle(int type, MessageEnvelope envelope);

    public abstract boolean accepts(int type);

    /**
     * Declared final so that equality stays by identity. contains and remove in PushManager2
     * therefore only match the same instance.
     */
    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Returns the list of action strings this handler supports.
     */
    public abstract String[] getSupportedTypes();

}
