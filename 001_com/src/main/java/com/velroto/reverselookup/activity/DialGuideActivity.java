/*
 * Guide screen that starts a background recognition of unknown numbers and shows its progress.
 * Clicking the button (tag 1) while it shows its idle label starts a blinking image, changes the
 * label and starts RecognitionAsyncService. A broadcast with action com.velroto.telcheck.reverse
 * is then taken as the result by ResultBroadcastReceiver. onCreate also queues a chkupdate request
 * as a RequestTask on ThreadPoolManager and hands it ProgressHandler; that handler's messages 2, 4
 * and 12 update the count text or stop the animation. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.velroto.reverselookup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.http.RequestTask;
import com.velroto.reverselookup.http.RequestVo;
import com.velroto.reverselookup.parser.CheckUpdateParser;
import com.velroto.reverselookup.service.RecognitionAsyncService;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.ThreadPoolManager;

import java.util.HashMap;
import android.os.Message;
import android.text.Html;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
public class DialGuideActivity extends Activity implements View.OnClickListener {

	// 初始标记值, 仅当lastUpdate仍等于它时才检查更新
	private static final long INITIAL_LAST_UPDATE = 20000000000L;

	Button recognizeButton;

	TextView countView;

	ImageView animImage;

	private long lastUpdate = INITIAL_LAST_UPDATE;
	
	/**
	 * Two decimals of count / 1e8 as a float, e.g. 2,500,000,000 gives "25.00" before the suffix.
	 * Float precision limits exactness for large counts.
	 */
	protected static String formatCount(long count) {
		return String.format("%.2f", count / 1E08F) + "亿";
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views directly.
	 */
	private Handler handler = new ProgressHandler(this);


	private void initViews() {
		
		recognizeButton = (Button) this
				.findViewById(VelrotoResourceMap
						.getViewId(this.getApplicationContext(),
								"velroto_recognition_bt_dail_recoginize"));
		countView = (TextView) this
				.findViewById(VelrotoResourceMap.getViewId(this
						.getApplicationContext(),
						"velroto_recognition_tv_recoginize_number"));

		recognizeButton.setOnClickListener(this);
		recognizeButton.setTag(1);

		animImage = (ImageView) this.findViewById(VelrotoResourceMap
				.getViewId(this.getApplicationContext(),
						"velroto_recognition_iv_recongize_anim"));

	}

	/**
	 * Fades alpha from 0.1 to 1 over 1000 ms and back, repeating without end. It keeps pulsing
	 * until clearAnimation is called in handler cases 4 or 12 or in the receiver's success path.
	 */
	private static void startBlinkAnimation(final View v) {
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
		anim.setDuration(1000);

		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		v.startAnimation(anim);
	}

	/**
	 * Unregistering relies on registerResultReceiver having run in onCreate, because Android
	 * throws when asked to unregister a receiver it never registered.
	 */
	private BroadcastReceiver resultReceiver = new ResultBroadcastReceiver(this);

	private void checkUpdate() {
		// When it runs, the request is built with the fixed parameters below and run off the main
		// thread; any reply can reach the UI only through handler.
		if (lastUpdate == INITIAL_LAST_UPDATE) {
			RequestVo vo = new RequestVo();
			vo.context = getApplicationContext();
			vo.url = ApiConstants.baseUrl.concat("chkupdate/");
			vo.responseHandler = new CheckUpdateParser();
			vo.params = buildRequestParams();
			vo.requestType = 1;
			vo.timeout = 50000;
			RequestTask request = new RequestTask(
					getApplicationContext(), vo, handler);
			ThreadPoolManager.getInstance().execute(request);
		}
	}

	/**
	 * uid comes from ApiConstants.deviceId, which VelrotoWindowManager.init sets, so it stays at
	 * its prior value if init has not run.
	 */
	private static HashMap<String, String> buildRequestParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "YOUR_APP_ID");
		params.put("ver", "4.0");
		params.put("uid", ApiConstants.deviceId);
		params.put("sys", "a");
		return params;
	}
	

	private void startRecognizeService() {
		startService(new Intent(getApplicationContext(), RecognitionAsyncService.class));
	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		// Must match the action tested in ResultBroadcastReceiver.onReceive, or results will not
		// be delivered.
		filter.addAction("com.velroto.telcheck.reverse");
		registerReceiver(resultReceiver, filter);
	}
	private void unregisterResultReceiver() {
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
	}
	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {

		case 1:
			// The label works as a busy flag. While it shows the in-progress text, clicks do
			// nothing, so the service is not started again until message 4 restores the idle
			// label.
			if ("点击识别".equals(recognizeButton.getText())) {
				animImage.setVisibility(View.VISIBLE);
				startBlinkAnimation(animImage);
				recognizeButton
						.setText("正在识别中");
				startRecognizeService();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(VelrotoResourceMap.getLayoutId(this
				.getApplicationContext(),
				"velroto_recognition_fragment_dial_guide"));
		initViews();

		registerResultReceiver();

		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterResultReceiver();
	}

	static final class ProgressHandler extends Handler {
	    final DialGuideActivity activity;

	    ProgressHandler(DialGuideActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public final void handleMessage(Message msg) {
	        switch(msg.what) {
	            case 2: {
	                // msg.obj must be a Long. For example, count 2,500,000,000 is rendered by
	                // formatCount as "25.00亿", shown in bold orange inside the sentence.
	                Long count = (Long)msg.obj;
	                if(count != null) {
	                    TextView countView = this.activity.countView;
	                    countView.setText(Html.fromHtml("共为用户累计识别陌生号码<B><font size=\"24px\" color=\"#fa9f00\">" + DialGuideActivity.formatCount(((long)count)) + "</font></B>个"));
	                }
	                break;
	            }
	            // Returns the screen to idle, which re-enables clicks through the label check in
	            // onClick. The receiver sends this on failure.
	            case 4: {
	                this.activity.animImage.clearAnimation();
	                this.activity.animImage.setVisibility(View.GONE);
	                this.activity.recognizeButton.setText("点击识别");
	                return;
	            }
	            // Stops the animation but leaves the label unchanged, so onClick keeps ignoring
	            // clicks.
	            case 12: {
	                this.activity.animImage.clearAnimation();
	                this.activity.animImage.setVisibility(View.GONE);
	                return;
	            }
	            default: {
	                break;
	            }
	        }
	    }
	}

	/**
	 * On success, stops the animation, opens StrangeCalllogActivity and finishes this screen. On
	 * failure, a network toast is shown and message 4 stops the animation and restores the button.
	 */
	static final class ResultBroadcastReceiver extends BroadcastReceiver {
	    final DialGuideActivity activity;

	    ResultBroadcastReceiver(DialGuideActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public final void onReceive(Context context, Intent intent) {
	        if("com.velroto.telcheck.reverse".equals(intent.getAction())) {
	            // A broadcast with no "result" extra defaults to false and is treated as failure.
	            if(intent.getBooleanExtra("result", false)) {
	                this.activity.animImage.clearAnimation();
	                this.activity.animImage.setVisibility(View.GONE);
	                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), StrangeCalllogActivity.class));
	                // Finishing removes this screen, so going back from StrangeCalllogActivity
	                // does not return here.
	                this.activity.finish();
	            }
	            else {
	                Toast.makeText(this.activity.getApplicationContext(), "反查失败,请检查网络", Toast.LENGTH_LONG).show();
	                // Uses the same reset as message 4 instead of repeating the view changes here.
	                this.activity.handler.sendEmptyMessage(4);
	            }
	        }
	    }
	}
}
