package cn.com.wo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.db.dao.ShanPingDao;
import cn.com.wo.db.domain.MessageItem;
import cn.com.wo.db.domain.ShanPingItem;
import cn.com.wo.domain.SaveMessage;

import com.j256.ormlite.dao.Dao;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store: DBHelper's tables through the DAOs and ORMLite, and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessagesListUnreadFirstAndCanBeMarkedRead() {
        PushDao dao = new PushDao();
        dao.addItem(context, "", "first", "http://a", "1", "", "101", "t1", "");
        dao.addItem(context, "", "second", "http://b", "1", "", "102", "t2", "");
        dao.updateItem(context, "102");

        List<MessageItem> items = dao.getAllItems(context);
        assertEquals(2, items.size());
        assertEquals("101", items.get(0).getPshID());
        assertEquals(0, items.get(0).getFlag());
        assertEquals(1, items.get(1).getFlag());

        dao.deleteItem(context, "101");
        assertEquals(1, dao.getAllItems(context).size());
    }

    @Test
    public void splashItemsAreStoredFoundAndDeleted() {
        ShanPingDao dao = new ShanPingDao();
        ShanPingItem item = new ShanPingItem();
        item.setId("7");
        item.setUrl("http://pic/7.png");
        item.setLnk("http://page/7");
        dao.addItems(context, Arrays.asList(item));

        assertTrue(dao.isContainerItem(context, "7"));
        assertEquals("http://page/7", dao.getFirstItem(context).getLnk());
        dao.deleteItem(context, "7");
        assertFalse(dao.isContainerItem(context, "7"));
        assertNull(dao.getFirstItem(context));
    }

    @Test
    public void savedNewsGoThroughOrmLite() throws Exception {
        Dao<SaveMessage, Integer> dao = DBHelper.getInstance(context).getSaveMessageDao();
        SaveMessage message = new SaveMessage();
        message.setTitle("标题");
        message.setUrl("http://news/1");
        dao.create(message);
        assertEquals("http://news/1", dao.queryForAll().get(0).getUrl());
    }

    @Test
    public void numberAndTokenStoredAtLoginAreReadByTheOlderRequests() {
        PreferenceStore.getInstance(context).setPhoneNumber("13800000002");
        PreferenceStore.getInstance(context).setToken("tk");
        assertEquals("13800000002", DataPreferences.getInstance(context).getPhoneNumber());
        assertEquals("tk", DataPreferences.getInstance(context).getToken());
    }
}
