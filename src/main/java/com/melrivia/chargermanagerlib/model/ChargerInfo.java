/*
 * Holds one charger's state as a Serializable object graph: the home meter, the status register,
 * the connector and Schuko lists, the current connector and three temperatures. Only the meter and
 * register are created up front; the lists and current connector stay null until set, which is why
 * the count and lookup methods check for null. deepClone gives an independent copy by serializing
 * the whole graph, so every object it references must be Serializable.
 */
package com.melrivia.chargermanagerlib.model;

import com.melrivia.chargercorelib.model.ChargerStatusRegister;
import com.melrivia.chargercorelib.model.MeterInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.LinkedList;

public class ChargerInfo implements Serializable {

    private MeterInfo homeMeter;

    /**
     * 充电机状态寄存器
     */
    private ChargerStatusRegister chargerStatusRegister;

    /**
     * 所有的connector
     */
    private LinkedList<Connector> allConnectors;

    /**
     * 所有的schuko
     */
    private LinkedList<Schuko> allSchukos;

    /**
     * 当前充电start的connector
     */
    private Connector currentConnector;

    private float airInletTemperature;
    private float airOutletTemperature;
    private float boxMaximumTemperature;

    /**
     * Lists and currentConnector are left null here, so their getters may return null until the
     * setters run.
     */
    public ChargerInfo() {
        homeMeter = new MeterInfo();
        chargerStatusRegister = new ChargerStatusRegister();
    }

    public LinkedList<Schuko> getAllSchukos() {
        return allSchukos;
    }

    public void setAllSchukos(LinkedList<Schuko> allSchukos) {
        this.allSchukos = allSchukos;
    }

    /**
     * Linear scan returning the first Schuko whose id matches; returns null when the list is unset
     * or empty, or when nothing matches.
     */
    public Schuko getSchukoBySchukoId(int schukoId) {
        if (allSchukos == null || allSchukos.size() == 0) {
            return null;
        }

        for (Schuko schuko : allSchukos) {
            if (schuko.getSchukoId() == schukoId) {
                return schuko;
            }
        }

        return null;
    }

    /**
     * An unset list counts as zero, so callers need no null check.
     */
    public int getSchukoTotal() {
        if (allSchukos == null) {
            return 0;
        }
        return allSchukos.size();
    }

    public int getConnectorTotal() {
        if (allConnectors == null) {
            return 0;
        }
        return allConnectors.size();
    }
    public LinkedList<Connector> getAllConnectors() {
        return allConnectors;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here too.
     */
    public void setAllConnectors(LinkedList<Connector> allConnectors) {
        this.allConnectors = allConnectors;
    }

    public Connector getCurrentConnector() {
        return currentConnector;
    }

    public void setCurrentConnector(Connector currentConnector) {
        this.currentConnector = currentConnector;
    }

    public ChargerStatusRegister getChargerStatusRegister() {
        return chargerStatusRegister;
    }

    public void setChargerStatusRegister(ChargerStatusRegister chargerStatusRegister) {
        this.chargerStatusRegister = chargerStatusRegister;
    }

    /**
     * Writes this object into an in-memory byte array and reads it back, yielding a new
     * ChargerInfo with its own copies of every referenced object; the caller must cast the
     * returned Object. It fails with NotSerializableException if any reachable object is not
     * Serializable.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);

        // 从流里读回来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        Object result = oi.readObject();

        // Streams are closed only after readObject has built the copy, and each close is wrapped
        // separately so one failure does not skip the rest.
        try {
            bo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            oo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public MeterInfo getHomeMeter() {
        return homeMeter;
    }

    public void setHomeMeter(MeterInfo homeMeter) {
        this.homeMeter = homeMeter;
    }

    public float getAirInletTemperature() {
        return airInletTemperature;
    }

    public void setAirInletTemperature(float airInletTemperature) {
        this.airInletTemperature = airInletTemperature;
    }

    public float getAirOutletTemperature() {
        return airOutletTemperature;
    }

    public void setAirOutletTemperature(float airOutletTemperature) {
        this.airOutletTemperature = airOutletTemperature;
    }

    public float getBoxMaximumTemperature() {
        return boxMaximumTemperature;
    }

    public void setBoxMaximumTemperature(float boxMaximumTemperature) {
        this.boxMaximumTemperature = boxMaximumTemperature;
    }

    /**
     * The three temperature fields are left out of this text.
     */
    @Override
    public String toString() {
        return "ChargerInfo{" +
                "homeMeter=" + homeMeter +
                ", chargerStatusRegister=" + chargerStatusRegister +
                ", allConnectors=" +allConnectors +
                ", allSchukos=" +allSchukos +
                ", currentConnector=" +currentConnector +
                '}';
    }
}
