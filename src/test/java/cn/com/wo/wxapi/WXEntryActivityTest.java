package cn.com.wo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share to WeChat: a message shown from WeChat comes back to the app's WeChat entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private WXEntryActivity open(int command, String extInfo) {
        Intent intent = new Intent();
        intent.putExtra(WechatHandlerActivity.EXTRA_COMMAND, command);
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void showMessageFromWeChatToastsTheAttachedInfoAndCloses() {
        WXEntryActivity activity = open(WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, "news:42");
        assertEquals("news:42", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showMessageWithoutAppExtendObjectShowsNothing() {
        open(WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, null);
        assertNull(ShadowToast.getLatestToast());
    }
}
