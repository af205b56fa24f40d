/*
 * Lets the user type a phone number and an optional name and saves them into the filter list whose
 * type comes from the fragment arguments. onViewCreated reads that type. The save click normalizes
 * the number and rejects it if PhoneNumberHelper reports an error or if the number already sits in
 * any list type. Otherwise it passes the entry to the FilterListBinder from getDataBinder and
 * closes the activity. Views and skin resources are looked up through the BasisInputViewDelegate
 * by string ids.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.ui.activity.MainFragment;

/**
 * 手动输入号码添加到名单.
 */
public class AddFilterFragment extends MainFragment {
    /**
     * Type key read from the arguments in onViewCreated and passed to addToList on save; it stays
     * null until onViewCreated runs.
     */
    private String filterListType;

    @Override
    protected Class<BasisInputViewDelegate> getViewDelegateClass() {
        return BasisInputViewDelegate.class;
    }

    private static FilterListBinder newBinder() {
        return new FilterListBinder();
    }

    @Override
    public String toolbarTitle() {
        return ((BasisInputViewDelegate) this.mViewDelegate).getSkinProxy().getString("harass_add_from_input");
    }

    @Override
    public Drawable getContentViewBackground() {
        // The skin's common_layout_bg replaces the default background only while harassEnabled is
        // set.
        return TelecomProtectConfig.harassEnabled ? ThemeManager.getSkin().getDrawable("common_layout_bg") : super.getContentViewBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must not be null here because getString is called on it directly, so the
        // fragment has to be created with a filter_list_const_type argument.
        Bundle argument = getArguments();
        filterListType = argument.getString("filter_list_const_type");

        // The wildcard hint row is hidden when the key resolves to a known FilterListConst.Type,
        // and stays visible when getItem returns null.
        if (FilterListConst.Type.getItem(filterListType) != null) {
            View wildcardLy = ((BasisInputViewDelegate) this.mViewDelegate).findView(((BasisInputViewDelegate) this.mViewDelegate).getSkinProxy().getId("ll_wildcard_show"));
            wildcardLy.setVisibility(View.GONE);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return newBinder();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ((BasisInputViewDelegate) this.mViewDelegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 保存
                if (v.getId() == ((BasisInputViewDelegate) mViewDelegate).getSkinProxy().getId("bt_save")) {
                    EditText et_phone_number = ((BasisInputViewDelegate) mViewDelegate).findView(((BasisInputViewDelegate) mViewDelegate).getSkinProxy().getId("et_phone_number"));
                    final String phoneNumber = et_phone_number.getText().toString();
                    EditText et_contact_name = ((BasisInputViewDelegate) mViewDelegate).findView(((BasisInputViewDelegate) mViewDelegate).getSkinProxy().getId("et_contact_name"));
                    final String contactName = et_contact_name.getText().toString();

                    // 检查号码
                    String normalString = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
                    // The normalized number, not the raw input, is checked, shown in toasts and
                    // stored; an empty error string means the number passed.
                    String error = PhoneNumberHelper.getNumberError(normalString);

                    boolean exist = false;
                    if (TextUtils.isEmpty(error)) {
                        exist = false;
                        final FilterListConst.Type[] filterListTypes = FilterListConst.Type.values();
                        // Every list type is searched, not just the target one, so a number
                        // already on the black list cannot also be added to the white list. The
                        // first hit shows that list's name and stops the loop.
                        for (FilterListConst.Type listType : filterListTypes) {
                            if (FilterListDao.getInstance(listType).findByNumber(normalString) != null) {
                                exist = true;
                                Toast.makeText(SdkEnvironment.getContext(),
                                        normalString + "存在于" + listType.getName(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    } else {
                        exist = true;
                        Toast.makeText(SdkEnvironment.getContext(), normalString + " " + error, Toast.LENGTH_SHORT).show();
                    }
                    // Saving happens only when there was no error and no existing entry, and the
                    // activity then finishes.
                    if (!exist) {
                        FilterListBinder binder = (FilterListBinder) mBinder;
                        binder.addToList(filterListType, normalString, contactName);
                        getActivity().finish();
                    }
                }
            }
        }, ((BasisInputViewDelegate) this.mViewDelegate).getSkinProxy().getId("bt_save"));

    }
}
