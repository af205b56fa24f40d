package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import com.soldabex.stub.GuardStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The black-list page, opened as the guard opens it (LaunchFactory): it counts the list's numbers
 * from storage, clearing an empty list only tells the user there is nothing to clear, and clearing
 * a full one empties its storage.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiFilterListTest {

    @Test
    public void emptyBlackListShowsZeroAndClearOnlyWarns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        Bundle args = new Bundle();
        args.putString("filter_list_const_type", FilterListConst.Type.Black.getName());
        Intent intent = LaunchFactory.create(BasisListFragment.class, args);

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class, intent).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        TextView count = (TextView) activity.findViewById(skin.getId("tv_basis_list_added_contact_statistic"));
        assertEquals(skin.getFormattedString("tp_main_basis_added_count", 0), count.getText().toString());

        activity.findViewById(skin.getId("tv_basis_list_clear")).performClick();
        assertEquals(skin.getString("harass_clear_data_over"), ShadowToast.getTextOfLatestToast());
        assertTrue(FilterListBinder.loadEntities(FilterListConst.Type.Black).isEmpty());
    }

    @Test
    public void clearingTheBlackListEmptiesItsStorage() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        GuardStart.begin();
        new FilterListBinder().addToList(FilterListConst.Type.Black.getName(), "13800000012", "贷款");
        Bundle args = new Bundle();
        args.putString("filter_list_const_type", FilterListConst.Type.Black.getName());
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(BasisListFragment.class, args)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();

        activity.findViewById(skin.getId("tv_basis_list_clear")).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        assertTrue(FilterListBinder.loadEntities(FilterListConst.Type.Black).isEmpty());
    }
}
