/*
 * Lists filter keywords from the KeywordManager binder and adds new ones through a dialog opened
 * from the floating button. onViewCreated reads the keyword list from mBinder and gives that same
 * list to a KeywordAdapter on lv_keyword. The dialog's confirm button checks the input and stores
 * it through keywordTable.replace; on success it reloads the list into the adapter. Rejected input
 * shows a toast and leaves the dialog open. onDestroy empties and drops the shared list.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.floatingview.FloatingActionsMenu;

import java.util.List;

public class KeywordFragment extends MainFragment {

    private List<KeywordEntity> keywords;
    private KeywordAdapter adapter;

    @Override
    public DataBinder getDataBinder() {
        return new KeywordManager();
    }

    @Override
    public String toolbarTitle() {
        return "自定义短信关键字";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires mBinder to be a KeywordManager, the type getDataBinder returns.
        KeywordManager manager = (KeywordManager) mBinder;
        keywords = manager.getKeywords();

        // adapter and keywords start as the same list object, so deletions made by the adapter
        // shrink this list too.
        adapter = new KeywordAdapter(getActivity(), keywords);

        ListView listView = (ListView)((KeywordViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("lv_keyword"));

        listView.setAdapter(adapter);
    }

    @Override
    public Drawable getContentViewBackground() {
        return TelecomProtectConfig.harassEnabled ?
                ThemeManager.getSkin().getDrawable("common_layout_bg")
                : super.getContentViewBackground();
    }

    @Override
    protected Class<KeywordViewDelegate> getViewDelegateClass() {
        return KeywordViewDelegate.class;
    }

    private static KeywordManager newDataBinder() {
        return new KeywordManager();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
                ((ClickBindable) mViewDelegate).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is collapsed first if it is open, so it does not stay expanded
                        // behind the dialog.
                        final FloatingActionsMenu floatingActionsMenu = (FloatingActionsMenu) ((KeywordViewDelegate) mViewDelegate).findView(ThemeManager.getSkin().getId("keyword_float_menu"));
                        if (floatingActionsMenu.isExpanded()) {
                            floatingActionsMenu.collapse();
                        }

                        final MaterialDialog builder = new MaterialDialog(getActivity());
                        builder.setTitle(ThemeManager.getSkin().getString("harass_add_intercept_keyword"));
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View contentView = inflater.inflate(ThemeManager.getSkin().getLayoutId("filter_keyword_input_layout"), null);
                        final EditText keywordsEditView = (EditText) contentView.findViewById(ThemeManager.getSkin().getId("et_keywords"));
                        builder.setContentView(contentView);
                        builder.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String keyword = keywordsEditView.getText().toString();
                                KeywordManager manager = (KeywordManager) mBinder;
                                boolean flag;
                                // Checks run in order and the first failure wins: a space anywhere
                                // (only the ASCII space is tested), an empty string, more than 6
                                // characters by String.length, then an existing entry. For example
                                // "ab c" and "abcdefg" (7) are rejected, while "abcdef" goes on to
                                // findByKeyword.
                                if (keyword.indexOf(" ") != -1) {
                                    flag = false;
                                    Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
                                } else if (keyword.length() == 0) {
                                    flag = false;
                                    Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
                                } else if (keyword.length() > 6) {
                                    flag = false;
                                    Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_not_is_allowed"), Toast.LENGTH_SHORT).show();
                                } else if (manager.keywordTable.findByKeyword(keyword) != null) {
                                    flag = false;
                                    Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().getString("harass_keywords_already_exist"), Toast.LENGTH_SHORT).show();
                                } else {
                                    KeywordEntity entity = new KeywordEntity();
                                    entity.keyword = keyword;
                                    // flag takes replace's result, so the dialog closes only when
                                    // that call reports success.
                                    flag = manager.keywordTable.replace(entity);
                                }
                                if (flag) {
                                    // The list is reloaded from the binder rather than appended to
                                    // locally, and since setKeywords does not notify,
                                    // notifyDataSetChanged follows.
                                    keywords = ((KeywordManager) mBinder).getKeywords();
                                    adapter.setKeywords(keywords);
                                    adapter.notifyDataSetChanged();
                                    builder.dismiss();
                                }
                            }
                        });
                        // Both button labels are fixed literals rather than skin strings.
                        builder.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    }
                }, new int[]{ThemeManager.getSkin().getId("keyword_float_btn")});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing before nulling also empties the adapter's list, since both still hold the same
        // object.
        keywords.clear();
        keywords = null;
    }
}
