/*
 * Heart-connect contract: open its pages from a Context, deliver member HeartEntity records
 * through GetConnectListCallback, and look up a note or avatar Bitmap by phone number.
 */
package com.soldabex.safe.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

public interface HeartConnect {

	void startFamilyRelatedPersonPage(Context context);


	void addBind(Context context);

	void startConnectDetail(Context context,HeartEntity entity);

	void getConnectMembers(GetConnectListCallback callback);

	String getNote(String number);

	Bitmap getConnectAvatar(String number);
}
