/*
 * Room entity for one row of t_certificate_record: where an installed certificate file lives, its
 * type, and the four values that identify it, which CertificateRecordDao matches together. Room
 * maps each field to a column of the same name through these get/set pairs.
 */
package com.melrivia.chargermanagerlib.db.certificates;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 证书记录数据库表
 */
@Entity(tableName = "t_certificate_record")
public class CertificateRecord {
    /**
     * Boxed Long so a new record can carry null: the insert binds NULL, SQLite's AUTOINCREMENT
     * picks the id, and the DAO's insert returns it. Update finds the row by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    //证书文件所在目录（以分隔符结尾）
    private String filePath;

    //证书文件名
    private String fileName;

    //哈希算法
    private String hashAlgorithm;

    //证书序列号
    private String serialNumber;

    //颁发者名称哈希
    private String issuerNameHash;

    //颁发者公钥哈希
    private String issuerKeyHash;

    //证书类型：CentralSystemRootCertificate、ManufacturerRootCertificate、ChargerPoint
    private String certificateType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIssuerNameHash() {
        return issuerNameHash;
    }

    public void setIssuerNameHash(String issuerNameHash) {
        this.issuerNameHash = issuerNameHash;
    }

    public String getIssuerKeyHash() {
        return issuerKeyHash;
    }

    public void setIssuerKeyHash(String issuerKeyHash) {
        this.issuerKeyHash = issuerKeyHash;
    }

    public String getCertificateType() {
        return certificateType;
    }

    /**
     * Any string is accepted, but the type queries compare with SQL =, which is case-sensitive for
     * TEXT by default, so a different spelling or case counts as a different type.
     */
    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    @Override
    public String toString() {
        // Prints every field, with null ones shown as the text null.
        return "CertificateRecord{" +
                "id=" + id +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", hashAlgorithm='" + hashAlgorithm + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", issuerNameHash='" + issuerNameHash + '\'' +
                ", issuerKeyHash='" + issuerKeyHash + '\'' +
                ", certificateType='" + certificateType + '\'' +
                '}';
    }
}
