/*
 * Holds one time window, a start and an end as hour and minute, together with its electricity fee
 * and service fee, and passes it between Android components as a Parcelable. The public
 * constructor leaves id at 0. The Parcel constructor and writeToParcel move all seven fields in
 * one fixed order, and CREATOR calls that constructor to rebuild the bean.
 */
package com.melrivia.chargermanagerlib.settings.ScreenFan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlScreenFanBean implements Parcelable {
    public int id;
    //开始小时
    public int startHour;
    //开始分钟
    public int startMinute;
    //结束小时
    public int endHour;
    //结束分钟
    public int endMinute;
    //电费
    public double electricityFee;
    //服务费
    public double serviceFee;

    /**
     * id is not set here, so it stays 0 until a caller assigns it, and that 0 is still written to
     * the Parcel.
     */
    public ControlScreenFanBean(int startHour, int startMinute, int endHour, int endMinute,double electricityFee,double serviceFee) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.electricityFee = electricityFee;
        this.serviceFee = serviceFee;
    }

    /**
     * Reads must follow the order in writeToParcel exactly: five ints (id, startHour, startMinute,
     * endHour, endMinute), then electricityFee and serviceFee as doubles. A new field has to be
     * added at the same position in both methods.
     */
    protected ControlScreenFanBean(Parcel in) {
        id = in.readInt();
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        electricityFee = in.readDouble();
        serviceFee = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeDouble(electricityFee);
        dest.writeDouble(serviceFee);
    }

    public static final Creator<ControlScreenFanBean> CREATOR = new Creator<ControlScreenFanBean>() {
        @Override
        public ControlScreenFanBean createFromParcel(Parcel in) {
            return new ControlScreenFanBean(in);
        }

        @Override
        public ControlScreenFanBean[] newArray(int size) {
            return new ControlScreenFanBean[size];
        }
    };
}
