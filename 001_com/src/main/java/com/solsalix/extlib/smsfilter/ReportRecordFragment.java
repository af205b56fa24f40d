/*
 * Shows the user's submitted spam reports as a paged list loaded from a server. If FilterConfig
 * holds no user id, it sends the user to login; otherwise loadReports starts a LoadTask with this
 * fragment as its callback. Requests carry their URL, parameters and a load code in a Bundle,
 * doInBackground adds the response text, and onPostExecute dispatches on the code. Code 1 appends
 * a page of reports, and code 2 removes the record at clickedPosition after a delete succeeds. The
 * loading flag stops onLoadMore from starting a second page request while one is running.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.b.DeleteResponse;
import com.solsalix.extlib.smsfilter.b.ReportAdapter;
import com.solsalix.extlib.smsfilter.b.ReportListResponse;
import com.solsalix.extlib.smsfilter.b.ReportParam;
import com.solsalix.extlib.smsfilter.c.HttpRequester;
import com.solsalix.extlib.smsfilter.c.LoadCallback;
import com.solsalix.extlib.smsfilter.c.LoadTask;
import com.solsalix.extlib.smsfilter.util.Logger;
import com.solsalix.extlib.smsfilter.d.LoginHelper;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.MListView;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;
import com.solsalix.extlib.smsfilter.widget.XListViewListener;

import java.util.ArrayList;

public class ReportRecordFragment extends Fragment implements LoadCallback, XListViewListener {
	private TextView titleView;
	private MListView listView;
	private ReportAdapter adapter;
	LoadingLayout loadingLayout;
	LinearLayout emptyView;
	/**
	 * Next page to request, starting at 1 and advancing only after a successful list response, so
	 * a failed page is requested again on the next load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set in doInBackground and cleared in onPostExecute; onLoadMore checks it.
	 */
	private boolean loading = false;
	private String refreshTime;
	private ArrayList records;
	LoadTask loadTask;
	Context context;
	/**
	 * Index into records that the delete branch of onPostExecute removes when the server reports
	 * success.
	 */
	int clickedPosition;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.context = getActivity();
		emptyView.setVisibility(View.GONE);
		this.listView.setPullRefreshEnable(false);
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(this);
		titleView.setOnClickListener(new RetryClickListener(this));
		this.adapter = new ReportAdapter(context, null);
		this.listView.setAdapter(adapter);
		this.adapter.setOnDeleteListener(new DeleteCallback(this));
		FilterConfig config = FilterConfig.getInstance(getActivity()
				.getApplicationContext());
		// With no user id, no request is made; onStart, which runs after this callback, then hides
		// the loading view and shows the empty view.
		if (TextUtils.isEmpty(config.getUserId())) {
			LoginHelper.goLogin(context);
		} else {
			loadReports(String.valueOf(pageIndex), String.valueOf(pageSize));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.comon_fragment_reportrecord,
				container, false);
		this.titleView = (TextView) layout.findViewById(R.id.sms_title);
		titleView.setText(this.getResources().getString(
				R.string.comon_my_report_record));
		ImageView actionButton = (ImageView) layout.findViewById(R.id.sms_btn);
		actionButton.setVisibility(View.GONE);
		emptyView = (LinearLayout) layout.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading);
		listView = (MListView) layout.findViewById(R.id.list);
		return layout;
	}

	/**
	 * Both paging values are sent as strings inside ReportParam and read back by doInBackground
	 * under the "Param" key.
	 */
	private void loadReports(String pageIndex, String pageSize) {
		loadTask = new LoadTask(this);
		Bundle bundle = new Bundle();
		bundle.putString("URL", "http://client.example/agent/spamService/query_spam_reports.htm?");
		bundle.putSerializable("Param", new ReportParam(pageIndex,
				pageSize, context));
		// Load code 1 routes the response to the list branch of onPostExecute.
		bundle.putInt("Load_Code", 1);
		try {
			boolean ret = loadTask.execute(getActivity(), bundle, false);
			// A false return means no task was started, so no callback will hide the loading view;
			// it is hidden here and the empty view is shown instead.
			if (!ret) {
				loadingLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.log("report fragment error: " + e.toString());
		}
	}

	/**
	 * Returns false and shows a toast for an empty or null response and for the literal "timeout";
	 * any other text counts as valid, even if it later fails to parse.
	 */
	private boolean isResponseValid(String response) {
		boolean valid = false;
		if (TextUtils.isEmpty(response)) {
			ToastUtil.makeText(
					context,
					"\u4e3e\u62a5\u4fe1\u606f\u5931\u8d25\uff0c\u670d\u52a1\u5668\u5f02\u5e38...",
					Toast.LENGTH_SHORT).show();
		} else if ("timeout".equals(response)) {
			ToastUtil
					.makeText(
							context,
							"\u4e3e\u62a5\u4fe1\u606f\u5931\u8d25,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6...",
							Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Closes both the pull-refresh and load-more indicators and stamps the refresh time, so every
	 * exit path from a load calls this.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		this.listView.setRefreshTime(refreshTime);
	}

	@Override
	public Bundle doInBackground(Bundle bundle) {
		// A failed request leaves responseData null, which isResponseValid later treats as a server
		// error.
		loading = true;
		String url = bundle.getString("URL");
		String responseData = null;
		HttpRequester requester = new HttpRequester(getActivity());
		try {
			responseData = requester.request(url,
					bundle.getSerializable("Param"));
		} catch (Exception e) {
			Logger.log("load_cmd: " + e.toString());
		}
		// The key written here must match the one onPostExecute reads, or every response would
		// look empty.
		bundle.putString("ResponeData", responseData);
		return bundle;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Because loading is only reset in onPostExecute, a load-more gesture during a running
		// request is dropped rather than queued.
		if (!loading) {
			loadReports(String.valueOf(pageIndex), String.valueOf(pageSize));
		}
	}

	@Override
	public void onPostExecute(Bundle data) {
		// The fragment may already be detached when the request ends; without this check the view
		// and resource calls below would have no activity.
		if (this.getActivity() == null)
			return;
		loading = false;
		String response = data.getString("ResponeData");
		if (!isResponseValid(response)) {
			loadingLayout.setVisibility(View.GONE);
			// The empty view is only shown when nothing was loaded before, so a failed later page
			// keeps the records already listed.
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			finishRefresh();
			return;
		}

		if (response.equals("timeout")) {
			ToastUtil.makeText(context,
					"\u4e3e\u62a5\u4fe1\u606f\u5931\u8d25,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6...", Toast.LENGTH_SHORT)
					.show();
			loadingLayout.setVisibility(View.GONE);
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			finishRefresh();
			return;
		}

		switch (data.getInt("Load_Code")) {
		case 1:
			// records is created on the first list response and keeps growing as pages are
			// appended to it.
			if (records == null) {
				records = new ArrayList();
			}
			ReportListResponse reportResponse = (ReportListResponse) loadTask
					.parse(context, response, ReportListResponse.class);
			if (reportResponse == null) {
				loadingLayout.setVisibility(View.GONE);
				finishRefresh();
				return;
			}
			if ("success".equals(reportResponse.getStatus()) ) {
				pageIndex++;
				if (reportResponse.getList() != null
						&& reportResponse.getList().size() > 0) {
					records.addAll(reportResponse.getList());
					adapter.setRecords(records);
					listView.setPullLoadEnable(true);
				}
				// Paging stops when a page is missing, shorter than pageSize, or the total is
				// reached. Example: with pageSize 10 and total "25", pages of 10, 10 and 5 end at
				// the third page, since 5 < 10 and 25 >= 25.
				if (reportResponse.getList() == null
						|| reportResponse.getList().size() < pageSize
						|| records.size() >=  Integer.valueOf(reportResponse.getTotal())) {
					listView.setPullLoadEnable(false);
					listView.setNoMoreData();
				}
				// Runs after any success, including an empty first page, so a user with no reports
				// sees the empty view.
				if (adapter.getCount() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			} else if("nologin".equals(reportResponse.getStatus())){
				LoginHelper.goLogin(context);
				ToastUtil.makeText(getActivity(),
						this.getResources().getString(R.string.comon_toast_msg_unlogin), Toast.LENGTH_SHORT).show();
			} else {
				ToastUtil.makeText(context, reportResponse.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			loadingLayout.setVisibility(View.GONE);
			finishRefresh();
			break;
		case 2:
			DeleteResponse delResponse = (DeleteResponse) loadTask.parse(
					getActivity(), response, DeleteResponse.class);
			// An unparsable delete response is dropped silently: the list, toast and loading view
			// are all left as they are.
			if (delResponse == null) {
				return;
			}
			if ("success".equals(delResponse.getStatus())) {
				if (Logger.enabled) {
					Logger.log("click item: " + clickedPosition);
				}
				// The row position and the records index must line up, so records must stay in the
				// same order as the adapter rows.
				records.remove(clickedPosition);
				adapter.setRecords(records);
				if (records.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				ToastUtil.makeText(getActivity(),
						this.getResources().getString(R.string.comon_toast_msg_delete_ok), Toast.LENGTH_SHORT)
						.show();
			}else if("nologin".equals(delResponse.getStatus())){
				LoginHelper.goLogin(context);
				ToastUtil.makeText(getActivity(),
						this.getResources().getString(R.string.comon_toast_msg_unlogin), Toast.LENGTH_SHORT).show();
			} else {
				ToastUtil.makeText(context, delResponse.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FilterConfig config = FilterConfig.getInstance(getActivity()
				.getApplicationContext());
		// This repeats the logged-out cleanup each time the fragment starts, for example after
		// coming back from the login screen without signing in.
		if (TextUtils.isEmpty(config.getUserId())) {
			loadingLayout.setVisibility(View.GONE);
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			finishRefresh();
		}
	}
}
