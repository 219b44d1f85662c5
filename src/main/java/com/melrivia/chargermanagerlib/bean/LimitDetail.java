/*
 * Holds one charging limit, a rate in watts or amps with an optional minimum rate and phase count,
 * plus null-tolerant static comparisons. equal treats two nulls as equal and any null limit or
 * unit as unequal, compares limits numerically, and requires each optional field to be absent on
 * both sides or equal on both.
 */
package com.melrivia.chargermanagerlib.bean;

import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;

import java.io.Serializable;
import java.math.BigDecimal;

public class LimitDetail implements Serializable {
    /**
     * Defaults to watts; equal never matches a null unit, even against another null.
     */
    public ChargingRateUnitType unitType = ChargingRateUnitType.W;
    public Double limit;                        // > 0: 表示允许以AMP/W为单位进行充电
    public Double minChargingRate = null;       // > 0: 表示充电时不应低于这个值
    public Integer numberPhases = null;

    public static boolean equal(LimitDetail data1, LimitDetail data2) {

        if (data1 == null && data2 == null) {
            return true;
        }
        if (data1 == null) {
            return false;
        }
        if (data2 == null) {
            return false;
        }

        if (data1.limit == null || data2.limit == null || data1.unitType == null || data2.unitType == null) {
            return false;
        }

        // Converting each Double to an exact BigDecimal makes 0.0 and -0.0 compare equal, while a
        // NaN or infinite limit makes the constructor throw NumberFormatException.
        if (!(new BigDecimal(data1.limit).compareTo(new BigDecimal(data2.limit)) == 0)) {
            return false;
        }

        if (!data1.unitType.equals(data2.unitType)) {
            return false;
        }

        if (data1.numberPhases != null && data2.numberPhases != null) {
            if (!data1.numberPhases.equals(data2.numberPhases)) {
                return false;
            }
        } else if (data1.numberPhases != null || data2.numberPhases != null) {
            return false;
        }

        // Unlike limit, this uses Double.equals, so -0.0 differs from 0.0 and NaN equals NaN.
        if (data1.minChargingRate != null && data2.minChargingRate != null) {
            if (!data1.minChargingRate.equals(data2.minChargingRate)) {
                return false;
            }
        } else if (data1.minChargingRate != null || data2.minChargingRate != null) {
            return false;
        }

        return true;
    }

    /**
     * Null-safe Long equality: both null gives true, one null gives false, and otherwise values
     * are compared, so two separately boxed 5L values match.
     */
    public static boolean Integerequal(Long integer1, Long integer2) {

        if (integer1 == null && integer2 == null) {
            return true;
        }
        if (integer1 == null) {
            return false;
        }
        if (integer2 == null) {
            return false;
        }

        return integer1.equals(integer2);
    }

    @Override
    public String toString() {
        return "LimitDetail{" +
                "unitType=" + unitType +
                ", limit=" + limit +
                ", minChargingRate=" + minChargingRate +
                ", numberPhases=" + numberPhases +
                '}';
    }
}
