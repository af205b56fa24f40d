package com.belroto.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belroto.stub.AdServerStub;
import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.banner.ZXFBannerView;
import com.belroto.utils.comm.web.ZXFWebActivity;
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
public class BannerAdTest {

	private AdServerStub server;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStub();
		AdRequest.serverUrl = server.url();
		server.addCreative("banner-mid", 2, "banner");
		// each test has a new Application; the plugin's singletons outlive it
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

	@Test
	public void bannerShowsAdReportsExposureAndClickOpensWebPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "banner-mid");
		final ZXFBannerView banner = new ZXFBannerView(activity, params);
		activity.setContentView(banner);
		banner.loadAd(params);

		waitFor(() -> findImage(banner) != null);
		assertEquals("2", server.adRequests.get(0).get("adtype"));
		assertEquals("banner-mid", server.adRequests.get(0).get("mid"));
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=show")));

		ZXFADImageView img = findImage(banner);
		long t = SystemClock.uptimeMillis();
		img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6, 6, 0));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(ZXFWebActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra(ZXFWebActivity.EXTRA_URL).startsWith(server.url() + "/landing?adid=banner-mid-"));
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=click")));
		banner.onDestroy();
	}
}
