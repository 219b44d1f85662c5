/*
 * Serializable holder for one offline message: its kind, a meter reading context and the connector
 * it concerns. deepClone copies the whole object graph by writing it with Java serialization and
 * reading it back, so the copy shares no referenced objects with the original.
 */
package com.melrivia.chargermanagerlib.offline;

import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class OfflineMessage implements Serializable {

    /**
     * 离线消息类型
     */
    private OffLineMessageType type;
    /**
     * 计量数据对象
     */
    private MeterValueReadingContext meterValueReadingContext;

    /**
     * 充电枪信息
     */
    private Connector connector;

    public OffLineMessageType getType() {
        return type;
    }

    public void setType(OffLineMessageType type) {
        this.type = type;
    }

    public Connector getConnector() {
        return connector;
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }

    public MeterValueReadingContext getMeterValueReadingContext() {
        return meterValueReadingContext;
    }

    public void setMeterValueReadingContext(MeterValueReadingContext meterValueReadingContext) {
        this.meterValueReadingContext = meterValueReadingContext;
    }

    /**
     * The round trip needs every non-transient field value to be Serializable; a Connector or
     * MeterValueReadingContext that is not makes writeObject throw NotSerializableException. The
     * result is an Object that callers must cast to OfflineMessage.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        //将对象写入流中，再读出副本
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        oos.writeObject(this);
        ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object o = ois.readObject();
        // Each stream is closed in its own try, so a failed close is only printed and does not
        // stop the other closes or the return of the copy.
        try {
            bao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Relies on the toString of MeterValueReadingContext and Connector; null fields print as null.
     */
    @Override
    public String toString() {
        return "OfflineMessage{" +
                "type=" + type +
                ", meterValueReadingContext=" + meterValueReadingContext +
                ", connector=" + connector +
                '}';
    }
}
