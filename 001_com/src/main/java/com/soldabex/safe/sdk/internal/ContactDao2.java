/*
 * Looks up contacts by phone number: the full list of numbers, display names, entities for a batch
 * of numbers, membership tests with or without a flag, avatars, and clearing with an emptiness
 * check.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;

import java.util.List;

public interface ContactDao2 {

    List<String> getAllNumbers();

    String getDisplayName(String number, boolean withTail);

    List<ContactEntity> queryContacts(List<String> numbers);

    boolean isContact(String number);

    boolean isContactWithType(String number, int flag);

    Bitmap getAvatar(String number);

    void clear();

    boolean isEmpty();
}
