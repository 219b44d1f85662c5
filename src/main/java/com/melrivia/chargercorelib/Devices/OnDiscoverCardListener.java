/*
 * Receives either a discovered card or a failure code, message and connector id.
 */
package com.melrivia.chargercorelib.Devices;

public interface OnDiscoverCardListener {
    void onDiscoverCard(CardInfo cardInfo);

    void onCheckCardFailed(int errorCode, String errorInfo,long connectorId);
}
