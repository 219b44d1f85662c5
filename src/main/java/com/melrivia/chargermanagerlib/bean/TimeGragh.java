/*
 * Describes one time window from from to to, tagged with an optional gun id, customer id, list of
 * Long-to-Long maps and a LimitDetail. Constructors fill different subsets of the fields and leave
 * the rest null. The copy constructor copies references, so the copy and its source share the same
 * Calendar, list and LimitDetail objects. toString prints both bounds through one lazily built
 * formatter shared by all instances.
 */
package com.melrivia.chargermanagerlib.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimeGragh implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Static, so it is not serialized; built on the first toString and used only under the class
     * lock because SimpleDateFormat is not thread-safe.
     */
    static SimpleDateFormat sdf;
    public Calendar from;
    public Calendar to;
    public List<HashMap<Long, Long>> gunIdproId;
    public Long gunId = null;
    public Integer custmId = null;
    public LimitDetail limitDetail = null;

    public TimeGragh() {

    }

    public TimeGragh(Calendar from, Calendar to, List<HashMap<Long, Long>> gunIdproId) {
        this.from = from;
        this.to = to;
        this.gunIdproId = gunIdproId;
    }

    public TimeGragh(Calendar from, Calendar to) {
        this.from = from;
        this.to = to;
    }

    public TimeGragh(Calendar from, Calendar to, LimitDetail limitDetail) {
        this.from = from;
        this.to = to;
        this.limitDetail = limitDetail;
    }

    public TimeGragh(Calendar from, Calendar to, Long gunId, LimitDetail limitDetail) {
        this.from = from;
        this.to = to;
        this.gunId = gunId;
        this.limitDetail = limitDetail;
    }

    public TimeGragh(TimeGragh tmp) {
        this.from = tmp.from;
        this.to = tmp.to;
        this.gunIdproId = tmp.gunIdproId;
        this.gunId = tmp.gunId;
        this.limitDetail = tmp.limitDetail;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public List<HashMap<Long, Long>> getGunIdproId() {
        return gunIdproId;
    }

    public void setGunIdproId(List<HashMap<Long, Long>> gunIdproId) {
        this.gunIdproId = gunIdproId;
    }

    /**
     * Accessor pair exposing limitDetail under the name gunIdproDetail.
     */
    public LimitDetail getGunIdproDetail() {
        return limitDetail;
    }

    public void setGunIdproDetail(LimitDetail gunIdproDetail) {
        this.limitDetail = gunIdproDetail;
    }

    public Long getGunId() {
        return gunId;
    }

    public void setGunId(Long gunId) {
        this.gunId = gunId;
    }

    public Integer getCustmId() {
        return custmId;
    }

    public void setCustmId(Integer custmId) {
        this.custmId = custmId;
    }

    @Override
    public String toString() {
        // The class lock serializes every toString across all instances, covering both lazy
        // creation and each format call.
        synchronized (TimeGragh.class) {
            if (sdf == null) {
                sdf = new SimpleDateFormat();
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
            }

            return "TimeGragh{" +
                    ", gunId=" + gunId +
                    ", from=" + (from == null ? "null" : (from.getTimeInMillis() + "_" + sdf.format(from.getTime()))) +
                    ", to=" + (to == null ? "null" : (to.getTimeInMillis() + "_" + sdf.format(to.getTime()))) +
                    ", gunIdproId=" + gunIdproId +
                    ", limitDetail=" + limitDetail +
                    '}';
        }
    }


}
