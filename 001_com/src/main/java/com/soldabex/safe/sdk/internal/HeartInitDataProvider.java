/*
 * Produces placeholder contact entries for each predefined HeartInitMember and records per-member
 * flags (connected, deleted, clicked) as booleans in a preference file. getInitMembers drops a
 * member once markMemberConnected or markMemberDeleted has been called for its tag. The clicked
 * flag is kept separately and does not affect the list.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.provider.HeartInitMember;

import java.util.ArrayList;
import java.util.List;

public final class HeartInitDataProvider {
    private static final String TAG = "HeartInitDataProvider";

    private static final String MEMBER_CONNECT_SUFFIX = "memberConnect";

    private static final String MEMBER_CLICK_SUFFIX = "memberClick";

    private static final String MEMBER_DELETE_SUFFIX = "memberDelete";

    private static final SafePreferences cache = SafePreferences.getInstance(TAG);

    public static List<HeartEntity> getInitMembers() {
        List<HeartEntity> results = new ArrayList<>();
        HeartEntity heartEntity;
        for (HeartInitMember member : HeartInitMember.values()) {
            if (member != null) {
                // Flags live under the tag plus a suffix; for example, tag "a" counts as deleted
                // when "amemberDelete" is true. An empty tag reads as neither connected nor
                // deleted, so its member is always listed.
                boolean isMemberConnected = isMemberConnected(member.getMemberTag());
                boolean isMemberDeleted = isMemberDeleted(member.getMemberTag());
                if (!isMemberConnected && !isMemberDeleted) {
                    // Each placeholder is marked as init data with item type 3, status "1", the
                    // fixed escaped text as number and the member name as follow phone. Its
                    // connection time is the current time, so every call stamps a newer time.
                    heartEntity = new HeartEntity();
                    heartEntity.setInitData(true);
                    heartEntity.setItemType(3);
                    heartEntity.setConnectionTime(System.currentTimeMillis());
                    heartEntity.setStatus("1");
                    heartEntity.setNumber("\u6211");
                    heartEntity.setFollowPhone(member.getMemberName());
                    heartEntity.setInitDataTag(member.getMemberTag());
                    results.add(heartEntity);
                }
            }
        }

        return results;
    }

    private static boolean isMemberDeleted(final String tag) {
        return !TextUtils.isEmpty(tag) && cache.getBoolean(tag + MEMBER_DELETE_SUFFIX, false);
    }

    private static boolean isMemberConnected(final String tag) {
        return !TextUtils.isEmpty(tag) && cache.getBoolean(tag + MEMBER_CONNECT_SUFFIX, false);
    }

    public static boolean isMemberClicked(final String tag) {
        return !TextUtils.isEmpty(tag) && cache.getBoolean(tag + MEMBER_CLICK_SUFFIX, false);
    }

    public static void markMemberDeleted(final String tag) {
        cache.putBoolean(tag + MEMBER_DELETE_SUFFIX, true);
    }

    public static void markMemberClicked(final String tag) {
        cache.putBoolean(tag + MEMBER_CLICK_SUFFIX, true);
    }

    public static void markMemberConnected(final String tag) {
        cache.putBoolean(tag + MEMBER_CONNECT_SUFFIX, true);
    }
}
