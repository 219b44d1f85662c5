/*
 * Concrete Room database behind ChargingRecordDatabase: it creates, opens and validates the SQLite
 * file and lazily builds the DAO implementation. createOpenHelper wires a RoomOpenHelper delegate.
 * Its createAllTables runs for a new file, the builder's migrations run for an older one, and
 * onValidateSchema then compares the live table with the 21 columns the entity expects. onOpen
 * starts change tracking before user callbacks run, and clearAllTables empties the table and
 * compacts the file.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChargingRecordDatabase_Impl extends ChargingRecordDatabase {
  // Written once under the instance lock in getChargingRecordDao. Volatile lets the lock-free fast
  // path see the finished object.
  private volatile ChargingRecordDao _chargingRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 4 must equal the @Database version. The first hash string is the value
    // createAllTables stores in room_master_table, and RoomOpenHelper compares the stored value
    // with it when opening an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Builds the version-4 table directly for a new file, so no migration runs on it. The
        // columns and types must equal what the migrations produce from older versions.
        // chargingTimeSecond is the only NOT NULL column because its field is a primitive long.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_charging_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `transactionId` INTEGER, `transIdLocal` TEXT, `connectorId` INTEGER, `connectorType` TEXT, `idTag` TEXT, `orderId` TEXT, `cost` REAL, `paymentStatus` TEXT, `meterStart_Wh` REAL, `meterStop_Wh` REAL, `energy_Wh` REAL, `startChargingTime` INTEGER, `stopChargingTime` INTEGER, `description` TEXT, `chargingTimeSecond` INTEGER NOT NULL, `stopReason` TEXT, `authType` INTEGER, `postransId` TEXT, `postransMethod` TEXT, `posPurchaseAmount` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at one row, and that row is the
        // value checked on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '445c3be88148d795c68232f72a8b7c80')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the data table and then notifies each registered callback that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `t_charging_record`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection and sets up change tracking on it before notifying callbacks,
        // so the callbacks already run against a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations are applied and removes any FTS sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema. Each Column gives its name, SQL type, NOT NULL flag, position in the
        // primary key (1 for id, 0 otherwise) and default value. The capacity of 21 equals the
        // number of columns listed.
        final HashMap<String, TableInfo.Column> _columnsTChargingRecord = new HashMap<String, TableInfo.Column>(21);
        _columnsTChargingRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("transIdLocal", new TableInfo.Column("transIdLocal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("connectorId", new TableInfo.Column("connectorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("connectorType", new TableInfo.Column("connectorType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("idTag", new TableInfo.Column("idTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("cost", new TableInfo.Column("cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("paymentStatus", new TableInfo.Column("paymentStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("meterStart_Wh", new TableInfo.Column("meterStart_Wh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("meterStop_Wh", new TableInfo.Column("meterStop_Wh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("energy_Wh", new TableInfo.Column("energy_Wh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("startChargingTime", new TableInfo.Column("startChargingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("stopChargingTime", new TableInfo.Column("stopChargingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only NOT NULL entry. If an upgrade left this column nullable, the comparison below
        // would fail.
        _columnsTChargingRecord.put("chargingTimeSecond", new TableInfo.Column("chargingTimeSecond", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("stopReason", new TableInfo.Column("stopReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("authType", new TableInfo.Column("authType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("postransId", new TableInfo.Column("postransId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("postransMethod", new TableInfo.Column("postransMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargingRecord.put("posPurchaseAmount", new TableInfo.Column("posPurchaseAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTChargingRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTChargingRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTChargingRecord = new TableInfo("t_charging_record", _columnsTChargingRecord, _foreignKeysTChargingRecord, _indicesTChargingRecord);
        // Reads the live table from the file, whether it was just created or just migrated.
        final TableInfo _existingTChargingRecord = TableInfo.read(_db, "t_charging_record");
        // Any difference in columns, types, nullability, key, foreign keys or indices makes the
        // result invalid. For example, a version-3 file upgraded without posPurchaseAmount would
        // show 20 columns under Found, and the database would not open.
        if (! _infoTChargingRecord.equals(_existingTChargingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_charging_record(com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord).\n"
                  + " Expected:\n" + _infoTChargingRecord + "\n"
                  + " Found:\n" + _existingTChargingRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "445c3be88148d795c68232f72a8b7c80", "8867d5129af6ccb02539ab6e434bc634");
    // Passes the configured name and this callback to the factory supplied by the builder, which
    // opens the actual file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only t_charging_record is observed, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_charging_record");
  }

  @Override
  public void clearAllTables() {
    // Rows are deleted inside a transaction. The finally block still ends it, checkpoints the
    // write-ahead log and runs VACUUM. SQLite does not allow VACUUM inside a transaction, so it is
    // skipped when the caller holds an outer one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_charging_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, as reported by ChargingRecordDao_Impl.
    _typeConvertersMap.put(ChargingRecordDao.class, ChargingRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are used; upgrades come only from the Migration objects added in
    // ChargingRecordDatabase.getDatabase.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list because every version step is covered by hand-written migrations.
    return Arrays.asList();
  }

  @Override
  public ChargingRecordDao getChargingRecordDao() {
    // Lock-free fast path once the DAO exists. Otherwise the second null check under the lock
    // keeps a single DAO even if two threads arrive together.
    if (_chargingRecordDao != null) {
      return _chargingRecordDao;
    } else {
      synchronized(this) {
        if(_chargingRecordDao == null) {
          _chargingRecordDao = new ChargingRecordDao_Impl(this);
        }
        return _chargingRecordDao;
      }
    }
  }
}
