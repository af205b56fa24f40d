package cn.com.wo.activity;

import static cn.com.wo.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.wo.AppTestSupport;
import cn.com.wo.MainActivity;
import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.stub.BackendServer;
import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;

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

/** Login by SMS code or password, registration, forgotten password and user info, opened by clicks from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String ALICE = "13800000011";
    private static final String BOB = "13800000012";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addUser(ALICE, "alice1");
        server.addUser(BOB, "bob22");
        AppConfig.isLoggedIn = false;
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    /** Waits for a toast with this text. */
    static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity that the given one has started last (after the action that starts it). */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The login screen, as the "mine" tab opens it while logged out. */
    static UserLoginActivity loginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the home tab may ask for a login on its own; the click below is the one that counts
        }
        main.findViewById(R.id.ll_wode).performClick();
        return next(main, UserLoginActivity.class);
    }

    /** Logs in on the password tab; returns the toast shown on failure, or null once the screen closes. */
    static String passwordLogin(String number, String password) throws Exception {
        final UserLoginActivity login = loginScreen();
        ShadowToast.reset();
        type(login, R.id.userlogin_code_num, number);
        type(login, R.id.user_login_code_code, password);
        login.findViewById(R.id.bt_userlogin).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsLoginTakesTheCodeSentToTheNumberAndRefusesAnother() throws Exception {
        final UserLoginActivity login = loginScreen();
        type(login, R.id.user_login_code_num, BOB);
        login.findViewById(R.id.user_login_smscode_bt).performClick();
        toast("验证码获取成功");
        String code = server.codeSentTo(BOB);
        assertTrue(code.matches("\\d{6}"));

        type(login, R.id.user_login_sms_code, "12345");
        login.findViewById(R.id.User_login_bt).performClick();
        toast("短信验证失败");

        type(login, R.id.user_login_sms_code, code);
        login.findViewById(R.id.User_login_bt).performClick();
        waitFor(login::isFinishing);
        // the login registers this device (ol023) for the number it now serves
        waitFor(() -> server.deviceOf(JPushInterface.getRegistrationID(context)) != null);
        assertEquals(BOB, server.deviceOf(JPushInterface.getRegistrationID(context)).optString("mblNum"));
        assertEquals(BOB, PreferenceStore.getInstance(context).getPhoneNumber());
        assertEquals(32, PreferenceStore.getInstance(context).getToken().length());
        assertTrue(AppConfig.isLoggedIn);
    }

    @Test
    public void wrongPasswordOrUnknownNumberShowTheAppsOwnMessages() throws Exception {
        assertEquals("密码错误，请重新登录", passwordLogin(ALICE, "bob22"));
        assertEquals("手机号尚未注册，请先注册", passwordLogin("13800000019", "alice1"));
        assertNull(server.deviceOf(JPushInterface.getRegistrationID(context)));
        assertEquals(null, passwordLogin(ALICE, "alice1"));
        waitFor(() -> server.deviceOf(JPushInterface.getRegistrationID(context)) != null);
        assertEquals(ALICE, server.deviceOf(JPushInterface.getRegistrationID(context)).optString("mblNum"));
    }

    /** Registers a number through both registration screens; returns the last toast. */
    private String register(String number, String password) throws Exception {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.userlogin_goreg).performClick();
        UserRegActivity reg = next(login, UserRegActivity.class);
        type(reg, R.id.userreg_id, number);
        reg.findViewById(R.id.reg_yanzhengma_bt).performClick();
        toast("验证码获取成功");
        type(reg, R.id.userreg_id_yanzhengma, "12345");
        reg.findViewById(R.id.bt_userreg).performClick();
        toast("短信验证失败");
        type(reg, R.id.userreg_id_yanzhengma, server.codeSentTo(number));
        reg.findViewById(R.id.bt_userreg).performClick();
        UserRegSetPWDActivity setPwd = next(reg, UserRegSetPWDActivity.class);
        type(setPwd, R.id.userreg_id_setpwd, password);
        type(setPwd, R.id.userreg_id_yanzhengma_setpwd, password);
        ShadowToast.reset();
        setPwd.findViewById(R.id.bt_userreg_setpwd).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationNeedsTheSentCodeAndANewNumber() throws Exception {
        PreferenceStore.getInstance(context).setPhoneNumber("");
        assertEquals("注册成功", register("13900000021", "carol3"));
        assertEquals("carol3", server.passwordOf("13900000021"));
        assertEquals("手机号码已经存在，请登录", register(ALICE, "other4"));
        assertEquals("alice1", server.passwordOf(ALICE));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSentCode() throws Exception {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.userlogin_goforpwd).performClick();
        final UserForActivity forgot = next(login, UserForActivity.class);
        type(forgot, R.id.userfor_id, ALICE);
        forgot.findViewById(R.id.reg_yanzhengma_bt_for).performClick();
        toast("验证码获取成功");
        type(forgot, R.id.userreg_id_yanzhengma_for, "12345");
        forgot.findViewById(R.id.bt_userfor).performClick();
        toast("验证码错误");
        type(forgot, R.id.userreg_id_yanzhengma_for, server.codeSentTo(ALICE));
        forgot.findViewById(R.id.bt_userfor).performClick();
        toast("重置成功请等待短信");
        waitFor(forgot::isFinishing);

        String password = server.passwordOf(ALICE);
        assertNotEquals("alice1", password);
        assertEquals("密码错误，请重新登录", passwordLogin(ALICE, "alice1"));
        assertEquals(null, passwordLogin(ALICE, password));
    }

    @Test
    public void userInfoIsSavedWithoutAHeadPicture() throws Exception {
        assertEquals(null, passwordLogin(BOB, "bob22"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_girl_layout).performClick();
        info.findViewById(R.id.go_back).performClick();
        waitFor(info::isFinishing);
        assertArrayEquals(new String[] { "2", "19800101" }, server.infoOf(BOB));
    }

    @Test
    public void userInfoIsSavedAndLoadedAgain() throws Exception {
        assertEquals(null, passwordLogin(BOB, "bob22"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wode).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // only the user-photo click below counts
        }
        main.findViewById(R.id.user_photo).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals(BOB, ((TextView) info.findViewById(R.id.info_phone)).getText().toString());

        info.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_girl_layout).performClick();
        info.findViewById(R.id.birthday_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        root = (ViewGroup) root.getChildAt(0);
        ((DatePicker) root.getChildAt(1)).updateDate(1990, 4, 20);
        root.getChildAt(2).performClick();
        // the picture the crop screen hands back
        File photo = new File(context.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] { 1, 2, 3, 4 });
        }
        PreferenceStore.getInstance(context).setUserPhoto(photo.getPath());
        info.findViewById(R.id.go_back).performClick();
        waitFor(info::isFinishing);
        assertArrayEquals(new String[] { "2", "19900520" }, server.infoOf(BOB));
        waitFor(() -> server.paths().contains("/sso/point/uploadhead"));

        // on another phone: nothing stored, everything comes from the server
        PreferenceStore.getInstance(context).setUserSex("");
        PreferenceStore.getInstance(context).setUserBirthday("");
        final UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "女".equals(((TextView) again.findViewById(R.id.tv_sex)).getText().toString()));
        assertEquals("1990-05-20", ((TextView) again.findViewById(R.id.birthday_content)).getText().toString());
        assertEquals(server.url() + "/head/" + BOB + ".jpg", PreferenceStore.getInstance(context).getUserPhoto());
    }
}
