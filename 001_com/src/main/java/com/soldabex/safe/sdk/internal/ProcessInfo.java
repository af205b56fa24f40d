/*
 * Holds a process's pid and names, along with the report summary for a number that
 * getReportSummary returns.
 */
package com.soldabex.safe.sdk.internal;

public final class ProcessInfo {

    public int pid;
    public String processName;
    public String packageName;
    // Report summary for a number.
    public String number;
    public int count;
    public String typeDescription;
}
