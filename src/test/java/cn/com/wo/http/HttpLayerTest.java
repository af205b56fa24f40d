package cn.com.wo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.wo.AppTestSupport;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.dao.UseFlowDao;
import cn.com.wo.flow.LiuLiangQuXianEntity;
import cn.com.wo.http.params.ChangePwdParams;
import cn.com.wo.http.params.FeedbackParams;
import cn.com.wo.http.params.LoginParams;
import cn.com.wo.http.params.RegionParams;
import cn.com.wo.http.params.PasswordChangeParams;
import cn.com.wo.http.params.TokenSimpleParams;
import cn.com.wo.http.params.TokenValueParams;
import cn.com.wo.http.request.FlowRecordRequest;
import cn.com.wo.http.request.UserLoginRequest;
import cn.com.wo.http.respone.UserLoginResponse;
import cn.com.wo.http.response.FlowParser;
import cn.com.wo.http.response.PlainResponse2;
import cn.com.wo.http.response.GenericResponse;
import cn.com.wo.http.response.PointResponse;
import cn.com.wo.http.response.WeatherResponse;
import cn.com.wo.http.response.TokenResponse;
import cn.com.wo.stub.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The HTTP layer against the back-end stand-in: encrypted request out, reply parsed. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private static final String NUMBER = "13800000001";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addUser(NUMBER, "pw1");
        context = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network, as the older request path checks the network type by name.
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private String login(String password) {
        TokenResponse response = new UserLoginHttp().login(context, new ChangePwdParams(context, NUMBER, null, null, password));
        assertNotNull(response);
        return response.isValid() && "1".equals(response.status) ? response.token : null;
    }

    @Test
    public void loginGivesTokenOnlyForTheRightPassword() {
        String token = login("pw1");
        assertNotNull(token);
        assertEquals(32, token.length());

        TokenResponse wrong = new UserLoginHttp().login(context, new ChangePwdParams(context, NUMBER, null, null, "nope"));
        assertFalse(wrong.isValid());
        assertEquals("MSJ01302E", wrong.getMessages().get(0).getCode());
    }

    @Test
    public void olderLoginRequestGoesThroughDataWllWithItsOwnKey() {
        UserLoginResponse response = new UserLogin().getResponeObject(context, new UserLoginRequest(context, NUMBER, "pw1", ""));
        assertNotNull(response);
        assertTrue(response.getResult());
        assertEquals("1", response.status);
        assertEquals(32, response.tak.length());
    }

    @Test
    public void signInOncePerDayAddsAPoint() {
        String token = login("pw1");
        PointResponse first = new SignHttp().sign(context, new TokenSimpleParams(context, token));
        assertTrue(first.isValid());
        assertEquals("1", first.getPoint());
        assertFalse(new SignHttp().sign(context, new TokenSimpleParams(context, token)).isValid());

        assertEquals("1", new PointQueryHttp().queryPoints(context, new TokenValueParams(context, token)).getTotal());
    }

    @Test
    public void passwordChangeSendsTheStoredNumber() {
        PreferenceStore.getInstance(context).setPhoneNumber(NUMBER);
        PlainResponse2 bad = new PasswordChangeHttp().changePassword(context, new PasswordChangeParams(context, "x", "pw2"));
        assertFalse(bad.isValid());
        assertEquals("pw1", server.passwordOf(NUMBER));

        PlainResponse2 ok = new PasswordChangeHttp().changePassword(context, new PasswordChangeParams(context, "pw1", "pw2"));
        assertTrue(ok.isValid());
        assertEquals("pw2", server.passwordOf(NUMBER));
    }

    @Test
    public void registeredNumberCanLogInOnce() {
        GenericResponse reg = new UserRegHttp().register(context, new LoginParams(context, "13800000009", "abc"));
        assertTrue(reg.isValid());
        GenericResponse again = new UserRegHttp().register(context, new LoginParams(context, "13800000009", "abc"));
        assertFalse(again.isValid());
        assertEquals("MSJ00901E", again.getMessages().get(0).getKey());
        assertEquals("abc", server.passwordOf("13800000009"));
    }

    @Test
    public void weatherAndFeedbackRepliesComeFromTheRequest() {
        WeatherResponse weather = new WeatherHttp().getWeather(context, new RegionParams(context, "北京"));
        assertTrue(weather.isSuccess());
        assertEquals(3, weather.getForecasts().size());

        assertTrue(new UserFeedBackHttp().sendFeedback(context, new FeedbackParams(context, "很好用")).isValid());
        assertEquals(Arrays.asList("很好用"), server.feedback());
    }

    @Test
    public void secondGenerationFlowReplyKeepsPackageNamesAndVoiceMinutes() {
        FlowParser flow = new FlowParser("{\"msg\":{\"errMsg\":[],\"promptMsg\":[{\"msgID\":\"0\",\"msgTxt\":\"ok\"}]},"
                + "\"flw\":{\"base\":{\"netTypNm\":\"2G\",\"payTyp\":\"1\"},\"i2g\":{\"inf\":["
                + "{\"typ\":\"01\",\"ttl\":\"100\",\"use\":\"40\",\"lev\":\"60\",\"pkgNm\":\"流量包\"},"
                + "{\"typ\":\"02\",\"ttl\":\"300\",\"use\":\"120\",\"lev\":\"180\",\"pkgNm\":\"语音包\"}]}}}");

        assertEquals("流量包", flow.getItems().get(0).getName());
        assertEquals(300, flow.getSummary().getVoice().getTotal());
        assertEquals(120, flow.getSummary().getVoice().getUsed());
    }

    @Test
    public void usageOfTheLast30DaysIsStoredForTheUser() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String twoDaysAgo = day.format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        server.addUsage(NUMBER, twoDaysAgo, "12.5");
        server.addUsage(NUMBER, day.format(new Date(System.currentTimeMillis() - 40 * 86400000L)), "99");
        PreferenceStore.getInstance(context).setPhoneNumber(NUMBER);
        DataPreferences.getInstance(context).setUSER_NUMBER(NUMBER);

        new FlowRecord().getResponeObject(context, new FlowRecordRequest(context));

        List<LiuLiangQuXianEntity> stored = new UseFlowDao().getAllItems(context);
        assertEquals(1, stored.size());
        assertEquals("12.5", stored.get(0).getUsedflow());
        assertEquals(day.format(new Date(System.currentTimeMillis() - 3 * 86400000L)),
                DataPreferences.getInstance(context).getFlOW_CURRENT_SEARCHDATE());
    }
}
