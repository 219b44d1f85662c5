/*
 * Declares the queries on t_charging_record, which ChargingRecordDatabase serves through
 * getChargingRecordDao. They cover lookups by connector, transaction id, auth type and local
 * transaction id, a paged list sorted by start time, unpaid filters, a row count and a purge by
 * start time, all over the columns of ChargingRecord.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 操作充电记录数据库表的接口
 */
@Dao
public interface ChargingRecordDao {

    /**
     * Returns the SQLite row id given to the new row, which is the record's id.
     */
    @Insert
    Long insert(ChargingRecord chargingRecord);

    /**
     * Matches the row by primary key id and returns the number of rows changed, which is 0 when no
     * row has that id.
     */
    @Update
    Integer update(ChargingRecord chargingRecord);

    //本地查询某把充电枪的充电记录
    @Query("SELECT * FROM t_charging_record where connectorId = :connectorId")
    List<ChargingRecord> queryByconnectorId(long connectorId);

    //查询单一条充电记录，用于订单对单一充电枪的处理
    @Query("SELECT * FROM t_charging_record where connectorId = :connectorId")
    ChargingRecord queryOneByconnectorId(long connectorId);

    @Query("DELETE from t_charging_record;")
    void deleteAll();

    @Query("SELECT * FROM t_charging_record")
    List<ChargingRecord> queryAll();

    /**
     * SQLite's "LIMIT a,b" skips a rows and returns up to b, in ascending start time. For example,
     * offset 20 and limit 10 give the 21st to 30th rows by start time, with null start times
     * first.
     */
    @Query("SELECT * FROM t_charging_record order by startChargingTime limit :offset,:limit")
    List<ChargingRecord> queryRecords(int offset, int limit);

    //未支付：支付状态既不是SUCCESS也不是FAILED
    @Query("select * from t_charging_record where paymentStatus is null or (paymentStatus != 'SUCCESS' and paymentStatus != 'FAILED')")
    List<ChargingRecord> queryUnpaidRecords();

    @Query("SELECT * FROM t_charging_record where transactionId = :transactionId")
    List<ChargingRecord> queryByTransactionId(long transactionId);

    /**
     * The explicit "is null" test is needed because paymentStatus != 'SUCCESS' gives null, not
     * true, when the status is null. So null or 'PENDING' counts as unpaid, while 'SUCCESS' or
     * 'FAILED' does not.
     */
    @Query("select * from t_charging_record where (paymentStatus is null or (paymentStatus != 'SUCCESS' and paymentStatus != 'FAILED')) and authType =:authType")
    List<ChargingRecord> queryAuthTypeUnpaidRecords(int authType);

    /**
     * Same filter as above, but Room returns only the first matching row, or null when none match.
     */
    @Query("select * from t_charging_record where (paymentStatus is null or (paymentStatus != 'SUCCESS' and paymentStatus != 'FAILED')) and authType =:authType")
    ChargingRecord querySingleAuthTypeUnpaidRecords(int authType);

    /**
     * Uses the same unpaid test, limited to one connector, and returns the first matching row or
     * null.
     */
    @Query("select * from t_charging_record where (paymentStatus is null or (paymentStatus != 'SUCCESS' and paymentStatus != 'FAILED')) and connectorId =:connectorId")
    ChargingRecord querySingleGunUnpaidRecords(int connectorId);

    /**
     * LIMIT 1 yields at most one row. A null argument matches nothing, since "= NULL" is never
     * true.
     */
    @Query("select * from t_charging_record where transIdLocal =:transIdLocal limit 1")
    ChargingRecord queryByTransIdLocal(String transIdLocal);

    @Query("select * from t_charging_record where  transIdLocal =:transIdLocal limit 1")
    ChargingRecord querySingleGunTransIdUnpaidRecords(String transIdLocal);


    /**
     * Counts every row, paid or not.
     */
    @Query("SELECT count(*) FROM t_charging_record")
    int getRecordCount();

    /**
     * The timestamp uses the same milliseconds as startChargingTime. With a cutoff of 1000, a row
     * starting at 999 is deleted and one starting at 1000 is kept.
     */
    @Query("delete from t_charging_record where startChargingTime < :timestamp")
    void deleteEarly(long timestamp);

}
