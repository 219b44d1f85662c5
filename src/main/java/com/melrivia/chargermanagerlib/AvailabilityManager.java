/*
 * Keeps each connector's AvailabilityType in two places: on the live Connector objects reached
 * through ChargerInfoUtil, and in a map keyed by connector id that is saved as JSON. getInstance
 * rebuilds the singleton from the JSON file once. Each setter updates the connectors first, then
 * the map, then calls save, which rewrites the whole file with Gson. Connector id 0 addresses
 * every connector at once.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvailabilityManager implements Serializable {

    /**
     * Availability per connector id. Gson writes this map and the schedule map; static fields such
     * as instance and the file names are not serialized.
     */
    private Map<Long, AvailabilityType> availabilityMap;


    private Map<Long, Boolean> availabilityScheduleMap;

    private final static String fileName = "AvailabilityManager.json";

    private final static String fileDir = GlobalValue.FILE_ROOT_PATH + "configs/";

    private static AvailabilityManager instance = null;

    private AvailabilityManager() {
        // Gson can use this no-argument constructor before filling fields from JSON, so a map
        // absent from the file stays an empty map rather than null.
        if (availabilityMap == null) {
            availabilityMap = new HashMap<>();
        }

        if (availabilityScheduleMap == null) {
            availabilityScheduleMap = new HashMap<>();
        }
    }

    /**
     * Synchronized. The first call loads the last saved state. An empty file, a read error or
     * a parse error gives an empty manager instead.
     */
    public static synchronized AvailabilityManager getInstance() {
        if (instance == null) {
            //get instance from file
            try {
                Gson gson = new Gson();
                String path = FileUtil.readStringFromFile(fileDir, fileName);
                LogUtils.LOGD("AvailabilityManager path = " + path);
                if (!TextUtils.isEmpty(path)) {
                    instance = gson.fromJson(path, AvailabilityManager.class);
                }
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }
        }
        if (instance == null) {
            LogUtils.LOGW("AvailabilityManager getInstance, get instance from path failed");
            instance = new AvailabilityManager();
        }

        return instance;
    }

    /**
     * Updates the live connector first, then the map, then writes the file, and always returns
     * true. With id 0 the map is cleared before refilling, so ids no longer reported by
     * getAllConnectors drop out; null entries are skipped.
     */
    public Boolean setAvailabilityByConnectorId(long connectorId, AvailabilityType availabilityType) {
        if (0 == connectorId) {
            availabilityMap.clear();
            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                if (connector != null) {
                    connector.setAvailabilityType(availabilityType);
                    availabilityMap.put(connector.getConnectorId(), availabilityType);
                }
            }
            save();
        } else {
            ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAvailabilityType(availabilityType);
            availabilityMap.put(connectorId, availabilityType);
            save();
        }
        return true;
    }

    /**
     * Leaves the same state as a single setAvailabilityByConnectorId call with the same arguments,
     * and always returns true.
     */
    public Boolean setScheduleByConnectorId(long connectorId, AvailabilityType availabilityType) {

        setAvailabilityByConnectorId(connectorId, availabilityType);
        if (0 == connectorId) {
            availabilityMap.clear();
            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                if (connector != null) {
                    connector.setAvailabilityType(availabilityType);
                    availabilityMap.put(connector.getConnectorId(), availabilityType);
                }
            }
            save();
        } else {
            ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAvailabilityType(availabilityType);
            availabilityMap.put(connectorId, availabilityType);
            save();
        }
        return true;
    }


    /**
     * Returns the stored type for the id, or null when none is stored. Id 0 has an entry only if
     * some connector itself reports id 0, because a call with id 0 stores the per-connector ids.
     */
    public AvailabilityType getAvailabilityByConnectorId(long connectorId) {
        if (availabilityMap == null) {
            return null;
        }
        AvailabilityType availabilityType = availabilityMap.get(connectorId);
        if (availabilityType != null) {
            return availabilityType;
        }
        return null;
    }

    /**
     * Serializes the whole manager, so every call rewrites the file with all entries. The local
     * named path holds the JSON text, not a file location.
     */
    public void save() {
        Gson gson = new Gson();
        String path = gson.toJson(this);
        FileUtil.writeStringToFile(fileDir, fileName, path);
    }
}
