package com.belroto.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belroto.stub.AdServerStub;
import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.icon.IADIcon;
import com.belroto.utils.comm.icon.IADIconLoadingListener;
import com.belroto.utils.comm.splash.IZXFSplash;
import com.belroto.utils.comm.splash.ZXFSplashADListener;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.splash.ZXFADImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SplashIconAdTest {

	private AdServerStub server;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStub();
		AdRequest.serverUrl = server.url();
		server.addCreative("splash-mid", 1, "splash");
		server.addCreative("icon-mid", 5, "icon");
		PM.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
	}

	@After
	public void tearDown() {
		AdRequest.serverUrl = null;
		server.stop();
	}

	private static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private static ZXFADImageView findImage(View v) {
		if (v instanceof ZXFADImageView) {
			return (ZXFADImageView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ZXFADImageView found = findImage(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Listener that records what the plugin tells it. */
	static class Recorder implements ZXFSplashADListener, IADIconLoadingListener {
		boolean received, prepared;
		String noAd;
		View icon;

		public View generateSkipView() {
			return null;
		}

		public void onIconViewCreated(View iconView) {
			icon = iconView;
		}

		public void onReceiveAD() {
			received = true;
		}

		public void onNoAD(String msg, Exception e) {
			noAd = msg;
		}

		public void onUnsupportNativeAdType(ZXFAD ad) {
		}

		public void onImgPrepared() {
			prepared = true;
		}

		public void onImgLoadFail() {
		}

		public void onADClicked() {
		}

		public void onADDismiss() {
		}
	}

	@Test
	public void splashAdFillsTheContainerAndReportsExposure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "splash-mid");
		IZXFSplash splash = PM.getInstance().getFactory(activity).getSplashHelper(activity, params);
		Recorder listener = new Recorder();
		splash.fetchAndShowIn(container, listener);

		waitFor(() -> findImage(container) != null);
		assertTrue(listener.received && listener.prepared);
		assertEquals("1", server.adRequests.get(0).get("adtype"));
		assertEquals("splash-mid", server.adRequests.get(0).get("mid"));
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=show&adid=splash-mid-")));
		splash.onDestroy();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void iconAdHandsItsViewToTheListenerAtTheAskedSize() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IADIcon icon = PM.getInstance().getFactory(activity).getIconHelper(activity, null);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "icon-mid");
		params.put("zxf_adview_width", 48);
		params.put("zxf_adview_height", 48);
		Recorder listener = new Recorder();
		icon.requestIcon(params, listener);

		waitFor(() -> listener.icon != null);
		assertEquals("5", server.adRequests.get(0).get("adtype"));
		assertEquals("48", server.adRequests.get(0).get("zxf_adview_width"));
		activity.setContentView(listener.icon);
		ZXFADImageView img = findImage(listener.icon);
		assertEquals(48, img.getLayoutParams().width);
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=show&adid=icon-mid-")));
		icon.onDestroy();
	}

	@Test
	public void splashWithoutMediaIdGetsNoAd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		IZXFSplash splash = PM.getInstance().getFactory(activity).getSplashHelper(activity, new HashMap<String, Object>());
		Recorder listener = new Recorder();
		splash.fetchAndShowIn(container, listener);
		waitFor(() -> listener.noAd != null);
		assertEquals(0, container.getChildCount());
	}
}
