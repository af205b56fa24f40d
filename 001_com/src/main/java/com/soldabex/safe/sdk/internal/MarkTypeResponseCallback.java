/*
 * Turns the mark-type response into the list shown by OtherTypeFragment2, or closes the activity
 * when there is nothing to show. onSuccess parses the JSON and drops types that SpamType reports
 * as filtered. It then either shows a message and finishes the activity, or wires the fragment's
 * RecyclerView, adapter and item listener and fills the adapter. onError takes the same failure
 * path as a failed parse.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;

import com.soldabex.safe.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MarkTypeResponseCallback implements ResultCallback3 {

    final MarkTypeLoader markTypeLoader;
    final OtherTypeFragment2 fragment;
    final Activity activity;

    public MarkTypeResponseCallback(MarkTypeLoader parent, OtherTypeFragment2 fragment, Activity activity) {
        this.markTypeLoader = parent;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        parseMarkTypes((JSONObject) object);
    }

    private void parseMarkTypes(JSONObject response) {
        // Stays null unless the response code is SUCCESS and the body array is present; the code
        // below treats null as a failure rather than as an empty result.
        List<SpamType> filtered = null;
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        if (data.code == ResultCodes.SUCCESS) {
            JSONArray jsonArray = data.messageBody;
            if (jsonArray != null) {
                filtered = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    int typeId = obj.optInt("nameId");
                    // A non-null return marks the id as filtered out. For example, three entries
                    // with one filtered id leave two SpamType items.
                    SpamType removed = SpamType.fromValueIfFiltered(typeId);
                    if (removed == null) {
                        SpamType newType = new SpamType(typeId, obj.optString("name"), obj.optInt("order"));
                        filtered.add(newType);
                    }
                }
            }
        }
        if (filtered == null) {
            fragment.showMessage("获取其他标记类型失败");
            activity.finish();
        } else if (filtered.size() == 0) {
            fragment.showMessage("没有其他标记类型了");
            activity.finish();
        } else {
            OtherTypeFragment2 target = fragment;
            target.recyclerView.setLayoutManager(new LinearLayoutManager(target.getHostContext()));
            target.recyclerView.setHasFixedSize(true);
            target.adapter = new OtherTypeFragment2.ItemAdapter(target.selectable);
            Drawable drawable = ThemeManager.getSkin().getDrawable("common_recycler_view_divider");
            RecyclerViewDivider divider = new RecyclerViewDivider(drawable, false, true);
            target.recyclerView.addItemDecoration(divider);
            target.recyclerView.setAdapter(target.adapter);
            // The listener and items are set after setAdapter; notifyDataSetChanged then redraws
            // with the new rows before loading is turned off.
            target.adapter.callback = new OtherTypeItemListener(target);
            OtherTypeFragment2.ItemAdapter adapter = target.adapter;
            adapter.items.clear();
            adapter.items.addAll(filtered);
            adapter.notifyDataSetChanged();
            target.setLoading(false);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        fragment.showMessage("获取其他标记类型失败");
        activity.finish();
    }
}
