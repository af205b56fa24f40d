/*
 * Video detail screen that takes all its behaviour from WebViewActivity: onCreate only calls the
 * parent, and webViewShow is overridden with an empty body.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.base.WebViewActivity;

/**
 * 视频详情
 */
public class VideoDetail extends WebViewActivity {

	private RelativeLayout video_back;
	private TextView video_title;
	private TextView video_share;
	private TextView video_save;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void webViewShow() {
	}

	
}
