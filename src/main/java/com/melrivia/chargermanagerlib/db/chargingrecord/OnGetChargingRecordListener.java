/*
 * Callback for getChargingRecords: code 1 with the rows, or -1 with null.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import java.util.List;

public interface OnGetChargingRecordListener {
    public void onGetChargingRecords(int errorCode,List<ChargingRecord> chargingRecords);
}
