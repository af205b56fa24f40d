package com.velroto.reverselookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velroto.reverselookup.business.ResolveService;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.IncomingEntity;
import com.velroto.reverselookup.entity.ListEntity;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.stub.NumberLookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {
    private NumberLookupServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new NumberLookupServer();
        server.list("4008001234", "安达物流客服", "s1001");
        server.list("10086", "城市服务热线", "s2002");
        ApiConstants.baseUrl = server.getBaseUrl();
        ApiConstants.apiKey = "key";
        ApiConstants.uid = "uid";
        ApiConstants.appName = "wo";
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            secret.append((char) ('a' + i % 26));
        }
        ApiConstants.apiSecret = secret.toString();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiConstants.apiKey = "";
    }

    private static Calllog call(String number) {
        Calllog c = new Calllog();
        c.setNumber(number);
        c.setType(1);
        return c;
    }

    @Test
    public void incomingNumberIsLookedUp() {
        IncomingEntity e = ResolveService.resolveIncoming(call("4008001234"), context);
        assertEquals(0, e.getCode());
        Incoming in = e.getIncoming();
        assertEquals("4008001234", in.getTelnum());
        assertEquals("安达物流客服", in.getName());
        assertEquals("s1001", in.getId());
        assertEquals("企业热线", in.getTelloc());
    }

    @Test
    public void markedNumberShowsItsMark() {
        assertTrue(ResolveService.markNumber(context, "13800138000", "骚扰电话"));
        assertTrue(ResolveService.markNumber(context, "13800138000", "骚扰电话"));
        Incoming in = ResolveService.resolveIncoming(call("13800138000"), context).getIncoming();
        assertEquals("骚扰电话", in.getFlag().getType());
        assertEquals(2, in.getFlag().getNum());
    }

    @Test
    public void callLogIsLookedUpInBatches() {
        ListEntity list = ResolveService.resolveBatch(Arrays.asList(call("10086"), call("01012345678")), context);
        assertEquals(2, list.getList().size());
        assertEquals("城市服务热线", list.getList().get(0).getName());
        // a number the directory doesn't list has its kind but no name
        assertEquals("固定电话 区号010", list.getList().get(1).getTelloc());
        assertNull(list.getList().get(1).getName());
    }

    @Test
    public void lookedUpNumberIsKeptAndMarkedLocally() {
        com.velroto.reverselookup.app.ApplicationContext.getInstance().init(context);
        TelNumberQueryApi api = new TelNumberQueryApi(context);
        Incoming in = api.queryNumberInfo(call("4008001234")).getIncoming();
        assertTrue(api.insertNewIncoming(in));
        assertEquals("安达物流客服", api.getLocalRecognizedTelByNumber("4008001234").getName());
        assertEquals(1, api.getLocalRecognizedIncomings().size());

        assertTrue(api.markTelNumber("4008001234", "广告推销"));
        api.insertMarkedTelnumber("4008001234", "广告推销");
        assertTrue(api.isTelnumberMarked("4008001234"));
        assertEquals("广告推销", api.getUnpostNumbers().get("4008001234"));
        assertTrue(api.updateMarkToPost("4008001234"));
        assertTrue(api.getUnpostNumbers().isEmpty());
    }

    @Test
    public void withoutApiKeyNothingIsAsked() {
        ApiConstants.apiKey = "";
        assertNull(ResolveService.resolveIncoming(call("10086"), context));
    }
}
