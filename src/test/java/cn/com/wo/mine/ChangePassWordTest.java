package cn.com.wo.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.wo.R;
import cn.com.wo.mine.activity.ChangePassWord;

/** The build's own check: a screen of the app inflates its layout from res/ through R. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassWordTest {

    @Test
    public void layoutInflatesAndMismatchedPasswordsAreRefused() {
        ChangePassWord activity = Robolectric.buildActivity(ChangePassWord.class).setup().get();
        assertEquals("密码修改", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.user_old)).setText("old");
        ((EditText) activity.findViewById(R.id.user_new)).setText("new1");
        ((EditText) activity.findViewById(R.id.user_new_check)).setText("new2");
        activity.findViewById(R.id.bt_changepwd).performClick();

        assertEquals("需要修改的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_changepwd).getVisibility());
    }
}
