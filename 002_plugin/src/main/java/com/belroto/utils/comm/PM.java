package com.belroto.utils.comm;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Plugin manager: holds the host's context, media id and extra params, and loads the plugin's
 * factory.
 */
public class PM {

	private static final String FACTORY_CLASS = "com.belroto.utils.plugin.ZXFADCore";

	private static PM instance;

	private Context applicationContext;

	private String mediaId;

	private Map<String, String> extraParam;

	private IZXFADFactory factory;

	public static synchronized PM getInstance() {
		if (instance == null) {
			instance = new PM();
		}
		return instance;
	}

	public synchronized void init(Context context, String mediaId, Map<String, String> extraParam) {
		this.applicationContext = context.getApplicationContext();
		this.mediaId = mediaId;
		this.extraParam = extraParam;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public String getMediaId() {
		return mediaId;
	}

	public Map<String, String> getExtraParam() {
		return extraParam;
	}

	public synchronized IZXFADFactory getFactory(Context context) {
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
		}
		if (factory == null) {
			try {
				Method m = Class.forName(FACTORY_CLASS).getMethod("getInstance", Context.class);
				factory = (IZXFADFactory) m.invoke(null, context);
			} catch (Exception e) {
				throw new IllegalStateException("AD plugin not found", e);
			}
		}
		return factory;
	}
}
