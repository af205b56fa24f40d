/*
 * Static JNI entry points into a native APK scanning library. They prepare the engine, scan one
 * file into a SparseArray of result strings, compute MD5s, report versions, run a SQL statement
 * and release the engine. ApkVirusNativeResult interprets the scan outputs.
 */
package com.soldabex.safe.natives;

import android.content.Context;
import android.util.SparseArray;

public class ApkVirusAnalysis {

  /**
   * 病毒扫描，单条扫描接口函数
   */
  public native static int analyseApkFile(SparseArray<String> outMap, Context dbContext, String appFilePath, int flags);

  /**
   * 病毒扫描，计算出文件MD5值
   */
  public native static String getFileMd5(String appFilePath, boolean isFast);

  /**
   * Convenience overload that always passes isFast as false.
   */
  public static String getFileMd5(String appFilePath){
    return getFileMd5(appFilePath, false);
  }

  /**
   * 病毒扫描，析构函数
   */
  public native static void destroyClean();

  /**
   * 获取病毒库版本信息
   */
  public native static String getVirusDBVersion(Context dbContext, String dbPath);

  /**
   * 获取病毒扫描库版本号
   */
  public native static String getLibVersion();

  /**
   * 病毒扫描，准备临时目录，准备病毒库等
   */
  public native static int analysePrepare(Context context, String path);

  /**
   * 向数据库执行一条语句，无返回结果的执行
   */
  public native static boolean execSqlWithoutResult(Context context, String dbPath, Object[] args);
}
