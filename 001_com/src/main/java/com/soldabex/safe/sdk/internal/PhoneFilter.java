/*
 * Answers list-membership questions for one fixed phone number. The black, white and red checks
 * each try the list's wildcard entries first and then an exact lookup. isFiltered combines the
 * white list with two PhoneDataService contact queries, and isContact asks the contact source
 * directly. The three FilterListDao handles are resolved once per instance in the initializer
 * block. A number that EmptyChecks.isEmpty reports as empty makes every instance check return
 * false before any lookup.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话号码过滤
 */
public abstract class PhoneFilter {
    /**
     * 电话号码.
     */
    protected final String number;

    /**
     * 构造函数.
     *
     * @param number the number
     */
    public PhoneFilter(final String number) {
        // Stored as given, with no normalization here. The exact lookups compare with '=', so
        // callers must pass the same form that was stored; AddFilterFragment stores the normalized
        // number.
        this.number = number;
    }

    /**
     * 获取电话号码.
     *
     * @return the number
     */
    public final String getNumber() {
        return number;
    }

    private FilterListDao blackList;
    private FilterListDao whiteList;
    private FilterListDao redList;

    {
        // getInstance returns the shared per-type DAO, so every PhoneFilter holds references to
        // the same three objects.
        blackList = FilterListDao.getInstance(FilterListConst.Type.Black);
        whiteList = FilterListDao.getInstance(FilterListConst.Type.White);
        redList = FilterListDao.getInstance(FilterListConst.Type.Red);
    }

    /**
     * 在号码库数据中查询号码.
     *
     * @param number the number
     * @return the boolean
     */
    public static boolean matchesPhoneData(final String number) {
        // Null or empty numbers return false before ServiceRegistry is consulted; otherwise the
        // contact source is queried with type 0.
        return number != null && number.length() != 0
                ? ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource().isContactWithType(number, 0)
                : false;
    }

    /**
     * Same as matchesPhoneData but passes type 1.
     */
    private static boolean matchesPhoneDataStrict(final String number) {
        return number != null && number.length() != 0
                ? ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource().isContactWithType(number, 1)
                : false;
    }

    /**
     * 获取通配符号码.
     *
     * @param <D>   the generic type
     * @param table the table
     * @return the wildcard numbers
     */
    private static <D extends BaseDao<? extends FilterListEntity>> List<String> collectWildcardNumbers(D table) {
        // Reads every row in findAllOrdered order and keeps entries that isNotPhoneNumber does not
        // reject and that contain * or #, the same filter matchesWildcard applies.
        List<String> wildcardNumberList = new ArrayList<>();
        String wildcardNumbers;
        List<? extends FilterListEntity> entities = table.findAllOrdered(" asc");
        if (entities != null && entities.size() > 0) {
            for (FilterListEntity entity : entities) {
                wildcardNumbers = entity.number;
                if (!PhoneNumberHelper.isNotPhoneNumber(wildcardNumbers)) {
                    if (wildcardNumbers.contains("*") || wildcardNumbers.contains("#")) {
                        wildcardNumberList.add(wildcardNumbers);
                    }
                }
            }
        }
        return wildcardNumberList;
    }

    /**
     * 通配符检查.
     *
     * @param number the number
     * @param table  the table
     * @return the boolean
     */
    private boolean matchesWildcard(String number, BaseDao table) {
        // Reads every row of the table on each call; an entry becomes a pattern only if
        // isNotPhoneNumber is false and it contains * or #.
        List<String> wildcardNumberList = new ArrayList<>();
        String wildcardNumbers;
        List<? extends FilterListEntity> entities = table.findAllOrdered(" asc");
        if (entities != null && entities.size() > 0) {
            for (FilterListEntity entity : entities) {
                wildcardNumbers = entity.number;
                if (!PhoneNumberHelper.isNotPhoneNumber(wildcardNumbers)) {
                    if (wildcardNumbers.contains("*") || wildcardNumbers.contains("#")) {
                        wildcardNumberList.add(wildcardNumbers);
                    }
                }
            }
        }

        // The first pattern that PhoneNumberHelper.matchesWildcard accepts returns true; plain
        // entries without * or # never reach this loop and are left to the exact lookups.
        for (final String wildcard : wildcardNumberList) {
            boolean ret = PhoneNumberHelper.matchesWildcard(wildcard, number);
            if (ret) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断号码是否为白名单.
     *
     * @return the boolean
     */
    public final boolean isWhite() {
        if (!EmptyChecks.isEmpty(number)) {
            // The wildcard entries are tried before the exact row lookup; isBlack and isRed repeat
            // these two steps on their own lists.
            if (matchesWildcard(number, whiteList)) {
                return true;
            } else {
                return whiteList.findByNumber(number) != null;
            }
        }
        return false;
    }

    /**
     * 判断号码是否在白名单中或匹配号码库数据.
     *
     * @return the boolean
     */
    public final boolean isFiltered() {
        if (EmptyChecks.isEmpty(number)) {
            return false;
        }
        // Checks stop at the first hit, in this order: white wildcard, white exact, phone data
        // type 0, phone data type 1. The black and red lists are not consulted.
        if (matchesWildcard(number, whiteList)) {
            return true;
        } else {
            if (whiteList.findByNumber(number) != null) {
                return true;
            }
        }

        if (matchesPhoneData(number)) {
            return true;
        }
        // 精确查询
        return matchesPhoneDataStrict(number);
    }

    /**
     * 判断号码是否为黑名单.
     *
     * @return the boolean
     */
    public final boolean isBlack() {
        if (!EmptyChecks.isEmpty(number)) {
            if (matchesWildcard(number, blackList)) {
                return true;
            } else {
                return blackList.findByNumber(number) != null;
            }
        }
        return false;
    }

    /**
     * 判断号码是否为红名单.
     *
     * @return the boolean
     */
    public final boolean isRed() {
        if (!EmptyChecks.isEmpty(number)) {
            if (matchesWildcard(number, redList)) {
                return true;
            } else {
                return redList.findByNumber(number) != null;
            }
        }
        return false;
    }

    /**
     * 号码是否为联系人.
     *
     * @return the boolean
     */
    public final boolean isContact() {
        if (EmptyChecks.isEmpty(number)) {
            return false;
        }

        // Unlike matchesPhoneData, this uses isContact() rather than isContactWithType(). The cast
        // assumes the "PhoneData" service is registered.
        PhoneDataService service = (PhoneDataService) ServiceRegistry.find("PhoneData");
        return service.getContactSource().isContact(number);
    }
}
