package com.soldabex.safe.module.heartconnect.cloud;

/**
 * The permissions one member grants another, by the index the server counts them with and the
 * name it stores them under (the names match PermissionEntity's values).
 */
public enum Perm {
    swindleWarn(1, "swindleWarn"),
    lookeNetworkContent(2, "lookeNetworkContent"),
    networkController(3, "networkController"),
    lookPlace(4, "lookPlace"),
    lookFlow(5, "lookFlow");

    public final int index;
    public final String type;

    Perm(int index, String type) {
        this.index = index;
        this.type = type;
    }
}
