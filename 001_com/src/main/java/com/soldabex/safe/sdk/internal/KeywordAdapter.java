/*
 * Binds a list of KeywordEntity to rows of filter_keyword_list_item_layout, each with the keyword
 * text and a delete button. The list is held by reference and shared with KeywordFragment, so the
 * button's in-place removal also changes the fragment's list. setKeywords swaps the list without
 * notifying, which leaves the redraw to the caller.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;

import java.util.List;

public final class KeywordAdapter extends BaseAdapter {
    private Context context;
    public List<KeywordEntity> keywords;
    private KeywordDao keywordManager;

    public KeywordAdapter(Context context, List<KeywordEntity> keywords) {
        this.context = context;
        this.keywords = keywords;
        this.keywordManager = KeywordDao.getInstance();
    }

    public final void setKeywords(List<KeywordEntity> keywords) {
        this.keywords = keywords;
    }

    @Override
    public final int getCount() {
        // keywords must be non-null here, as size() is called on it directly.
        return keywords.size();
    }

    @Override
    public final Object getItem(int i) {
        // getItem and getItemId return fixed values; rows are read from keywords by position in
        // getView instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        KeywordViewHolder holder;
        if (view == null) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutId("filter_keyword_list_item_layout"), null);
            holder = new KeywordViewHolder();
            holder.keywordView = (TextView) view.findViewById(ThemeManager.getSkin().getId("keywords"));
            holder.deleteButton = (ImageView) view.findViewById(ThemeManager.getSkin().getId("btn_delete"));
            view.setTag(holder);
        } else {
            holder = (KeywordViewHolder) view.getTag();
        }

        final KeywordEntity entity = keywords.get(i);
        holder.keywordView.setText(entity.keyword);

        // The listener is set again on each bind because recycled rows move between positions. It
        // captures this position's entity, hands it to keywordManager, removes it from the shared
        // list and redraws.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywordManager.insert(entity);
                keywords.remove(entity);
                KeywordAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    final class KeywordViewHolder {
        public TextView keywordView;
        public ImageView deleteButton;
    }
}
