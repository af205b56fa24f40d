package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soldabex.safe.module.heartconnect.model.PermissionEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.sdk.internal.HeartResponseParser;
import com.soldabex.safe.ui.banner.BannerEntity;
import com.soldabex.stub.GuardStart;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Rules the family-guard screens rest on: how a permission value from the server is named on each
 * side, and how a protect log's stored type code maps back to its kind (fence in/out among them).
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRulesTest {

    @Test
    public void permissionValuesAreNamedForOwnerAndGrantee() {
        assertEquals("查看我的位置", PermissionEntity.getPermissionName("lookPlace"));
        assertEquals("查看位置", PermissionEntity.getPermission("lookPlace"));
        assertEquals("给我设置安全圈", PermissionEntity.getPermissionName("railCenter"));
        // An unknown value reads as "all", an empty one as nothing.
        assertEquals("所有", PermissionEntity.getPermissionName("everything"));
        assertEquals("", PermissionEntity.getPermission(""));
    }

    @Test
    public void aBannerWithoutSortNumberLeavesTheOtherBannersShown() throws Exception {
        GuardStart.begin();
        JSONObject response = new JSONObject().put("code", 200).put("messageBody", new JSONArray()
                .put(new JSONObject().put("imageUrl", "a.png").put("sortNum", "1"))
                .put(new JSONObject().put("imageUrl", "b.png")));
        List<BannerEntity> banners = HeartResponseParser.parseBanners(response);
        assertEquals("a.png", banners.get(0).getImageUrl());
    }

    @Test
    public void storedTypeCodesMapBackToProtectTypes() {
        assertEquals(ProtectType.ELECTRIC_FENCE_IN, ProtectType.getValue(11));
        assertEquals(ProtectType.ELECTRIC_FENCE_OUT, ProtectType.getValue(12));
        assertEquals(ProtectType.SWINDLECALL, ProtectType.getValue(ProtectType.SWINDLECALL.getType()));
        assertNull(ProtectType.getValue(18));
    }
}
