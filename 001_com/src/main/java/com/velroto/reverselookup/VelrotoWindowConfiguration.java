/*
 * Collects call-window and recognition settings through a chained Builder and freezes them into a
 * VelrotoWindowConfiguration, which VelrotoWindowManager.init then reads. Each setter stores one
 * value and returns the same Builder. build(Context) first normalises the values in checkParams
 * and then copies every field into the new object. Durations below
 * VelrotoWindowManager.DEFUALT_WINDOW_DURATION are raised to it, and a null or empty cache
 * directory is replaced by one under the app's cache dir. A missing apiKey or signature is only
 * logged and does not stop the build.
 */
package com.velroto.reverselookup;

import android.content.Context;
import android.util.Log;

/**
 * Snapshot of the builder's settings. Fields are package-private so VelrotoWindowManager can read
 * them directly; nothing here changes them after construction.
 */
public final class VelrotoWindowConfiguration {

	/**
	 * When true, VelrotoWindowManager.config seeds "incoming_time" with index 1 of
	 * ApiConstants.incomingTimeValues; when false, it uses index 0.
	 */
	boolean incomingWindowDismissIdle;
	boolean showOutCallWindow;
	boolean showIncomingCallWindow;
	boolean showMarkWindow;
	boolean enableOutCallRecognize;
	boolean enableIncomingCallRecognize;
	boolean enableRecognizeService;
	/**
	 * Compared against DEFUALT_WINDOW_DURATION, so it uses the same unit as that constant. After
	 * build it is never below that value.
	 */
	int outWindowDuration;
	int incomingWindowDuration;

	String apiKey;

	String signature;

	String htmlCacheDir;

	/**
	 * Only Builder.build reaches this constructor, so every instance has passed checkParams.
	 * Fields are copied one by one; later setter calls on the same Builder do not change an object
	 * already built.
	 */
	VelrotoWindowConfiguration(Builder builder) {
		this.showOutCallWindow = builder.showOutCallWindow;
		this.showIncomingCallWindow = builder.showIncomingCallWindow;
		this.showMarkWindow = builder.showMarkWindow;
		this.enableOutCallRecognize = builder.enableOutCallRecognize;
		this.enableIncomingCallRecognize = builder.enableIncomingCallRecognize;
		this.outWindowDuration = builder.outWindowDuration;
		this.incomingWindowDuration = builder.incomingWindowDuration;
		this.enableRecognizeService = builder.enableRecognizeService;
		this.apiKey = builder.apiKey;
		this.signature = builder.signature;
		this.htmlCacheDir = builder.htmlCacheDir;
		this.incomingWindowDismissIdle = builder.incomingWindowDismissIdle;
	}

	public static class Builder {

		public Builder() {

		}

		boolean showOutCallWindow = false;
		boolean showIncomingCallWindow = false;
		boolean showMarkWindow = false;
		boolean enableOutCallRecognize = false;
		boolean enableIncomingCallRecognize = false;
		boolean enableRecognizeService = false;
		/**
		 * Both durations start at 0 when their setters are never called, so checkParams raises
		 * them to DEFUALT_WINDOW_DURATION (5000).
		 */
		int outWindowDuration;
		int incomingWindowDuration;
		String apiKey;
		String signature;
		String htmlCacheDir;
		boolean incomingWindowDismissIdle;

		/**
		 * Rewrites the Builder's own fields, so the corrected values stay on the Builder and flow
		 * into the configuration. For example, outWindowDuration(3000) becomes 5000, while 8000 is
		 * kept. apiKey and signature are trimmed before the emptiness test, but htmlCacheDir is
		 * not, so a whitespace-only directory is kept as given.
		 */
		private void checkParams(Context context) {
			if(outWindowDuration<VelrotoWindowManager.DEFUALT_WINDOW_DURATION) {
				Log.w("Builder", "outWindowDuration is smaller than DEFUALT_WINDOW_DURATION value:" + VelrotoWindowManager.DEFUALT_WINDOW_DURATION);
				outWindowDuration = VelrotoWindowManager.DEFUALT_WINDOW_DURATION;
			}
			if(incomingWindowDuration<VelrotoWindowManager.DEFUALT_WINDOW_DURATION) {
				Log.w("Builder", "incomingWindowDuration is smaller than DEFUALT_WINDOW_DURATION value:" + VelrotoWindowManager.DEFUALT_WINDOW_DURATION);
				incomingWindowDuration = VelrotoWindowManager.DEFUALT_WINDOW_DURATION;
			}

			if(apiKey==null||"".equals(apiKey.trim())) {
				Log.e("Builder", "apiKey must not null,please check your codes");
			}
			if(signature==null||"".equals(signature.trim())) {
				Log.e("Builder", "signature must not null,please check your codes");
			}
			if(htmlCacheDir==null||"".equals(htmlCacheDir)) {
				// context is dereferenced only on this branch, so a null context fails here only
				// when no cache directory was set.
				htmlCacheDir = context.getCacheDir().getPath()+"/yuloreapi/";
				Log.e("Builder", "htmlCacheDir is null,use default:"+htmlCacheDir);
			}
		}

		public Builder apiKey(String apiKey) {
			this.apiKey = apiKey;
			return this;
		}

		/**
		 * Must run checkParams before the constructor copies the fields; otherwise unclamped
		 * durations and a null cache dir would reach the configuration.
		 */
		public VelrotoWindowConfiguration build(Context context) {

			checkParams(context);

			return new VelrotoWindowConfiguration(this);
		}

		public Builder enableIncomingCallRecognize(boolean enable) {
			this.enableIncomingCallRecognize = enable;
			return this;
		}

		public Builder enableOutCallRecognize(boolean enable) {
			this.enableOutCallRecognize = enable;
			return this;
		}

		public Builder enableRecognizeService(boolean enable) {
			this.enableRecognizeService = enable;
			return this;
		}

		public Builder htmlCacheDir(String dir) {
			this.htmlCacheDir  = dir;
			return this;
		}

		public Builder incomingWindowDuration(int duration) {
			this.incomingWindowDuration = duration;
			return this;
		}

		public Builder isIncomingWindowDismissIdle(boolean enable) {
			this.incomingWindowDismissIdle = enable;
			return this;
		}

		public Builder isShowIncomingCallWindow(boolean enable) {
			this.showIncomingCallWindow = enable;
			return this;
		}

		public Builder isShowMarkWindow(boolean enable) {
			this.showMarkWindow = enable;
			return this;
		}

		public Builder isShowOutCallWindow(boolean enable) {
			this.showOutCallWindow = enable;
			return this;
		}

		public Builder outWindowDuration(int duration) {
			this.outWindowDuration = duration;
			return this;
		}

		public Builder signature(String sign) {
			this.signature = sign;
			return this;
		}

	}
}
