package com.solsalix.extlib.smsfilter;

import android.os.Bundle;

import com.solsalix.extlib.smsfilter.b.ReportAdapter;
import com.solsalix.extlib.smsfilter.b.ReportItem;
import com.solsalix.extlib.smsfilter.c.LoadTask;
import com.solsalix.extlib.smsfilter.data.FilterConfig;

import java.util.HashMap;

/**
 * Delete button of a report record: asks the server to delete it (Load_Code 2); the fragment
 * removes the row at clickedPosition once the server answers success.
 */
class DeleteCallback implements ReportAdapter.OnDeleteListener {
    private final ReportRecordFragment fragment;

    DeleteCallback(ReportRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(int position, ReportItem item) {
        fragment.clickedPosition = position;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", FilterConfig.getInstance(fragment.context).getUserId());
        param.put("id", item.getId());
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://client.example/agent/spamService/delete_spam_report.htm?");
        bundle.putSerializable("Param", param);
        bundle.putInt("Load_Code", 2);
        fragment.loadTask = new LoadTask(fragment);
        fragment.loadTask.execute(fragment.getActivity(), bundle, false);
    }
}
