/*
 * Serializable holder for one saved notification: its post time, title, text and source package.
 */
package com.soldabex.safe.modules.notification.model;

import java.io.Serializable;

public class NfBoxEntity implements Serializable {
  public long time;
  public String title;
  public String nfContent;//内容
  public String packageName;//包名
}
