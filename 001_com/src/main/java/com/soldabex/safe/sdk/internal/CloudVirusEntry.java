/*
 * Public-field holder for one cloud verdict; CloudKillCallback fills virusId, virusName and
 * virusDesc.
 */
package com.soldabex.safe.sdk.internal;

public final class CloudVirusEntry {
    public String virusId;
    public String virusName;
    public String category;
    public String vendor;
    public String version;
    public String virusDesc;
}
