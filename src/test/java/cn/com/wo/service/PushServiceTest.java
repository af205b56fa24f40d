package cn.com.wo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.publicui.NewURLActivity;
import cn.com.wo.publicui.TiaoZhuan;
import cn.com.wo.push.util.SocketUtils;
import cn.com.wo.stub.PushSocketServer;
import cn.com.wo.veiw.StatusBarNotify;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The push client: PushService connects, gets a token, beats, stores the pushed messages and shows each one. */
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
        // the notifier keeps the first context it was given: this test's application
        ReflectionHelpers.setStaticField(StatusBarNotify.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static JSONObject message(String id, String link) throws Exception {
        return new JSONObject().put("apk", "").put("con", "内容" + id).put("lnk", link)
                .put("msgTyp", "1").put("picPath", "").put("pshID", id).put("ttl", "标题" + id).put("mreInf", "");
    }

    /** Waits until the device has stored the given number of messages. */
    private void awaitStored(int count) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (new PushDao().getAllItems(context).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals(count, new PushDao().getAllItems(context).size());
    }

    /** The push notification shown now, as a tap would open it. */
    private PendingIntent shownPush() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getNotification(2).contentIntent;
    }

    private static Intent opens(PendingIntent tap) {
        return Shadows.shadowOf(tap).getSavedIntent();
    }

    @Test
    public void aReplyLongerThanTheReadBufferKeepsEveryCharacter() throws Exception {
        StringBuilder reply = new StringBuilder("{}");
        for (int i = 0; i < 400; i++) {
            reply.append("长");
        }
        ServerSocketChannel listener = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
        SocketChannel device = SocketChannel.open(listener.getLocalAddress());
        SocketChannel peer = listener.accept();
        // the reply's 1202 bytes fill the 1024-byte buffer in the middle of a character
        peer.write(ByteBuffer.wrap(reply.toString().getBytes("UTF-8")));
        device.configureBlocking(false);
        Thread.sleep(300);

        assertEquals(reply.toString(), SocketUtils.read(device, ByteBuffer.allocateDirect(1024)).getReadContent());
        peer.close();
        device.close();
        listener.close();
    }

    @Test
    public void heartbeatCarriesTheGivenTokenAndInboxMessagesAreStored() throws Exception {
        server.queue("13800000003", message("501", "http://m/1"));
        Robolectric.buildService(PushService.class).create();

        JSONObject request = server.await("1", 10000);
        assertEquals("13800000003", request.getString("tel"));
        JSONObject beat = server.await("2", 10000);
        assertNotNull(beat);
        assertEquals(server.await("3", 10000).getString("token"), beat.getString("token"));

        awaitStored(1);
        assertEquals("501", new PushDao().getAllItems(context).get(0).getPshID());

        // each message's notification opens that message, an earlier one keeps its own
        PendingIntent first = shownPush();
        assertEquals("501", opens(first).getStringExtra("pshID"));
        server.queue("13800000003", message("502", "http://m/2"));
        awaitStored(2);
        PendingIntent second = shownPush();
        assertEquals("502", opens(second).getStringExtra("pshID"));
        assertEquals("501", opens(first).getStringExtra("pshID"));
        TiaoZhuan opened = Robolectric.buildActivity(TiaoZhuan.class, opens(second)).setup().get();
        Intent page = Shadows.shadowOf(opened).getNextStartedActivity();
        assertEquals(NewURLActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m/2", page.getStringExtra("url"));
    }
}
