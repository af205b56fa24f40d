/*
 * Lists SMS messages that were not intercepted, loaded through an SmsLoader. Tapping one opens an
 * ActionDialog whose ItemClickListener drives marking and reporting. onCreate registers the send
 * receiver and builds the image options and signed NetClient. onCreateView binds the footer, empty
 * and loading views. onActivityCreated sets the context and then starts loader 0, whose results
 * reach updateList through onLoadFinished. Reports are sent as text messages to 10010, and report
 * text is built by buildReportContent.
 */
package com.solsalix.extlib.smsfilter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.model.SmsItem;
import com.solsalix.extlib.smsfilter.util.DeviceInfo;
import com.solsalix.extlib.smsfilter.util.Logger;
import com.solsalix.extlib.smsfilter.data.SmsDao;
import com.solsalix.extlib.smsfilter.data.SmsLoader;
import com.solsalix.extlib.smsfilter.net.LoadVIPTask;
import com.solsalix.extlib.smsfilter.net.NetClient;
import com.solsalix.extlib.smsfilter.net.RequestBuilder;
import com.solsalix.extlib.smsfilter.widget.ActionDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未拦截短信列表
 * 
 * 
 */
public class SmsUnInterceptFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<SmsItem>>, AdapterView.OnItemClickListener {

	/**
	 * Created lazily on the first non-null load result; null until then.
	 */
	SmsListAdapter adapter;
	private ListView listView;

	Context context;

	private SmsLoader smsLoader;

	public boolean loading = false;

	private LoadingLayout loadingLayout;

	private LinearLayout emptyView;

	// 提交骚扰信息按钮的布局
	private RelativeLayout footerLayout;

	private Button reportButton;

	/**
	 * Listens for "send_action" broadcasts from onCreate until onDestroy unregisters it.
	 */
	private SmsSendReceiver smsReceiver;

	public DisplayImageOptions imageOptions;

	ReportManager reportManager;

	Handler handler = new Handler();

	/**
	 * Stays null if building the device-info signature throws JSONException; loadVip passes it on
	 * as is.
	 */
	private NetClient request;

	/**
	 * 按 LJDXJB#参数一#参数二 的格式拼接字符串
	 */
	String buildReportContent(String body, String imei) {
		// For example, body "abc" and imei "123" give "LJDXJB#abc#123".
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append("LJDXJB").append("#").append(body)
				.append("#").append(imei);
		return contentBuilder.toString();
	}

	/**
	 * Mutates and returns the given object, adding the device identifier, app version name, system
	 * version, model and channel under one-letter keys.
	 */
	private JSONObject addDeviceInfo(JSONObject params) throws JSONException {
		String model = Build.MODEL;
		int systemVersion = DeviceInfo.getSystemVersion();
		params.put("i", DeviceInfo.getImei(this.getActivity()));
		params.put("v", DeviceInfo.getVersionName(this.getActivity()));
		params.put("s", systemVersion);
		params.put("p", model);
		params.put("c", DeviceInfo.getChannel(this.getActivity()));
		return params;
	}

	private void initOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.comon_default_img)
				.showImageForEmptyUri(R.drawable.comon_default_img)
				.showImageOnFail(R.drawable.comon_default_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();

		// The request client is encrypted, in debug mode, and signed with the device-info JSON
		// built just above.
		try {
			request = new RequestBuilder().setEncrypt(true).setDebug(true)
					.setSignature(addDeviceInfo(new JSONObject())).build();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * For example, 3 checked items enable the footer and show "<report label> (3)"; zero or fewer
	 * disable both and restore the plain label.
	 */
	private void updateReportButton(int checkedCount) {
		if (checkedCount <= 0) {
			footerLayout.setEnabled(false);
			reportButton.setEnabled(false);
			reportButton.setText(R.string.comon_report);
		} else {
			footerLayout.setEnabled(true);
			reportButton.setEnabled(true);
			String text = getString(R.string.comon_report) + " (" + checkedCount
					+ ")";
			reportButton.setText(text);
		}
	}

	/**
	 * The database write is skipped when the loader already lists this id as handled. The item is
	 * still set to status 1, and the adapter refreshes so the row redraws.
	 */
	void markSmsHandled(SmsItem item) {
		SmsDao dao = SmsDao.getInstance(context);
		String id = String.valueOf(item.getId());
		if (smsLoader.getHandledIds() == null
				|| !smsLoader.getHandledIds().contains(id)) {
			dao.markHandled(id);
		}

		item.setStatus(1);
		if (adapter != null) {
			adapter.updateItem(item);
			adapter.notifyDataSetChanged();
		}
	}

	void sendSms(String smsContent, Intent sendIntent) {
		SmsManager smsManager = SmsManager.getDefault();

		PendingIntent sendPI = PendingIntent.getBroadcast(this.getActivity(),
				0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Logger.enabled) {
			Logger.log("发送短信内容 ： " + smsContent);
		}
		// divideMessage splits text that exceeds one SMS into parts. Each part is sent separately
		// to 10010 with the same sent PendingIntent.
		ArrayList<String> contents = smsManager.divideMessage(smsContent);
		for (String content : contents) {
			smsManager.sendTextMessage("10010", null, content,
					sendPI, null);
		}
	}

	final void loadVip(String vid, String mobile, TextView markView,
			ImageView avatarView, TextView vipNameView) {
		LoadVIPTask.getInstance().loadVIP(vid, mobile, request,
				new VipLoadCallback(this, markView, vipNameView, avatarView));
	}

	final void showToast(int resId) {
		ToastUtil.makeText(this.getActivity(), resId, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * With null data this only hides the loading view. After the first load, the data argument is
	 * not handed to the existing adapter; it is only told to refresh.
	 */
	public void updateList(Loader<List<SmsItem>> loader, List<SmsItem> data) {
		if (data != null) {
			if (adapter == null) {
				adapter = new SmsListAdapter(this, data);
				setListAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// The empty view is toggled from the adapter's count, so an empty first result shows
			// it.
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}

		}
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// context must be set before initLoader, because onCreateLoader builds the SmsLoader from
		// it.
		context = this.getActivity();

		// The empty view is kept hidden until the first load result decides whether to show it.
		emptyView.setVisibility(View.GONE);

		listView = getListView();
		// Multiple choice lets several messages be checked, and the report button's count reflects
		// that.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);

		// Initialises the report button from the current checked count, disabling it when nothing
		// is checked.
		updateReportButton(listView.getCheckItemIds().length);

		// Loader id 0 is this fragment's only loader; its results arrive through onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		smsReceiver = new SmsSendReceiver(this);
		IntentFilter sendFilter = new IntentFilter();
		sendFilter.addAction("send_action");
		// Registered on the host activity, so onDestroy must unregister it there to match.
		this.getActivity().registerReceiver(smsReceiver, sendFilter);

		reportManager = ReportManager.getInstance(this.getActivity());

		initOptions();
	}

	@Override
	public Loader<List<SmsItem>> onCreateLoader(int id, Bundle args) {
		// The loader is kept in a field so markSmsHandled can read its handled ids.
		smsLoader = new SmsLoader(context);
		return smsLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comon_intercept_layout, container,
				false);

		footerLayout = (RelativeLayout) view.findViewById(R.id.sms_footer);

		// Uses android.R.id.empty, the id ListFragment expects for its empty view.
		emptyView = (LinearLayout) view.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);

		reportButton = (Button) view.findViewById(R.id.sms_footer_btn);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (smsReceiver != null) {
			getActivity().unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes the adapter directly. The dialog's listener receives the
		// item, its position and the dialog itself so it can act on the choice.
		SmsItem item = adapter.getItem(position);
		ActionDialog dialog = new ActionDialog(this.getActivity());

		dialog.setListener(new ItemClickListener(this, item, position, dialog));

		dialog.show();
	}

	@Override
	public void onLoaderReset(Loader<List<SmsItem>> loader) {
		if (adapter != null) {
			// Clears the adapter's rows when the loader's data is no longer valid.
			adapter.clear();
		}
	}

	@Override
	public void onLoadFinished(Loader<List<SmsItem>> loader, List<SmsItem> data) {
		updateList(loader, data);
	}

}
