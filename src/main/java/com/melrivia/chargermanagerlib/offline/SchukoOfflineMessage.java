/*
 * Holds one queued offline message: its type, the Schuko socket data and, for meter values, the
 * reading context. It can copy itself through Java serialization, and the manager relies on that
 * copy so a queued message is independent of the caller's objects.
 */
package com.melrivia.chargermanagerlib.offline;

import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class SchukoOfflineMessage implements Serializable {
    private OffLineMessageType type;
    private MeterValueReadingContext meterValueReadingContext;
    private Schuko schuko;

    public OffLineMessageType getType() {
        return type;
    }

    public void setType(OffLineMessageType type) {
        this.type = type;
    }

    public Schuko getSchuko() {
        return schuko;
    }

    public void setSchuko(Schuko schuko) {
        this.schuko = schuko;
    }

    public MeterValueReadingContext getMeterValueReadingContext() {
        return meterValueReadingContext;
    }

    public void setMeterValueReadingContext(MeterValueReadingContext meterValueReadingContext) {
        this.meterValueReadingContext = meterValueReadingContext;
    }

    /**
     * Copies the object by writing it to an in-memory byte array with ObjectOutputStream and
     * reading it back. Every object it refers to must be Serializable, or writeObject throws
     * NotSerializableException. Each stream is closed in its own try, so a failed close is only
     * printed and does not skip the others.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream io = new ObjectInputStream(bi);
        Object o = io.readObject();
        try {
            bo.close();
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        try {
            oo.close();
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        try {
            bi.close();
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        try {
            io.close();
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // Used in the manager's log lines, so it includes the Schuko and the reading context as
        // well as the type.
        return "OfflineMessage{" +
                "type=" + type +
                ", meterValueReadingContext=" + meterValueReadingContext +
                ", schuko=" + schuko +
                '}';
    }
}
