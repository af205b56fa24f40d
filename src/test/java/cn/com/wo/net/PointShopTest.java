package cn.com.wo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import cn.com.wo.http.domain.ShopListBean;
import cn.com.wo.http.domain.taskBean;
import cn.com.wo.AppTestSupport;
import cn.com.wo.stub.BackendServer;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The point shop and its tasks: replies come back on the main thread to the listener. */
@RunWith(RobolectricTestRunner.class)
public class PointShopTest {

    private static final String USER = "13800000001";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addProduct(7, "U盘", 500);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    /** Runs the main looper until the listener has been called or 10 s have passed. */
    private HashMap<String, Object> await(final HashMap<String, Object>[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(box[0]);
        return box[0];
    }

    private IConnectResultListener into(final HashMap<String, Object>[] box) {
        return new IConnectResultListener() {
            @Override
            public void onResultData(HashMap<String, Object> data) {
                box[0] = data;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void hotProductsArriveAsShopBeans() throws Exception {
        HashMap<String, Object>[] box = new HashMap[1];
        ConnectManager.getInstance().getShopList(USER, into(box));
        ArrayList<ShopListBean> list = (ArrayList<ShopListBean>) await(box).get("ShopList");
        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getId());
        assertEquals(500, list.get(0).getPoint());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void overlappingAdTasksEachReachTheirOwnListener() throws Exception {
        HashMap<String, Object>[] mine = new HashMap[1];
        HashMap<String, Object>[] other = new HashMap[1];
        ConnectManager.getInstance().getTaskAD(USER, into(mine));
        ConnectManager.getInstance().getTaskAD("13800000002", into(other));
        assertEquals("2", ((taskBean) await(mine).get("TaskParse")).getRemain_times());
        assertEquals("2", ((taskBean) await(other).get("TaskParse")).getRemain_times());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adTaskCountsDownAndGivesPoints() throws Exception {
        HashMap<String, Object>[] first = new HashMap[1];
        ConnectManager.getInstance().getTaskAD(USER, into(first));
        assertEquals("2", ((taskBean) await(first).get("TaskParse")).getRemain_times());

        HashMap<String, Object>[] second = new HashMap[1];
        ConnectManager.getInstance().getTaskAD(USER, into(second));
        assertEquals("1", ((taskBean) await(second).get("TaskParse")).getRemain_times());
        assertEquals(10, server.shopPointsOf(USER));
    }
}
