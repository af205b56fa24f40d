/*
 * Declares two native calls: one returns a login URL string built from a context and a time value;
 * the other creates a UUID.
 */
package com.soldabex.safe.natives;

import android.content.Context;

public class SecureLogin {
  /**
   * 根据会话ID和所有配置参数，进行加密后生成登录URL字符串
   */
  public native static String makeLoginUrl(Context context, long ctime);

  /**
   * 生成UUID，同一会话流程中只需要生成一次
   */
  public native static boolean createUUID(Context context);
}
