/*
 * Fragment whose view is a shared skin layout looked up by name, with log output in onCreate and
 * onViewCreated.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;

import java.util.List;

public final class ProtectLogFragment extends Fragment {
    private ListView logList;
    private TextView titleText;
    private TextView countText;
    private ProtectHistoryAdapter logAdapter;
    private List<ProtectLogEntity> logEntities;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("jdoe", "onCreate进来了");
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ThemeManager supplies the finished view itself. The inflater and container are not used,
        // so the view is not attached to a parent here.
        return ThemeManager.getSkin().findView("common_public_fragment_layout");
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils2.e("jdoe", "onViewCreated进来了");
    }
}
