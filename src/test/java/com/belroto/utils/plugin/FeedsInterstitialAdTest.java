package com.belroto.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belroto.stub.AdServerStub;
import com.belroto.utils.comm.IADWalkListener;
import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.interstitial.IZXFInterstitialHelper;
import com.belroto.utils.plugin.feeds.ZXFADProvider;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedsInterstitialAdTest {

	private AdServerStub server;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStub();
		AdRequest.serverUrl = server.url();
		server.addCreative("inter-mid", 3, "popup");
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

	@Test
	public void serverAnswersTheMediaIdsCreativesOfTheAskedTypeAndNoAdToAnUnknownId() throws Exception {
		server.addCreative("m1", 4, "first");
		server.addCreative("m1", 4, "second");
		server.addCreative("m2", 4, "other");
		final List<ZXFAD> received = new CopyOnWriteArrayList<ZXFAD>();
		IADWalkListener listener = new IADWalkListener() {
			@Override
			public void onReceiveAdvertise(String msg, List<ZXFAD> data) {
				received.addAll(data);
			}
		};
		ZXFADProvider.getInstance().registAdListener(listener);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "m1");
		ZXFADProvider.getInstance().requestFeeds(params);
		waitFor(() -> received.size() == 2);
		assertEquals("first", received.get(0).getTitle());
		assertEquals("second", received.get(1).getTitle());
		assertEquals(4, received.get(0).getAdType());
		assertTrue(received.get(0).getAdId().startsWith("m1-"));
		received.clear();
		params.put("mid", "m2");
		ZXFADProvider.getInstance().requestFeeds(params);
		waitFor(() -> received.size() == 1);
		assertEquals("other", received.get(0).getTitle());
		ZXFADProvider.getInstance().removeAdListener(listener);

		// m1 has no interstitial creative, and the app's placeholder id is no known media id
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> noAd = new CopyOnWriteArrayList<String>();
		for (String mid : new String[] {"m1", "YOUR_BANNER_MID"}) {
			IZXFInterstitialHelper helper = PM.getInstance().getFactory(activity).getInterstitialHelper(activity, null);
			params.put("mid", mid);
			helper.prepare(params, new ZXFADListener() {
				public void onReceiveAD() {
				}

				public void onNoAD(String msg, Exception e) {
					noAd.add(msg);
				}

				public void onUnsupportNativeAdType(ZXFAD ad) {
				}

				public void onImgPrepared() {
				}

				public void onImgLoadFail() {
				}

				public void onADClicked() {
				}

				public void onADDismiss() {
				}
			});
			waitFor(() -> noAd.size() == (mid.equals("m1") ? 1 : 2));
		}
		assertEquals("No AD, ret=1", noAd.get(1));
	}

	@Test
	public void aFeedsAdIsReportedShownOnlyWhenItsViewAndEveryParentAreVisible() throws Exception {
		server.addCreative("m3", 4, "feed");
		final List<ZXFAD> received = new CopyOnWriteArrayList<ZXFAD>();
		IADWalkListener listener = (msg, data) -> received.addAll(data);
		ZXFADProvider.getInstance().registAdListener(listener);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "m3");
		ZXFADProvider.getInstance().requestFeeds(params);
		waitFor(() -> received.size() == 1);
		ZXFADProvider.getInstance().removeAdListener(listener);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		View adView = new View(activity);
		parent.addView(adView);
		activity.setContentView(parent);
		parent.setVisibility(View.GONE);
		received.get(0).exposureAdOpen(adView);
		// nothing was reported for the hidden ad: its show address is still to be sent
		assertEquals(1, ((AdBean) received.get(0)).getImpress_notice_urls().size());
		parent.setVisibility(View.VISIBLE);
		received.get(0).exposureAdOpen(adView);
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=show")));
	}

	@Test
	public void interstitialIsPreparedThenShownInADialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] prepared = new boolean[1];
		IZXFInterstitialHelper helper = PM.getInstance().getFactory(activity).getInterstitialHelper(activity, null);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", "inter-mid");
		helper.prepare(params, new ZXFADListener() {
			public void onReceiveAD() {
			}

			public void onNoAD(String msg, Exception e) {
			}

			public void onUnsupportNativeAdType(ZXFAD ad) {
			}

			public void onImgPrepared() {
				prepared[0] = true;
			}

			public void onImgLoadFail() {
			}

			public void onADClicked() {
			}

			public void onADDismiss() {
			}
		});
		waitFor(() -> prepared[0]);
		assertEquals("3", server.adRequests.get(0).get("adtype"));
		helper.show(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("type=show")));
		helper.closeAD();
		assertTrue(!dialog.isShowing());
	}
}
