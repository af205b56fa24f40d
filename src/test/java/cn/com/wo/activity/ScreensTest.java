package cn.com.wo.activity;

import static cn.com.wo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.AppTestSupport;
import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.flow.TiXingActivity;
import cn.com.wo.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The app's screens: log in, feedback, data-usage alert, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String NUMBER = "13800000002";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addUser(NUMBER, "secret9");
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    @Test
    public void passwordLoginRejectsEmptyFieldsThenLogsInWithTheRightPassword() throws Exception {
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.user_login_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        Button login = (Button) activity.findViewById(R.id.bt_userlogin);
        login.performClick();
        assertEquals("账号、密码或验证码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.userlogin_code_num)).setText(NUMBER);
        ((EditText) activity.findViewById(R.id.user_login_code_code)).setText("secret9");
        login.performClick();
        // the device report (ol023) is the login's last request
        waitFor(() -> server.paths().contains("/online/services/ol023"));
        assertEquals(NUMBER, PreferenceStore.getInstance(context).getPhoneNumber());
        assertTrue(PreferenceStore.getInstance(context).getToken().length() > 0);
        // the one login flag: the settings screen now offers to log out
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("退出账号", ((Button) settings.findViewById(R.id.set_login_bt)).getText().toString());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("界面很好用");
        ((Button) activity.findViewById(R.id.feedback_send)).performClick();
        waitFor(() -> server.feedback().contains("界面很好用"));
    }

    @Test
    public void dataUsageAlertSwitchIsStored() {
        TiXingActivity activity = Robolectric.buildActivity(TiXingActivity.class).setup().get();
        assertEquals("流量预警提醒", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        ImageView alarm = (ImageView) activity.findViewById(R.id.flowbzyjtxiswitch);
        alarm.performClick();
        assertTrue(DataPreferences.getInstance(context).getYJ_BZTX());
        // opened again, the switch shows the stored setting and the first tap turns it off
        alarm = (ImageView) Robolectric.buildActivity(TiXingActivity.class).setup().get().findViewById(R.id.flowbzyjtxiswitch);
        assertEquals(R.drawable.bzyj_switch_on, Shadows.shadowOf(alarm.getDrawable()).getCreatedFromResId());
        alarm.performClick();
        assertEquals(false, DataPreferences.getInstance(context).getYJ_BZTX());
    }
}
