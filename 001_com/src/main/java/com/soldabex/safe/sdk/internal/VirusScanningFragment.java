/*
 * Shows a rolling log of scan progress items, capped at maxVisibleRows. appendLogEntry adds new
 * items, drops the oldest once past the cap, refreshes the adapter and selects the last row. The
 * cap is recomputed from the list's measured height after layout. onDetach empties and nulls the
 * list, after which appendLogEntry does nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class VirusScanningFragment extends ListFragment {

    public static final String TAG = "VirusMainScanningFragment";

    public static VirusScanningFragment newInstance() {
        return new VirusScanningFragment();
    }

    private List<ProgressItem>logEntries = new ArrayList<ProgressItem>();
    /**
     * Holds 6 until the posted measurement in onCreateView replaces it.
     */
    int maxVisibleRows = 6;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ProgressListAdapter(getActivity(), logEntries));
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if(v != null) {
            final ListView listView = (ListView) v.findViewById(android.R.id.list);
            // The list is disabled so the log rows do not react to touches.
            listView.setEnabled(false);
            // The runnable is posted so it runs after layout, when the measured height is known.
            // Rows are 48dp each, plus one, with integer division: 600px at density 2 (96px per
            // row) gives 600/96 + 1 = 7.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int height = listView.getMeasuredHeight();
                    if(height > 0) {
                        maxVisibleRows
                                = height / DensityUtil.dpToPx(48.0F) + 1;
                    }
                }
            });
        }
        return v;
    }

    public final void appendLogEntry(ProgressItem item) {
        if(logEntries != null) {
            // Items already present by equals are not added again, but the cap check below still
            // runs.
            if(!logEntries.contains(item)) {
                logEntries.add(item);
            }
            // At most one item is removed per call. If the cap shrinks from 6 to 4, for example,
            // the list loses one item per append until it fits.
            if(logEntries.size() > maxVisibleRows) {
                logEntries.remove(0);
            }
            ProgressListAdapter adapter = (ProgressListAdapter) getListAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
                // Selecting the last row keeps the newest entry in view.
                setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if(logEntries != null) {
            logEntries.clear();
        }
        // Once nulled, the null check in appendLogEntry turns later calls into no-ops.
        logEntries = null;  
    }
}
