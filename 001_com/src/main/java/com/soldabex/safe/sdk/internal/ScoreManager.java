package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.score.ScoreType;

import java.util.List;
import java.util.Vector;

public final class ScoreManager {

    /**
     * Vector synchronizes each single call. The loops below copy the list to an array first, so
     * concurrent add or remove does not break iteration.
     */
    private List<ScoreTrigger> triggers = new Vector<ScoreTrigger>(2);

    public List<ScoreItem> scoreItems = new Vector<ScoreItem>(5);

    /** Told when the account was signed in on another device (HeartConnectPushHandler). */
    public List<ForcedOfflineListener> listeners = new Vector<ForcedOfflineListener>(1);

    private ScoreManager() {
    }

    /**
     * Add a score item to the manager.
     */
    public void addScoreItem(ScoreItem item) {
        // Null is ignored, and an item already present by equals is not added twice.
        if (item != null && !scoreItems.contains(item)) {
            scoreItems.add(item);
        }
    }

    /**
     * Remove a score item from the manager.
     */
    public void removeScoreItem(ScoreItem item) {
        if (item != null) {
            scoreItems.remove(item);
        }
    }

    /**
     * Find a score item by type.
     */
    public ScoreItem findScoreItem(ScoreType type) {
        // A null type returns null. Otherwise the first item in insertion order with an equal
        // score type wins.
        if (type != null) {
            ScoreItem[] snapshot = new ScoreItem[scoreItems.size()];
            scoreItems.toArray(snapshot);
            for (ScoreItem item : snapshot) {
                if (type.equals(item.getScoreType())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Execute all score items.
     */
    public void executeAll() {
        // Items run in insertion order. An exception from one propagates and the remaining items
        // do not run.
        ScoreItem[] snapshot = new ScoreItem[scoreItems.size()];
        scoreItems.toArray(snapshot);
        for (ScoreItem item : snapshot) {
            item.execute();
        }
    }

    /**
     * Add a score trigger.
     */
    private void addTrigger(ScoreTrigger trigger) {
        if (trigger != null && !triggers.contains(trigger)) {
            triggers.add(trigger);
        }
    }

    /**
     * Remove a score trigger.
     */
    private void removeTrigger(ScoreTrigger trigger) {
        if (trigger != null) {
            triggers.remove(trigger);
        }
    }

    /**
     * Takes a snapshot of the triggers without notifying them.
     */
    public void scheduleItem(ScoreItem item, int id) {
        ScoreTrigger[] snapshot = new ScoreTrigger[triggers.size()];
        triggers.toArray(snapshot);
    }

    /**
     * Get singleton instance.
     */
    public static ScoreManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * INSTANCE is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static final class Holder {
        private static final ScoreManager INSTANCE = new ScoreManager();

        private Holder() {}

        public static ScoreManager getInstance() {
            return INSTANCE;
        }
    }
}
