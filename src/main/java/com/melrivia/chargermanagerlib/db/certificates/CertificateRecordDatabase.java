/*
 * Room database holding only CertificateRecord, at schema version 1. getDatabase builds it lazily
 * and then returns the same instance for the rest of the process.
 */
package com.melrivia.chargermanagerlib.db.certificates;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;

/**
 * 证书记录数据库
 */
@Database(entities = {CertificateRecord.class}, version = 1)
public abstract class CertificateRecordDatabase extends RoomDatabase {

    public static final String TAG = "CertificateRecordDatabase";
    //数据库保存的完整路径
    public static final String DB_SAVE_FULL_PATH = GlobalValue.FILE_ROOT_PATH + "Record/CertificateRecord";

    private static volatile CertificateRecordDatabase INSTANCE;

    public abstract CertificateRecordDao getCertificateRecordDao();

    public static CertificateRecordDatabase getDatabase() {

        // Double-checked lock: the volatile field lets callers skip the lock once it is set, and
        // the second check inside the lock stops two threads from both building it.
        if (INSTANCE == null) {
            synchronized (CertificateRecordDatabase.class) {
                if (INSTANCE == null) {
                    // Needs BaseApplication.onCreate to have run so getInstance is set. The full
                    // path serves as the database name, and allowMainThreadQueries lets the DAO be
                    // called on the main thread.
                    INSTANCE = Room.databaseBuilder(BaseApplication.getInstance(), CertificateRecordDatabase.class, DB_SAVE_FULL_PATH)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
