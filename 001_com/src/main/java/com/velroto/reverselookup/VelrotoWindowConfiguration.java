package com.velroto.reverselookup;

/**
 * Snapshot of the builder's settings. Fields are package-private so VelrotoWindowManager can read
 * them directly; nothing here changes them after construction.
 */
public final class VelrotoWindowConfiguration {

	boolean incomingWindowDismissIdle;
	boolean showOutCallWindow;
	boolean showIncomingCallWindow;
	boolean showMarkWindow;
	boolean enableOutCallRecognize;
	boolean enableIncomingCallRecognize;
	boolean enableRecognizeService;
	int outWindowDuration;
	int incomingWindowDuration;

	String apiKey;

	String signature;

	String htmlCacheDir;

	/**
	 * Copies every builder field as is. When built through build(Context), the durations and
	 * htmlCacheDir have already been normalised by checkParams.
	 */
	VelrotoWindowConfiguration(VelrotoWindowConfiguration$Builder builder) {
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

}
