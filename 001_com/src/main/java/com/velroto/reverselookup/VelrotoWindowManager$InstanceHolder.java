package com.velroto.reverselookup;

/**
 * Holds the single VelrotoWindowManager, created when first asked for.
 */
class VelrotoWindowManager$InstanceHolder {
    static final VelrotoWindowManager instance = new VelrotoWindowManager();
}
