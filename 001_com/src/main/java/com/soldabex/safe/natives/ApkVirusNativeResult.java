/*
 * Interprets the two outputs of a scan. The int return code is a bit mask, tested for the
 * whitelist bit and for any of four blacklist bits. The SparseArray out-map is read by fixed
 * integer keys for the serial number, virus name, description and cloud-scan MD5. Every getter
 * returns null for a null map.
 */
package com.soldabex.safe.natives;

import android.util.SparseArray;

/**
 * 扫描引擎分析结果
 */

public class ApkVirusNativeResult {

  /**
   * Integer keys into the out-map filled by the native scan; the getters below read them.
   */
  private static final int KEY_SERIAL_NUMBER = 1;
  private static final int KEY_VIRUS_NAME = 2;
  private static final int KEY_VIRUS_DESC = 3;
  private static final int KEY_CLOUD_SCAN_MD5 = 4;

  /**
   * 白名单
   */
  private static final int IN_WHITE_LIST = 1;

  /**
   * 不包含可疑方法
   */
  public static final int FLAG_NO_METHOD = 0;
  /**
   * 包含可疑方法：Direct
   */
  public static final int FLAG_DIRECT_METHOD = 1 << 0;
  /**
   * 包含可疑方法：Virtual
   */
  public static final int FLAG_VIRTUAL_METHOD = 1 << 1;

  /**
   * 不在白名单
   */
  private static final int IN_NO_LIST = 0;
  /**
   * 在相应的黑名单中，用于方法的按位与
   */
  private static final int IN_BLACK_SIGN = 1 << 1;
  private static final int IN_BLACK_RESOURCE = 1 << 2;
  private static final int IN_BLACK_CLASS = 1 << 3;
  private static final int IN_BLACK_STRING = 1 << 4;

  /**
   * 分析过程出错时的返回值
   */
  private static final int ANALYSIS_ERROR = -1;

  public static final int PREPARE_SUCCESS = 0;
  /**
   * 分析未准备时的返回值
   */
  public static final int PREPARE_ERROR_TEMPPATH = 2;
  public static final int PREPARE_ERROR_DATABASE = 3;

  /**
   * 根据返回结果, 判断apk文件是否在白名单
   */
  public static boolean inWhiteList(int nMalware) {
    // Any non-positive code, including ANALYSIS_ERROR (-1), gives false. For example, 3 has bit 1
    // set, so it counts as whitelisted.
    return nMalware > 0 && (nMalware & IN_WHITE_LIST) > 0;
  }

  /**
   * 根据返回结果, 判断apk文件是否在黑名单
   */
  public static boolean inBlackList(int nMalware) {
    // Bits 2, 4, 8 and 16 are tested together, independently of the whitelist bit. For example, 9
    // (8|1) is both blacklisted by class and whitelisted.
    return nMalware > 0
        && (nMalware & (IN_BLACK_SIGN | IN_BLACK_RESOURCE | IN_BLACK_CLASS | IN_BLACK_STRING)) > 0;
  }

  /**
   * 根据返回的SparseArray对象，获取病毒名称
   */
  public static String getVirusName(SparseArray<String> outMap) {
    return outMap != null ? outMap.get(KEY_VIRUS_NAME) : null;
  }

  /**
   * 根据返回的SparseArray对象，获取病毒描述信息
   */
  public static String getVirusDesc(SparseArray<String> outMap) {
    return outMap != null ? outMap.get(KEY_VIRUS_DESC) : null;
  }

  /**
   * 根据返回的SparseArray对象，获取云鉴定用md5
   */
  public static String getCloudScanMd5(SparseArray<String> outMap) {
    return outMap != null ? outMap.get(KEY_CLOUD_SCAN_MD5) : null;
  }

  /**
   * 根据返回的SparseArray对象，获取基线号，代表病毒为相应病毒家族
   */
  public static String getSerialNumber(SparseArray<String> outMap) {
    return outMap != null ? outMap.get(KEY_SERIAL_NUMBER) : null;
  }
}
