/*
 * Parses each request from JSON with Gson and calls validate() on it. A complete
 * SetChargingProfileRequest and SendLocalListRequest must pass. Each variant that drops one field
 * must fail.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;

import org.junit.Test;

/**
 * The validate() rules the handlers rest on: a request that fails them is answered with a
 * CALLERROR and never reaches its handler.
 */
public class ModelValidateTest {

    /**
     * profileFields is spliced in just before chargingSchedule, so it must end with a comma.
     * periods is appended after chargingRateUnit, so it must start with one. An empty periods
     * string yields a schedule with no chargingSchedulePeriod at all.
     */
    private static boolean setChargingProfileValid(String profileFields, String periods) {
        String json = "{\"connectorId\":0,\"csChargingProfiles\":{" + profileFields
                + "\"chargingSchedule\":{\"chargingRateUnit\":\"A\"" + periods + "}}}";
        return new Gson().fromJson(json, SetChargingProfileRequest.class).validate();
    }

    @Test
    public void chargingProfileNeedsItsStackLevelScheduleAndPeriodLimits() {
        String profile = "\"chargingProfileId\":7,\"stackLevel\":0,\"chargingProfilePurpose\":\"TxDefaultProfile\","
                + "\"chargingProfileKind\":\"Absolute\",";
        String periods = ",\"chargingSchedulePeriod\":[{\"startPeriod\":0,\"limit\":16.0}]";
        assertTrue(setChargingProfileValid(profile, periods));
        // An empty periods string omits the array entirely, which differs from an empty array.
        assertFalse("no periods", setChargingProfileValid(profile, ""));
        assertFalse("period without limit", setChargingProfileValid(profile, ",\"chargingSchedulePeriod\":[{\"startPeriod\":0}]"));
        // Removing the exact text "stackLevel":0, keeps the rest of the profile valid JSON, so
        // only the missing stack level can cause the failure.
        assertFalse("no stack level", setChargingProfileValid(profile.replace("\"stackLevel\":0,", ""), periods));
    }

    @Test
    public void localListEntryNeedsStatusButMayLackIdTag() {
        // The %s holds the body of localAuthorizationList, so each case below puts in exactly one
        // entry.
        String list = "{\"listVersion\":3,\"updateType\":\"Full\",\"localAuthorizationList\":[%s]}";
        assertTrue(new Gson().fromJson(String.format(list, "{\"idTag\":\"TAG1\",\"idTagInfo\":{\"status\":\"Accepted\"}}"),
                SendLocalListRequest.class).validate());
        // LocalListManager takes a lone entry without idTag for an empty list.
        assertTrue(new Gson().fromJson(String.format(list, "{}"), SendLocalListRequest.class).validate());
        // Here idTagInfo is present but empty, so the failure comes from its missing status and
        // not from a missing idTagInfo.
        assertFalse("idTagInfo without status", new Gson().fromJson(String.format(list, "{\"idTag\":\"TAG1\",\"idTagInfo\":{}}"),
                SendLocalListRequest.class).validate());
    }
}
