package cn.com.wo;

import static cn.com.wo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.wo.activity.UserInfoActivity;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.activity.UserRegActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.flow.LiuLiangQuXianEntity;
import cn.com.wo.fragment.IndexFragment;
import cn.com.wo.flow.LiuLiangQuXianTuDialog;
import cn.com.wo.gallery.GalleryListActivity;
import cn.com.wo.gallery.ImageCutActivity;
import cn.com.wo.gallery.ImageCutBwActivity;
import cn.com.wo.stub.BackendServer;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs reached from the main screen by clicks: registering, the avatar crop, the daily sign-in, the usage curve; and the index page's device report. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private static final String ALICE = "13800000011";
    private static final String BOB = "13800000012";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addUser(ALICE, "secret1");
        server.addUser(BOB, "secret2");
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The view on the screen whose words are the given ones. */
    private static View labelled(Activity activity, String words) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && words.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no \"" + words + "\" on " + activity.getClass().getSimpleName());
    }

    /** The main screen, signed in as the number (the login screens' flag and stored number). */
    private MainActivity mainScreenAs(String number) {
        AppConfig.isLoggedIn = true;
        PreferenceStore.getInstance(context).setPhoneNumber(number);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void registerLinkOpensRegistrationWhereTheCodeIsTyped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wode).performClick();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next(main)).setup().get();
        labelled(login, "注册").performClick();
        UserRegActivity reg = Robolectric.buildActivity(UserRegActivity.class, next(login)).setup().get();

        ((EditText) reg.findViewById(R.id.userreg_id)).setText("13800000019");
        labelled(reg, "获取验证码").performClick();
        waitFor(() -> server.paths().contains("/sso/json/sj003"));
        // a mistake: register without the code
        reg.findViewById(R.id.bt_userreg).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // the code typed into the code field goes to the check (sj012)
        EditText code = (EditText) reg.findViewById(R.id.userreg_id_yanzhengma);
        for (String typed : new String[] { "4711", "0815" }) {
            int checks = (int) server.paths().stream().filter(p -> p.endsWith("/sj012")).count();
            code.setText(typed);
            labelled(reg, "注册").performClick();
            waitFor(() -> server.paths().stream().filter(p -> p.endsWith("/sj012")).count() == checks + 1);
        }
    }

    /** Writes a picture of the given size and colour where the gallery would hand it over. */
    private File picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Drags with one finger by dy. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    @Test
    public void avatarCropIsConfirmedAndBecomesTheUsersPhoto() throws Exception {
        MainActivity main = mainScreenAs(ALICE);
        main.findViewById(R.id.ll_wode).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_photo).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next(main)).setup().get();
        File[] pictures = { picture("a.png", 600, 800, Color.RED), picture("b.png", 900, 700, Color.BLUE) };
        for (File chosen : pictures) {
            info.findViewById(R.id.head_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery_photo).performClick();
            Intent gallery = next(info);
            assertEquals(GalleryListActivity.class.getName(), gallery.getComponent().getClassName());
            Shadows.shadowOf(info).receiveResult(gallery, GalleryListActivity.RESULT_EXIT,
                    new Intent().putExtra(GalleryListActivity.PATH_KEY, chosen.getPath()));
            Intent cut = next(info);
            ImageCutActivity crop = Robolectric.buildActivity(ImageCutActivity.class, cut).setup().visible().get();
            ImageView picture = (ImageView) crop.findViewById(R.id.pv);
            waitFor(() -> picture.getDrawable() != null);
            labelled(crop, "换背景").performClick();
            assertEquals(Color.WHITE, ((ColorDrawable) picture.getBackground()).getColor());
            if (chosen == pictures[0]) {
                // a mistake: the picture dragged out of the frame is refused
                drag(picture, 5000);
                ShadowToast.reset();
                labelled(crop, "确定").performClick();
                assertTrue(ShadowToast.showedToast("请将图片放在矩形区域进行截图"));
                assertFalse(crop.isFinishing());
                drag(picture, -5000);
            }
            labelled(crop, "确定").performClick();
            waitFor(crop::isFinishing);
            Intent result = Shadows.shadowOf(crop).getResultIntent();
            assertEquals(ImageCutActivity.RESULT_CODE, Shadows.shadowOf(crop).getResultCode());
            String saved = result.getStringExtra(ImageCutActivity.EXTRA_PATH);
            assertTrue(new File(saved).length() > 0);
            Shadows.shadowOf(info).receiveResult(cut, ImageCutActivity.RESULT_CODE, result);
            assertEquals(saved, PreferenceStore.getInstance(context).getUserPhoto());
        }
    }

    @Test
    public void cropFrameFilledByThePictureIsReportedSquare() throws Exception {
        Intent cut = new Intent(context, ImageCutBwActivity.class)
                .putExtra(ImageCutBwActivity.EXTRA_PATH, picture("c.png", 900, 1600, Color.GREEN).getPath());
        ImageCutBwActivity crop = Robolectric.buildActivity(ImageCutBwActivity.class, cut).setup().visible().get();
        ImageView picture = (ImageView) crop.findViewById(R.id.pv);
        waitFor(() -> picture.getDrawable() != null);
        ShadowToast.reset();
        labelled(crop, "确定").performClick();
        assertTrue(ShadowToast.showedToast("这是一个正方形"));
        // the crop is saved, then handed to the next step
        waitFor(() -> Shadows.shadowOf(crop).peekNextStartedActivity() != null);
        next(crop);
        // a mistake: the picture dragged below the frame leaves its top empty
        drag(picture, 200);
        ShadowToast.reset();
        labelled(crop, "确定").performClick();
        assertTrue(ShadowToast.showedToast("不是正方形"));
        waitFor(() -> Shadows.shadowOf(crop).peekNextStartedActivity() != null);
    }

    @Test
    public void dailySignInShowsThePointsWon() throws Exception {
        for (String number : new String[] { ALICE, BOB }) {
            MainActivity main = mainScreenAs(number);
            main.findViewById(R.id.ll_wode).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.reset();
            main.findViewById(R.id.qiandao_layout).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("获得积分1个", ((TextView) dialog.findViewById(R.id.sign_numbers)).getText().toString());
            assertEquals(1, server.pointsOf(number));
            // a mistake: signing in twice a day wins nothing
            dialog.dismiss();
            main.findViewById(R.id.qiandao_layout).performClick();
            waitFor(() -> "您今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void usageCurveShowsTheRecordsFetchedFromTheServer() throws Exception {
        server.addUsage(ALICE, daysAgo(6), "120");
        server.addUsage(ALICE, daysAgo(5), "80.5");
        server.addUsage(ALICE, daysAgo(4), "200");
        server.addUsage(BOB, daysAgo(2), "15");
        server.addUsage(BOB, daysAgo(1), "30");
        String[][] expected = { { daysAgo(6), "120", daysAgo(5), "80.5", daysAgo(4), "200" },
                { daysAgo(2), "15", daysAgo(1), "30" }, {} };
        String[] numbers = { ALICE, BOB, "13800000013" };
        for (int n = 0; n < numbers.length; n++) {
            MainActivity main = mainScreenAs(numbers[n]);
            main.findViewById(R.id.ll_liuliang).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // the curve cell of the flow tab's function grid
            View grid = main.findViewById(R.id.GongNengView);
            Rect cell = ((Region[]) ReflectionHelpers.getField(grid, "mRegionsbig"))[1].getBounds();
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
            LiuLiangQuXianTuDialog curve = Robolectric.buildActivity(LiuLiangQuXianTuDialog.class, next(main)).setup().get();
            final LinearLayout chart = (LinearLayout) curve.findViewById(R.id.flow_curve_chart);
            waitFor(() -> chart.getChildCount() == 1);
            List<LiuLiangQuXianEntity> items = ReflectionHelpers.getField(chart.getChildAt(0), "items");
            List<String> shown = new ArrayList<String>();
            for (LiuLiangQuXianEntity e : items) {
                shown.add(e.getDetailenddate());
                shown.add(e.getUsedflow());
            }
            assertEquals(java.util.Arrays.asList(expected[n]), shown);
            // a number with no usage at the server: the curve says so
            assertEquals(items.isEmpty() ? View.VISIBLE : View.GONE, curve.findViewById(R.id.flow_curve_empty).getVisibility());
        }
        assertEquals(3, server.paths().stream().filter(p -> p.endsWith("/ol011")).count());
    }

    @Test
    public void locationFixReportsTheDeviceWithEachValueInItsSlot() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setDeviceId("860000000000001");
        Shadows.shadowOf(phone).setSubscriberId("460010000000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment()).commitNow();
        String registration = JPushInterface.getRegistrationID(context);
        waitFor(() -> server.deviceOf(registration) != null);
        JSONObject device = server.deviceOf(registration);
        assertEquals("860000000000001", device.optString("imei"));
        assertEquals("460010000000002", device.optString("imsi"));
        assertEquals(Build.MODEL, device.optString("mblType"));
        assertEquals("116.4", device.optString("lon"));
    }
}
