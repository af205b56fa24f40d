/*
 * Holds contacts constants, the string key contacts and request code 131, reached through the
 * nested ContactsConstants class.
 */
package com.soldabex.safe.sdk.internal;

public final class Constants2 {

    public final class ContactsConstants {

        public static final String CONTACTS = "contacts";

        public static final int CONTACTS_REQUEST_CODE = 131;

        private ContactsConstants() {

        }
    }

}
