/*
 * Declares one native call taking a context, a path, and the integers mnc and lac.
 */
package com.soldabex.safe.natives;

import android.content.Context;

public class PseudoBaseStationDetect
{
  public static native int isLegal(Context dbContext, String path, int mnc, int lac);
}
