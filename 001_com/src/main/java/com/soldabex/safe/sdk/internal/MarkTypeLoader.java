/*
 * Requests mark types over HTTP, passing itself as the same object later given to
 * HttpClient2.cancel; MarkTypeResponseCallback fills OtherTypeFragment2.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;

public final class MarkTypeLoader implements DataBinder {

    public void loadMarkTypes(Activity activity, OtherTypeFragment2 fragment) {
        HttpClient2.request(ReportRequests.buildTypeArgument(), new MarkTypeResponseCallback(this, fragment, activity), this);
    }

    public void cancelRequests() {
        HttpClient2.cancel(this);
    }
}
