package com.solsalix.extlib.smsfilter;

import com.solsalix.extlib.smsfilter.model.ContactEntry;

import java.util.List;

/**
 * Contacts to pick from.
 */
class ContactsAdapter extends ChoiceListAdapter<ContactEntry> {
    ContactsAdapter(ChoiceContactsFragment fragment, List<ContactEntry> list) {
        super(fragment, list);
    }

    @Override
    String title(ContactEntry item) {
        return item.getName();
    }

    @Override
    String summary(ContactEntry item) {
        return item.getNumber();
    }
}
