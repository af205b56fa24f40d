/*
 * Converts one pinyin syllable with a trailing tone digit from one romanization system to another
 * by querying a shared XML mapping document, then re-attaches the tone.
 */
package com.soldabex.safe.sdk.internal;

final class PinyinXmlLookup {

    static String lookupPinyin(String pinyinWithToneNumber, RomanizationSystem sourceRomanizationSystem, RomanizationSystem targetRomanizationSystem) {
        // The last character is taken as the tone, so the input needs at least one character;
        // zhong1 gives zhong and 1.
        String pinyinWithoutTone = StringSlices.withoutLastChar(pinyinWithToneNumber);
        String tone = StringSlices.lastChar(pinyinWithToneNumber);
        String result = null;

        try {
            // For source Hanyu and input zhong1, the query is //Hanyu[text()='zhong'].
            String query = new StringBuffer("//").append(sourceRomanizationSystem.getName()).append("[text()='").append(pinyinWithoutTone).append("']").toString();
            ElementNode resultNode = PinyinMappingResource.Holder.instance.mappingDocument.selectElement(query);
            if (resultNode != null) {
                // The relative path, such as ../Wade/text(), reads the target system's element
                // under the same parent as the match.
                String temp = resultNode.selectText(new StringBuffer("../").append(targetRomanizationSystem.getName()).append("/text()").toString());
                result = new StringBuffer().append(temp).append(tone).toString();
            }

        } catch (com.b.a.a.c e) {
            e.printStackTrace();
        }

        // The result is null when no element matches or the query throws.
        return result;
    }

}
