package com.soldabex.safe.sdk.internal;

/**
 * A group header row of a scan result list: isHeader is set, headerFormat holds the group title
 * (a format with the count) and headerFormatCount the number of rows in the group.
 */
public class VirusListHeader extends VirusAppEntity {
    public boolean checked;
}
