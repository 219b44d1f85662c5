/*
 * Callback that receives the result object of a status-change handling.
 */
package com.melrivia.chargermanagerlib;

public interface OnChargerStatusChaneExecReaultListener {

    public void onExecReaultListener(Object reault);

}
