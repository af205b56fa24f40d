/*
 * Shows recommended videos in a list and opens a tapped video in FaXConentActivity. onCreate binds
 * the views and calls getVideo, which runs the VideoMessage request on a new thread. That thread
 * posts VIDEODATA_SUCCESS with the UmVideoBean list, or VIDEODATA_FAIL, to the Handler field.
 * handleMessage then builds the VideoAdapter or simply hides the progress bar. The two message
 * codes link the worker thread to the handler.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.adapter.VideoAdapter;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.http.VideoMessage;
import cn.com.wo.http.domain.UmVideoBean;
import cn.com.wo.http.request.VideoRequest;
import cn.com.wo.http.respone.VideoRespone;

import java.util.ArrayList;

/**
 * 推荐视频
 */
public class VideoActivty extends BaseActivity implements View.OnClickListener {
	ListView lv_video;
	VideoAdapter videoAdapter;
	private RelativeLayout rel_video_title;
	/**
	 * The what codes sent from getVideo's thread. The handler switches on them, and any other
	 * value is ignored.
	 */
	public static final int VIDEODATA_SUCCESS = 666667;
	public static final int VIDEODATA_FAIL = 666668;
	/**
	 * Static, so its value is shared across all instances. It is set to true on every item click
	 * and is never reset in this class.
	 */
	public static boolean isVideo = false;
	ProgressBar pB_video;
	/**
	 * A Handler made with no arguments binds to the looper of the thread that creates it. As an
	 * activity field it is created with the activity, so handleMessage runs where the views may be
	 * touched.
	 */
	Handler Handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case VIDEODATA_SUCCESS:
				// This is an unchecked cast of the list that getVideo put into msg.obj.
				ArrayList<UmVideoBean> umVideoBeans = (ArrayList<UmVideoBean>) msg.obj;
				videoAdapter = new VideoAdapter(getApplicationContext());
				videoAdapter.setUmVideoBean(umVideoBeans);
				lv_video.setAdapter(videoAdapter);
				pB_video.setVisibility(View.GONE);
				break;
			case VIDEODATA_FAIL:
				pB_video.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_activity);
		pB_video = (ProgressBar) findViewById(R.id.pB_video);
		rel_video_title = (RelativeLayout) findViewById(R.id.rel_video_title);
		rel_video_title.setOnClickListener(this);
		lv_video = (ListView) findViewById(R.id.lv_video);
		getVideo();
		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					isVideo = true;
					UmVideoBean umVideoBean = (UmVideoBean) obj;
					String lnk = umVideoBean.getLink();
					String title = umVideoBean.getTitle();
					umVideoBean.getDescription();

					// The title and link are sent twice, as separate extras and wrapped in a
					// ToutiaoMessage. The wrapper must be Serializable or Parcelable for putExtra
					// to accept it.
					ToutiaoMessage toutiaoMessage = new ToutiaoMessage();
					toutiaoMessage.setTitle(title);
					toutiaoMessage.setUrl(lnk);
					Intent intent = new Intent(getApplicationContext(),
							FaXConentActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("lnk", lnk);
					intent.putExtra("toutiao_message", toutiaoMessage);
					startActivity(intent);
				}
			}
		});
	}

	private void getVideo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				VideoMessage videoMessage = new VideoMessage();
				VideoRespone responeObject = videoMessage.getResponeObject(
						getApplicationContext(), new VideoRequest(
								getApplicationContext()));
				// A null response sends no message, so the progress bar stays visible and the list
				// stays empty.
				if (responeObject != null) {
					if (responeObject.getResult()) {
						ArrayList<UmVideoBean> umVideoBeans = responeObject
								.getUmVideoBean();
						Message message = new Message();
						message.obj = umVideoBeans;
						message.what = VIDEODATA_SUCCESS;
						Handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = VIDEODATA_FAIL;
						Handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the title bar is registered with this listener, and clicking it closes the screen.
		case R.id.rel_video_title:
			finish();
			break;

		default:
			break;
		}
	}
}
