package com.solsalix.extlib.smsfilter;

import com.solsalix.extlib.smsfilter.model.SmsItem;

import java.util.List;

/**
 * Inbox messages to pick senders from.
 */
class SmsAdapter extends ChoiceListAdapter<SmsItem> {
    SmsAdapter(ChoiceSmsFragment fragment, List<SmsItem> list) {
        super(fragment, list);
    }

    @Override
    String title(SmsItem item) {
        return item.getNumber();
    }

    @Override
    String summary(SmsItem item) {
        return item.getBody();
    }
}
