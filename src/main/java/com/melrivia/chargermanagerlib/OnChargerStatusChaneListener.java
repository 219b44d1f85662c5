/*
 * Callback for a charger status change. It carries the charger, the connector, the change type,
 * and a listener through which the result is reported.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;

public interface OnChargerStatusChaneListener {
    public void onChargerStatusChane(final ChargerInfo chargerInfo, final Connector connector, ChargerStatusChangeType chargerStatusChangeType,final OnChargerStatusChaneExecReaultListener execResult);
}
