/*
 * Loads a web mail page into a WebView after a server round trip. onStart reads a stored flag: if
 * mail is already registered it calls login, otherwise it calls checkMailOpened. If the server
 * reports mail as open, checkMailOpened stores the flag and calls login; if not, it calls regMail.
 * Each call runs its request on a new thread and then switches to the UI thread to hide the
 * progress bar and, on success, load the returned URL. The URL is passed through the shared
 * inBoxUrl field.
 */
package cn.com.wo.mine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.http.MailAlreadyREG;
import cn.com.wo.http.MailLogin;
import cn.com.wo.http.MailReg;
import cn.com.wo.http.domain.MailLoginBean;
import cn.com.wo.http.domain.MailREGBean;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.MailLoginRequest;
import cn.com.wo.http.request.MailREGRequest;
import cn.com.wo.http.request.MainADREGRequest;
import cn.com.wo.http.respone.MailLoginRespone;
import cn.com.wo.http.respone.MailREGRespone;
import cn.com.wo.http.respone.MainADREGRespone;

import java.util.List;

/**
 * 邮箱
 * 
 * 
 */
public class MailFragment extends BaseFragment {
	WebView wView;
	ProgressBar progressBar1;
	String m_msgTxt;
	private static final String TAG = "MailFragment";
	/**
	 * Written on a request thread and then read inside the Runnable posted to the UI thread.
	 */
	String inBoxUrl;

	/**
	 * Asks the server for the inbox URL and loads it into the WebView; on failure it only hides
	 * the progress bar and logs.
	 */
	final void login() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MailLoginBean mlBean;
				MailLoginRespone responeObject = new MailLogin()
						.getResponeObject(getActivity(), new MailLoginRequest(
								getActivity()));
				Activity activity = getActivity();
				// getActivity returns null once the fragment is detached, so a reply that arrives
				// late is dropped before any view is touched.
				if (activity == null) {
					return;
				}
				// A null response means the request produced no parsed reply.
				if (responeObject != null) {
					boolean result = responeObject.getResult();
					List<MessageItem> errMsgs = responeObject.getErrMsg();
					// Only the first error message is kept, and it is only logged.
					if (errMsgs.size() > 0) {
						MessageItem messageItem = errMsgs.get(0);
						m_msgTxt = messageItem.getM_msgTxt();
					}
					if (result) {
						mlBean = responeObject.getMlBean();
						inBoxUrl = mlBean.getInBoxUrl();
						Log.i(TAG, inBoxUrl + "");
						// WebView and ProgressBar calls must run on the UI thread, so every result
						// branch posts back through the activity.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
								wView.loadUrl(inBoxUrl);
								Log.i(TAG, inBoxUrl + "");
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
								Log.i(TAG, "msg" + m_msgTxt);
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar1.setVisibility(View.GONE);
							Log.i(TAG, "服务器responeObject = null");
						}
					});
				}
			}
		}).start();
	}

	private void init(View view) {
		wView = (WebView) view.findViewById(R.id.webview123);
		// 显示网页
		wView.getSettings().setJavaScriptEnabled(true);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		// Returning true after loading the URL here keeps links inside this WebView instead of
		// handing them to another app.
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView w, String s) {
				w.loadUrl(s);
				return true;
			}
		});
	}

	/**
	 * Checks whether mail is open for the user and then hands off to login or regMail. Those
	 * methods start their own threads from this one, so the progress bar stays visible until they
	 * finish.
	 */
	private void checkMailOpened() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isOpen;
				// Declared final so that the anonymous UI Runnable can read it.
				final boolean result;
				MainADREGRespone responeObject = new MailAlreadyREG()
						.getResponeObject(getActivity(), new MainADREGRequest(
								getActivity()));
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (responeObject != null) {
					result = responeObject.getResult();
					if (result) {
						Log.i(TAG, "result" + result);
						isOpen = responeObject.getMaReg().getIfOpen();
						Log.i(TAG, isOpen + "");
						if (isOpen) {
							// Once this flag is stored, later onStart calls go straight to login
							// and skip this check.
							DataPreferences.getInstance(getActivity())
									.setISMAILREG(true);
							Log.i(TAG, "isOpen");
							login();
						} else {
							Log.i(TAG, "isNotOpen");
							regMail();
						}
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
								Log.i(TAG, "result" + result);
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar1.setVisibility(View.GONE);
							Log.i(TAG, "responeObject == null");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Fetches a registration URL and loads it into the same WebView that shows the inbox.
	 */
	final void regMail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MailREGBean mailREGBean;
				MailREGRespone responeObject = new MailReg().getResponeObject(
						getActivity(), new MailREGRequest(getActivity()));
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (responeObject != null) {
					if (responeObject.getResult()) {
						mailREGBean = responeObject.getMailREGBean();
						inBoxUrl = mailREGBean.getRegRrl();
						Log.i(TAG, inBoxUrl + "");
						// WebView 只能在主线程中使用
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
								wView.loadUrl(inBoxUrl);
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar1.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_item, null);
		// init must run before onStart, because onStart uses progressBar1 straight away.
		init(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The bar is shown on every start; each reply path that reaches the UI thread hides it
		// again.
		progressBar1.setVisibility(View.VISIBLE);
		if (ConnectUtil.IsNetWorkAvailble(getActivity())) {
			boolean ismailreg = DataPreferences.getInstance(getActivity())
					.getISMAILREG();
			if (ismailreg) {
				login();
				Log.i(TAG, ismailreg + "");
			} else {
				checkMailOpened();
				Log.i(TAG, ismailreg + "");
			}

		} else {
			// With no network, no request is made and only this toast is shown.
			Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

}
