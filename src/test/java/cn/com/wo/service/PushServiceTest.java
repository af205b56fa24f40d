package cn.com.wo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.stub.PushSocketServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push client: PushService connects, gets a token, beats and stores the pushed message. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private PushSocketServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new PushSocketServer();
        AppConfig.pushHost = "127.0.0.1";
        AppConfig.pushPort = server.port();
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).setPhoneNumber("13800000003");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void heartbeatCarriesTheGivenTokenAndInboxMessagesAreStored() throws Exception {
        server.queue("13800000003", new JSONObject().put("apk", "").put("con", "内容").put("lnk", "http://m/1")
                .put("msgTyp", "1").put("picPath", "").put("pshID", "501").put("ttl", "标题").put("mreInf", ""));
        Robolectric.buildService(PushService.class).create();

        JSONObject request = server.await("1", 10000);
        assertEquals("13800000003", request.getString("tel"));
        JSONObject beat = server.await("2", 10000);
        assertNotNull(beat);
        assertEquals(server.await("3", 10000).getString("token"), beat.getString("token"));

        long end = System.currentTimeMillis() + 10000;
        while (new PushDao().getAllItems(context).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals("501", new PushDao().getAllItems(context).get(0).getPshID());
    }
}
