package com.solsalix.extlib.smsfilter.bgo;

import com.solsalix.extlib.smsfilter.FilterManager;

/**
 * Puts a number that another process reported onto the live black list.
 */
class UpdateEngineTask implements Runnable {
    private final String number;
    private final FilterManager manager;

    UpdateEngineTask(IPCReceiver receiver, String number, FilterManager manager) {
        this.number = number;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.isInBlackList(number)) {
            manager.addBlack(number, "");
        }
    }
}
