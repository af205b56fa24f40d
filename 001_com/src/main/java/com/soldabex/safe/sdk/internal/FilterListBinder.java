/*
 * Adds a number to the red, white or black filter list picked by list name, and checks whether a
 * number is invalid or already on any list, reporting either case with a toast. All storage goes
 * through FilterListDao.getInstance(type); the constructor only looks up the ZZX_SMS module as an
 * SmsFeature.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;

import java.util.List;

/**
 * 拦截列表数据绑定
 */


public final class FilterListBinder implements DataBinder {
    private SmsFeature smsService;

    /**
     * The entries of the filter list of the given type, oldest first.
     */
    @SuppressWarnings("unchecked")
    public static List<FilterListEntity> loadEntities(FilterListConst.Type type) {
        // Returns the DAO's getAll result for the type unchanged.
        return FilterListDao.getInstance(type).getAll();
    }

    public FilterListBinder() {
        SdkModule module = ModuleRegistry3.RegistryHolder.getInstance().findModule("ZZX_SMS");
        // smsService stays null when the module is absent or is not an SmsFeature.
        if ((module != null) && (module instanceof SmsFeature)) {
            smsService = (SmsFeature) module;
        }
    }

    /**
     * 添加进对应的拦截名单
     * @param listType 名单类型
     * @param number 号码
     * @param name 名称
     */
    public final void addToList(String listType, final String number, final String name) {
        final FilterListEntity entity = new FilterListEntity();
        entity.number = number;
        entity.name = name;
        // The entity is built before the type is matched, so a listType string that matches no
        // type creates it and inserts nothing.
        entity.time = System.currentTimeMillis();

        // listType is compared with each type's getName() using case-sensitive equals, and Red
        // always inserts directly whatever the protect mode.
        if (FilterListConst.Type.Red.getName().equals(listType)) {
            FilterListDao.getInstance(FilterListConst.Type.Red).insert(entity);
            return;
        }
        if (FilterListConst.Type.White.getName().equals(listType)) {
            // In protect mode 2 this branch only constructs a callback whose onResult would insert
            // when param, cast to Long, is positive, and returns without calling insert itself.
            if (TelecomProtectConfig.protectMode == 2) {
                new SmsFeature.Callback(){
                    @Override
                    public final void onResult(int result, String errorMsg, Object param) {
                        // A param that is not a Long throws ClassCastException, and a null one
                        // throws NullPointerException on unboxing.
                        if ((Long) param > 0L) {
                            FilterListDao.getInstance(FilterListConst.Type.White).insert(entity);
                        }
                    }

                    private void handleResult(Long result) {
                        if (result > 0L) {
                            FilterListDao.getInstance(FilterListConst.Type.White).insert(entity);
                        }
                    }

                    @Override
                    public final void onCancel() {}
                };
                return;
            }
            FilterListDao.getInstance(FilterListConst.Type.White).insert(entity);
            return;
        }
        if (FilterListConst.Type.Black.getName().equals(listType)) {
            if (TelecomProtectConfig.protectMode == 2) {
                new SmsFeature.Callback(){
                    @Override
                    public final void onResult(int result, String errorMsg, Object param) {
                        if ((Long) param > 0L) {
                            FilterListDao.getInstance(FilterListConst.Type.Black).insert(entity);
                        }
                    }

                    private void handleResult(Long result) {
                        if (result > 0L) {
                            FilterListDao.getInstance(FilterListConst.Type.Black).insert(entity);
                        }
                    }

                    @Override
                    public final void onCancel() {}
                };
                return;
            }
            FilterListDao.getInstance(FilterListConst.Type.Black).insert(entity);
            return;
        }
    }

    /**
     * 判断电话号码是否已存在于黑白名单
     * @param phoneNumber 号码
     * @return 号码无效或已在名单中时为 true
     */
    public static boolean notifyIfListed(String phoneNumber) {
        String errMsg = null;
        boolean isInList = false;

        // Validity is checked first, so an invalid number is reported as invalid and the list
        // search is skipped.
        errMsg = PhoneNumberHelper.getNumberError(phoneNumber);
        if (TextUtils.isEmpty(errMsg)) {
            // Types are searched in declaration order and the first hit wins, so the toast names
            // just one list.
            for (FilterListConst.Type type : FilterListConst.Type.values()) {
                FilterListDao dao = FilterListDao.getInstance(type);
                FilterListEntity e = dao.findByNumber(phoneNumber);
                if (e != null) {
                    errMsg = phoneNumber + "存在于" + type.getName();
                    Toast.makeText(SdkEnvironment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    isInList = true;
                    break;
                }
            }
        } else {
            errMsg = phoneNumber + " " + errMsg;
            Toast.makeText(SdkEnvironment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
            // Invalid numbers also return true, so callers treat cannot-add and already-listed the
            // same way.
            isInList = true;
        }

        return isInList;
    }
}
