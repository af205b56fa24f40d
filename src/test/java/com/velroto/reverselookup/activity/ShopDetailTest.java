package com.velroto.reverselookup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.util.ApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shop's detail page: its links open the extra screens, its menu the correction screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopDetailActivity detail;
    private WebView page;

    @Before
    public void setUp() {
        ApiConstants.apiKey = "key";
        ApiConstants.appName = "wo";
        ApiConstants.uid = "uid";
        detail = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(app, ShopDetailActivity.class).putExtra("shopId", "s42")).setup().get();
        page = (WebView) view(detail, "velroto_recognition_mWebView");
    }

    private View view(Activity a, String name) {
        return a.findViewById(VelrotoResourceMap.getViewId(app, name));
    }

    /** The page follows a link; returns the screen it opened. */
    private Intent follow(String url) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, url));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheExtraScreensAndTheCipheredInfoPageRefuses() throws Exception {
        assertEquals("http://m.callinfo.example/detail/s42?apikey=key&app=wo&uid=uid", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "x");
        assertEquals(View.VISIBLE, view(detail, "velroto_recognition_rl_reload").getVisibility());

        Intent map = follow("http://m.callinfo.example/wapmap.php?q=shop");
        assertEquals(ExtraServiceActivity.class.getName(), map.getComponent().getClassName());
        ExtraServiceActivity service = Robolectric.buildActivity(ExtraServiceActivity.class, map).setup().get();
        assertEquals("地图", ((TextView) view(service, "velroto_recognition_tv_topbar_title")).getText().toString());
        WebView servicePage = (WebView) view(service, "velroto_recognition_mWebView");
        assertEquals("http://m.callinfo.example/wapmap.php?q=shop", shadowOf(servicePage).getLastLoadedUrl());
        shadowOf(servicePage).getWebViewClient().onReceivedError(servicePage, -2, "offline", "x");
        assertEquals(View.VISIBLE, view(service, "velroto_recognition_rl_reload").getVisibility());
        // the page's own close button ("back".exit())
        Object js = shadowOf(servicePage).getJavascriptInterface("back");
        java.lang.reflect.Method exit = js.getClass().getMethod("exit");
        exit.setAccessible(true);
        exit.invoke(js);
        assertTrue(service.isFinishing());

        Intent recharge = follow("http://m.callinfo.example/webapp/recharge?t=1");
        assertEquals("话费充值", recharge.getStringExtra("title"));

        // a shop's own site with no browser to open it
        shadowOf(app).checkActivities(true);
        assertEquals(null, follow("http://www.shop-s42.example.com/"));
        assertEquals(app.getString(VelrotoResourceMap.getStringId(app, "velroto_superyellowpage_intent_not_found")),
                ShadowToast.getTextOfLatestToast());

        // the more-info page carries the product's ciphered data, which this build can't read
        Intent info = follow("http://m.callinfo.example/page?c=Zm9v");
        assertEquals(ExtraInfoActivity.class.getName(), info.getComponent().getClassName());
        try {
            Robolectric.buildActivity(ExtraInfoActivity.class, info).setup();
            fail("the extra info was decoded");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void aMapPointWithoutAddressAndAnHttpsShopSiteAreFollowed() {
        assertEquals(null, follow("geo:39.9,116.4"));
        Intent site = follow("https://www.shop-s42.example.com/");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.shop-s42.example.com/", site.getDataString());
    }

    @Test
    public void correctionMenuOpensTheCorrectionPageOfTheChosenKind() {
        view(detail, "velroto_recognition_bt_correction_menu").performClick();
        ListView menu = (ListView) detail.popupWindow.getContentView()
                .findViewById(VelrotoResourceMap.getViewId(app, "velroto_recognition_mListView"));
        assertEquals(3, menu.getAdapter().getCount());
        // each label names the page its item opens (types 4, 5, 6)
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            labels[i] = ((TextView) menu.getAdapter().getView(i, null, menu)).getText().toString();
        }
        assertArrayEquals(new String[] {"其他指错", "修正固定电话", "功能意见"}, labels);
        menu.performItemClick(null, 1, 1);
        Intent tels = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopCorrectionActivity.class.getName(), tels.getComponent().getClassName());
        assertTrue(tels.getStringExtra("url").startsWith("http://m.callinfo.example/correction-tels?shopid=s42&"));

        view(detail, "velroto_recognition_bt_correction_menu").performClick();
        menu = (ListView) detail.popupWindow.getContentView()
                .findViewById(VelrotoResourceMap.getViewId(app, "velroto_recognition_mListView"));
        menu.performItemClick(null, 2, 2);
        Intent feedback = shadowOf(detail).getNextStartedActivity();
        String url = feedback.getStringExtra("url");
        assertTrue(url, url.startsWith("http://m.callinfo.example/correction-feedback?shopid=s42&"));

        ShopCorrectionActivity correction = Robolectric.buildActivity(ShopCorrectionActivity.class, feedback).setup().get();
        WebView form = (WebView) view(correction, "velroto_recognition_mWebView");
        assertEquals(url, shadowOf(form).getLastLoadedUrl());
        shadowOf(form).getWebViewClient().onPageStarted(form, url, null);
        assertEquals(View.VISIBLE, view(correction, "velroto_recognition_view_loading").getVisibility());
        shadowOf(form).getWebViewClient().onPageFinished(form, url);
        assertEquals(View.GONE, view(correction, "velroto_recognition_view_loading").getVisibility());
        view(correction, "velroto_recognition_rl_back").performClick();
        assertTrue(correction.isFinishing());
    }
}
