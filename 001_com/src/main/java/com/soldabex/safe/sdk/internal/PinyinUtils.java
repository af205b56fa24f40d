/*
 * Turns Chinese text into Hanyu Pinyin with pinyin4j, using the first reading of any character
 * that has several. getFirstLetter reduces a string to one uppercase index letter or "#". toPinyin
 * spells each Han character in uppercase without tones and copies every other character unchanged.
 */
package com.soldabex.safe.sdk.internal;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public final class PinyinUtils {

    /**
     * Characters above 128 are replaced by the first letter of their pinyin, or dropped if
     * pinyin4j has none, while ASCII is kept. Non-word characters are then removed and the first
     * one left is uppercased. For example "张三" builds "zs" and returns "Z". Null input, an empty
     * result or a leading digit gives "#", so "123abc" returns "#".
     */
    public static String getFirstLetter(String message) {
        if (message == null) {
            return "#";
        }
        final StringBuilder builder = new StringBuilder();
        char[] chars = message.toCharArray();
        HanyuPinyinOutputFormat options = new HanyuPinyinOutputFormat();
        options.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        options.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (char zhChar : chars) {
            if (zhChar > 128) {
                try {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(zhChar, options);
                    if (strings != null) {
                        builder.append(strings[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                builder.append(zhChar);
            }
        }
        String returnStr = builder.toString();
        returnStr = returnStr.replaceAll("\\W", "").trim();

        String first = "#";

        if (returnStr.length() > 0) {
            first = returnStr.substring(0, 1).toUpperCase();
            if (Character.isDigit(first.charAt(0))) {
                first = "#";
            }
        }

        return first;
    }

    /**
     * Only characters from U+4E00 to U+9FA5 are converted, so "中a" becomes "ZHONGa". Null input
     * throws at trim. On BadHanyuPinyinOutputFormatCombination the loop stops and the text built
     * so far is returned.
     */
    public static String toPinyin(String message) {
        message = message.trim();
        StringBuffer buffer = new StringBuffer("");
        HanyuPinyinOutputFormat options = new HanyuPinyinOutputFormat();
        options.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        options.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] arr = message.toCharArray();
        try {
            for (int i = 0; i < arr.length; i++) {
                if (Character.toString(arr[i]).matches("[\u4E00-\u9FA5]+")) { // 判断是否为汉子
                    String[] result = PinyinHelper.toHanyuPinyinStringArray(arr[i], options);
                    buffer.append(result[0]);
                } else {
                    buffer.append(Character.toString(arr[i]));

                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
