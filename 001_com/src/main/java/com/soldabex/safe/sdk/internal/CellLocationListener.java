/*
 * Tracks the serving cell in shared static fields and marks a short window after each cell change.
 * Each change callback cancels any pending timeout, stores the new cell id and area code, sets the
 * pseudo state on the shared detector when the reading is usable, and schedules a reset 20 seconds
 * later. The reset clears the pseudo state and copies the current values into the last-cell
 * fields, so those fields trail by one settled cell.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class CellLocationListener extends PhoneStateListener {
    public static int cellId = 0;
    public static int lac = 0;

    /**
     * Hold the cell that was current when the last 20-second window ran out; SmsHandlerChain
     * reports them as the first cell of a change, with lac and cellId as the last.
     */
    public static int lastCellId = 0;
    public static int lastLac = 0;
    private static final int MSG_CELL_TIMEOUT = 1;
    private TcProtectHelper cellChangeDetector;
    /**
     * On timeout, a change to lac 100, cell 200 with no further change for 20000 ms leaves lastLac
     * 100, lastCellId 200 and the pseudo state false.
     */
    WeakHandler timeoutHandler = new WeakHandler(this) {
        @Override
        public final void onMessage(Object owner, Message msg) {
            super.onMessage((CellLocationListener) owner, msg);
            switch (msg.what) {
                case MSG_CELL_TIMEOUT:
                    removeMessages(MSG_CELL_TIMEOUT);
                    cellChangeDetector.setPseudoState(false);
                    lastLac = lac;
                    lastCellId = cellId;
                    break;
                default:
                    break;
            }
        }
    };

    private CellLocationListener() {
        cellChangeDetector = TcProtectHelper.Holder.getInstance();
    }

    public static CellLocationListener getInstance() {
        if (instance == null) {
            instance = new CellLocationListener();
        }
        return instance;
    }

    private static CellLocationListener instance;

    @Override
    public final void onCellLocationChanged(CellLocation location) {
        // Cancelling first means a burst of changes keeps pushing the reset back, so the state
        // stays set until 20 seconds after the last one.
        timeoutHandler.removeMessages(MSG_CELL_TIMEOUT);

        boolean validCellInfo = false;
        if (location instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) location).getCid();
            lac = ((GsmCellLocation) location).getLac();
            // A reading counts only when both values are known; these getters return -1 for an
            // unknown value.
            if (cellId != -1 && lac != -1) {
                validCellInfo = true;
            }
        } else if (location instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) location).getBaseStationId();
            lac = ((CdmaCellLocation) location).getNetworkId();
            if (cellId != -1 && lac != -1) {
                validCellInfo = true;
            }
        } else if (location != null) {
            if (TelecomProtectConfig.smsEnabled && !PseudoDb.isLegalCell(lac, cellId)) {
                validCellInfo = true;
            }
        }

        if (validCellInfo) {
            cellChangeDetector.setPseudoState(true);
        }
        timeoutHandler.sendEmptyMessageDelayed(MSG_CELL_TIMEOUT, 20000);
        super.onCellLocationChanged(location);
    }

    private static boolean isValidLocation(CellLocation location) {
        if (location instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) location).getCid();
            lac = ((GsmCellLocation) location).getLac();
            if (cellId != -1 && lac != -1) {
                return true;
            }
        } else if (location instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) location).getBaseStationId();
            lac = ((CdmaCellLocation) location).getNetworkId();
            if (cellId != -1 && lac != -1) {
                return true;
            }
        } else if (location != null) {
            if (TelecomProtectConfig.smsEnabled && !PseudoDb.isLegalCell(lac, cellId)) {
                return true;
            }
        }
        return false;
    }
}
