/*
 * Opens the single Room database file that holds t_charging_record and upgrades older files to
 * schema version 4. getDatabase builds the instance lazily under a class lock, using the
 * application context from BaseApplication. The Migration constants add the columns each version
 * introduced, and on open Room checks the result against the expected schema in
 * ChargingRecordDatabase_Impl. Main-thread queries are allowed, so callers may use the DAO from
 * any thread.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

/**
 * 充电记录数据库
 */

@Database(entities = {ChargingRecord.class}, version = 4)
public abstract class ChargingRecordDatabase extends RoomDatabase {

    public static final String TAG = "ChargingRecordDatabase";
    //数据库保存的完整路径
    public static final String DB_SAVE_FULL_PATH = GlobalValue.FILE_ROOT_PATH + "Record/ChargingRecord";

    // Volatile, so a thread that sees a non-null value also sees a fully built database. The
    // unlocked first check in getDatabase relies on this.
    private static volatile ChargingRecordDatabase INSTANCE;

    public abstract ChargingRecordDao getChargingRecordDao();

    // The second null check inside the lock stops two threads that both saw null from each
    // building a database on the same file.
    public static ChargingRecordDatabase getDatabase() {

        if (INSTANCE == null) {
            synchronized (ChargingRecordDatabase.class) {
                if (INSTANCE == null) {

                    // Room opens the file named by DB_SAVE_FULL_PATH and chains the registered
                    // migrations to reach version 4. A version-2 file runs 2→3 then 3→4, and a
                    // version-1 file can go straight through 1→4. Since no destructive fallback is
                    // set, a version with no path fails to open.
                    INSTANCE = Room.databaseBuilder(BaseApplication.getInstance(), ChargingRecordDatabase.class, DB_SAVE_FULL_PATH)
                            .addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_1_3).addMigrations(MIGRATION_1_4)
                            .addMigrations(MIGRATION_3_4)
                            .allowMainThreadQueries()
                            .build();

                }
            }
        }
        return INSTANCE;
    }

    //MIGRATION_1_2=数据库版本号由1升级到2
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            LogUtils.LOGI(TAG, "migrate startVersion=" + startVersion + "endVersion=" + endVersion);

            // Both version-2 columns are added as nullable. This matches the boxed Integer and
            // String fields and their notNull false entries in the schema check.
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN authType INTEGER");  //用于存放该笔充电记录所对应的授权类型
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN postransId TEXT");  //用于存放该笔充电记录所对应的posTransId
        }
    };

    //数据库版本3新增transIdLocal字段
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            LogUtils.LOGI(TAG, "migrate startVersion=" + startVersion + "endVersion=" + endVersion);
            // Existing rows get null transIdLocal, which the unpaid and lookup queries treat as no
            // local order id.
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN transIdLocal TEXT");
        }
    };

    //数据库版本4新增postransMethod、posPurchaseAmount字段
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            LogUtils.LOGI(TAG, "migrate startVersion=" + startVersion + "endVersion=" + endVersion);
            // Each ALTER adds one nullable column. Its type must stay the one the entity maps to,
            // or schema validation fails after the upgrade.
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN postransMethod TEXT");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN posPurchaseAmount INTEGER");
        }
    };


    // Runs the 1→2 and 2→3 statements in one step. Any change to a column here must also be made
    // in the chained migrations, so that files upgraded by either route pass the same schema
    // check.
    static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            LogUtils.LOGI(TAG, "migrate startVersion=" + startVersion + "endVersion=" + endVersion);
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN authType INTEGER");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN postransId TEXT");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN transIdLocal TEXT");
        }
    };

    // Adds all five columns introduced after version 1 in one step. It must stay equal to running
    // 1→2, 2→3 and 3→4 in order.
    static final Migration MIGRATION_1_4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            LogUtils.LOGI(TAG, "migrate startVersion=" + startVersion + "endVersion=" + endVersion);
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN authType INTEGER");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN postransId TEXT");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN transIdLocal TEXT");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN postransMethod TEXT");
            database.execSQL("ALTER TABLE t_charging_record ADD COLUMN posPurchaseAmount INTEGER");
        }
    };

}
