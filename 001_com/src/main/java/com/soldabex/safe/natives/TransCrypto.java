package com.soldabex.safe.natives;

import android.content.Context;

/**
 * JNI wrappers for hex conversion, request signing and data verification, all done in the native
 * core library.
 */
public class TransCrypto
{
  /**
   * 将二进制数据转成十六进制字节数组
   *
   * @param input 需要转换的数据
   * @return 十六进制的字节数组
   */
  public native static byte[] calc(Context dbContext, String input);

  /**
   * 根据核心库提供的DarkSoulStr26对指定数据进行签名
   *
   * @param context 用于读取核心库的上下文
   * @param prefix 用于签名前的数据前缀
   * @param input 需要签名的数据
   * @param content_length 数据的原始长度
   * @return 签名字符串
   */
  public native static String sign(Context context, String prefix, String input, long content_length);

  /**
   * 根据核心库提供的DarkSoul_Array验证数据数据的有效性，由以下函数进行校验 check_input:
   * 校验输入的数据，主要防止控制流程遭到篡改 CheckDarkSoul: 校验dex文件中的DarkSoul_Array是否与输入内容匹配
   *
   * @param context 用于读取核心库的上下文
   * @param input 需要验证的数据
   * @return 检验是否成功
   */
  public native static boolean verify(Context context, byte[] input, byte[] msg_type_list);
}
