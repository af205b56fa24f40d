package com.soldabex.safe.natives;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the guard SDK's SMS sifter (libpandora), which is not in the tree: it finds no
 * message spam (the sifter's spam verdict is 2, this answers 0), so the smart SMS rule runs to its
 * end and passes what the black list and the keywords let through.
 */
@Implements(PandoraSifter.class)
public class ShadowPandoraSifter {

    @Implementation
    protected static int ParseSms(Context context, String phoneNumber, int msgType) {
        return 0;
    }
}
