/*
 * List of threat summary categories taken from ThreatListManager and shown through a
 * VirusListAdapter. onViewCreated fills items and attaches the adapter. reloadItems refills the
 * same list later and notifies the adapter. Row taps are passed by position to listener.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class VirusResultListFragment extends ListFragment {

    public static final String TAG = "VirusMainResultFragment";
    /**
     * The adapter is given this very list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<ResultCategory>items = new ArrayList<ResultCategory>();
    public ResultItemListener listener;

    public final void setResultListener(ResultItemListener l) {
        listener = l;
    }
    public static VirusResultListFragment newInstance() {
        return new VirusResultListFragment();
    }

    /**
     * Does nothing until onViewCreated has set the adapter, because getListAdapter is null before
     * then.
     */
    public final void reloadItems() {
        if(items != null) {
            VirusListAdapter adapter = (VirusListAdapter) getListAdapter();
            if(adapter != null) {
                items.clear();
                ThreatListManager tlm = ThreatListManager.getInstance();
                items.addAll(tlm.getSummary());
                adapter.notifyDataSetChanged();
            }
        }
    }



    @Override 
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        items.clear();
        ThreatListManager tlm = ThreatListManager.getInstance();
        items.addAll(tlm.getSummary());
        setListAdapter(new VirusListAdapter(
                getActivity(), items));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // listener is set through setResultListener or assigned directly, as VirusScanFragment2
        // does; while it is null, taps are ignored.
        if(listener != null) {
            listener.onItemClick(position);
        }
    }
}
