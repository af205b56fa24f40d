/*
 * Supplies lists of TimedRecord values for nine categories: blacklist, whitelist, contacts, spam,
 * missed, incoming, outgoing, all and history.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public interface RecordSource {

    List<TimedRecord> getBlacklist();

    List<TimedRecord> getWhitelist();

    List<TimedRecord> getContacts();

    List<TimedRecord> getSpam();

    List<TimedRecord> getMissed();

    List<TimedRecord> getIncoming();

    List<TimedRecord> getOutgoing();

    List<TimedRecord> getAll();

    List<TimedRecord> getHistory();
}
