/*
 * Validates keywords before saving them through the KeywordDao singleton, and lists the stored
 * ones.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;

import java.util.List;

/**
 * 关键词管理器.
 */
public final class KeywordManager implements DataBinder {
    public KeywordDao keywordTable;

    public KeywordManager() {
        keywordTable = KeywordDao.getInstance();
    }

    /**
     * 获取关键词列表.
     *
     * @return the keywords
     */
    public final List<KeywordEntity> getKeywords() {
        return keywordTable.findAllOrdered(" asc");
    }

    /**
     * 添加关键词.
     *
     * @param keyword the keyword
     * @return true, if successful
     */
    public final boolean addKeyword(String keyword) {
        // A keyword is saved only if it contains no space, is 1 to 6 characters long and is not
        // stored yet. "abcdefg" (7 chars) and "a b" get the not-allowed toast, and a duplicate
        // gets the already-exist toast. A null keyword throws at indexOf.
        boolean ret = false;
        if (keyword.indexOf(" ") != -1) {
            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
        } else if (keyword.length() == 0) {
            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
        } else if (keyword.length() > 6) {
            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
        } else if (keywordTable.findByKeyword(keyword) != null) {
            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_already_exist"), Toast.LENGTH_SHORT).show();
        } else {
            KeywordEntity entity = new KeywordEntity();
            entity.keyword = keyword;
            // replace does the write and its result becomes the return value; every rejected case
            // returns false.
            ret = keywordTable.replace(entity);
        }
        return ret;
    }
}
