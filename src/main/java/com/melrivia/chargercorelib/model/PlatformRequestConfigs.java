/*
 * Holds one shared, static list of 23 request name strings.
 */
package com.melrivia.chargercorelib.model;

public class PlatformRequestConfigs {

    /**
     * Every caller shares this one array, since it is static and not final, so a written element
     * or a replaced reference is seen by all. Indexes follow declaration order from 0, and string
     * comparisons against these entries must match their exact text.
     */
    public static String[] ConfigNames =
    {
            "ChangeAvailability",
            "GetConfiguration",
            "ChangeConfiguration",
            "ClearCache",
            "ClearChargingProfileRequst",
            "DataTransfer",
            "RemoteStartTransaction",
            "RemoteStopTransaction",
            "Reset",
            "UnlockConnector",
            "GetLocalListVersion",
            "SendLocalList",
            "SetChargingProfile",
            "GetCompositeSchedule",
            "ReserveNow",
            "CancelReservation",
            "UpdateFirmware",
            "GetLog",
            "SignedUpdateFirmware",
            "InstallCertificate",
            "GetInstalledCertificateIds",
            "GetDiagnostics",
            "TriggerMessage"
    };
}
