/*
 * Room DAO for certificate records: insert, update by id, lookups by type or by the four
 * identifying values, and delete by id.
 */
package com.melrivia.chargermanagerlib.db.certificates;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 操作证书记录数据库表的接口
 */
@Dao
public interface CertificateRecordDao {

    /**
     * Returns the id that SQLite gave the new row.
     */
    @Insert
    Long insert(CertificateRecord certificateRecord);

    /**
     * Returns how many rows changed: 1 if a row with the record's id exists, 0 otherwise.
     */
    @Update
    Integer update(CertificateRecord certificateRecord);

    /**
     * No ORDER BY, so row order is left to SQLite.
     */
    @Query("SELECT * FROM t_certificate_record where certificateType = :certificateType")
    List<CertificateRecord> queryRecordByCertificateType(String certificateType);

    //按id正序（先安装的在前）
    @Query("SELECT * FROM t_certificate_record where certificateType = :certificateType order by id asc")
    List<CertificateRecord> queryRecordsByTypeA(String certificateType);

    //按id逆序（最新安装的在前）
    @Query("SELECT * FROM t_certificate_record where certificateType = :certificateType order by id desc")
    List<CertificateRecord> queryRecordsByTypeD(String certificateType);

    /**
     * All four values must match. A null argument is compared with = and so matches no row.
     */
    @Query("SELECT * FROM t_certificate_record where issuerNameHash = :issuerNameHash and issuerKeyHash = :issuerKeyHash and hashAlgorithm = :hashAlgorithm and serialNumber = :serialNumber")
    List<CertificateRecord> queryRecordsAllParams(String issuerNameHash, String issuerKeyHash, String hashAlgorithm, String serialNumber);

    @Query("DELETE FROM t_certificate_record where id = :id")
    void deleteSingleById(long id);
}
