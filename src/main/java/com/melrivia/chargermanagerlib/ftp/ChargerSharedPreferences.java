/*
 * Stores two string flags, a firmware status and a signing certificate value, in the private
 * "charger_flag" SharedPreferences file, reached through the BaseApplication instance so callers
 * need no Context. Setters write with commit and return whether the write reached storage. Getters
 * fall back to "idle" for the firmware status and to an empty string for the certificate when
 * nothing has been stored.
 */
package com.melrivia.chargermanagerlib.ftp;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrivia.common.app.BaseApplication;

public class ChargerSharedPreferences {

    /**
     * Key under which setFirmwareStatus stores one of the status strings below; getFirmwareStatus
     * returns FirmwareStatus_IDLE while the key has never been written.
     */
    public static final String FirmwareStatus_KEY = "FirmwareStatus";
    public static final String FirmwareStatus_IDLE = "idle";
    public static final String FirmwareStatus_Downloading = "Downloading";
    public static final String FirmwareStatus_Installing = "Installing";


    public static final String SigningCertificate_KEY = "SigningCertificate";

    public static SharedPreferences share(Context context) {
        return context.getSharedPreferences("charger_flag", Context.MODE_PRIVATE);
    }

    public static boolean setFirmwareStatus(String state) {
        SharedPreferences share = share(BaseApplication.getInstance());
        SharedPreferences.Editor edit = share.edit();
        edit.putString(FirmwareStatus_KEY, state);
        // commit writes synchronously and returns false if persisting failed, so the caller learns
        // the outcome before continuing.
        return edit.commit();
    }

    public static boolean setSigningCertificate(String state) {
        SharedPreferences share = share(BaseApplication.getInstance());
        SharedPreferences.Editor edit = share.edit();
        edit.putString(SigningCertificate_KEY, state);
        return edit.commit();
    }

    public static Object getFirmwareStatus() {
        SharedPreferences share = share(BaseApplication.getInstance());
        return share.getString(FirmwareStatus_KEY, FirmwareStatus_IDLE);
    }


    public static String getSigningCertificateStatus() {
        SharedPreferences share = share(BaseApplication.getInstance());
        String state = share.getString(SigningCertificate_KEY, "");
        return state;
    }

}
