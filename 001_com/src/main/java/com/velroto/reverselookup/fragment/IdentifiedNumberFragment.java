package com.velroto.reverselookup.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.entity.Incoming;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of StrangeCalllogActivity: the strange numbers already identified and kept locally, as
 * "name number location". Reloads when a new number has been identified
 * ("com.velroto.telcheck.single").
 */
public class IdentifiedNumberFragment extends ListFragment {

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("com.velroto.telcheck.single"));
        load();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    void load() {
        List<Incoming> incomings = new TelNumberQueryApi(getActivity()).getLocalRecognizedIncomings();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; incomings != null && i < incomings.size(); i++) {
            Incoming in = incomings.get(i);
            StringBuilder row = new StringBuilder();
            if (in.getName() != null) {
                row.append(in.getName()).append(' ');
            }
            row.append(in.getTelnum());
            if (in.getTelloc() != null) {
                row.append(' ').append(in.getTelloc());
            }
            rows.add(row.toString());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
