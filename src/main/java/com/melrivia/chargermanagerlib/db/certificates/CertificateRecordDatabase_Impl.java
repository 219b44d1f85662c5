/*
 * Supplies Room with what it needs to open the certificate database. An open helper's delegate
 * creates the table, records the schema identity hash and checks the live table against the
 * expected columns on each open. There is also an invalidation tracker for the one table and a
 * lazily created DAO. Room calls createOpenHelper and createInvalidationTracker itself, and the
 * delegate's callbacks fire as the database is opened.
 */
package com.melrivia.chargermanagerlib.db.certificates;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/**
 * What Room's compiler would generate for CertificateRecordDatabase, written in the form of
 * ChargingRecordDatabase_Impl. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CertificateRecordDatabase_Impl extends CertificateRecordDatabase {
  // volatile so that the double-checked lock in getCertificateRecordDao publishes a fully built
  // DAO.
  private volatile CertificateRecordDao _certificateRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches @Database(version = 1). A version change needs a migration, or
    // Room will not open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must stay in step with CertificateRecord's fields, the columns in onValidateSchema and
        // the identity hash, or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_certificate_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT, `fileName` TEXT, `hashAlgorithm` TEXT, `serialNumber` TEXT, `issuerNameHash` TEXT, `issuerKeyHash` TEXT, `certificateType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares with the first hash passed after
        // the delegate; a mismatch stops the database from opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74de35feb58ceb282bfccbca8d444b11')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Run by a destructive migration; after the drop, each registered callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `t_certificate_record`");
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
        // The database is stored and invalidation tracking set up before user callbacks run, so
        // they see a ready database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTCertificateRecord = new HashMap<String, TableInfo.Column>(8);
        // notNull false and primary-key position 1: id is the only key column and may be null when
        // bound. Position 0 on the other columns means they are not part of the key.
        _columnsTCertificateRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("hashAlgorithm", new TableInfo.Column("hashAlgorithm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("issuerNameHash", new TableInfo.Column("issuerNameHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("issuerKeyHash", new TableInfo.Column("issuerKeyHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCertificateRecord.put("certificateType", new TableInfo.Column("certificateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCertificateRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCertificateRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCertificateRecord = new TableInfo("t_certificate_record", _columnsTCertificateRecord, _foreignKeysTCertificateRecord, _indicesTCertificateRecord);
        // Reads the table as SQLite has it. Any difference in columns, types, keys, foreign keys
        // or indices fails validation, and the result carries the expected and found descriptions.
        final TableInfo _existingTCertificateRecord = TableInfo.read(_db, "t_certificate_record");
        if (! _infoTCertificateRecord.equals(_existingTCertificateRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_certificate_record(com.melrivia.chargermanagerlib.db.certificates.CertificateRecord).\n"
                  + " Expected:\n" + _infoTCertificateRecord + "\n"
                  + " Found:\n" + _existingTCertificateRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74de35feb58ceb282bfccbca8d444b11", "f5bee7c1b88b9a8bc0893c7606e68b20");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration builds the helper, so a factory supplied to the builder
    // changes how SQLite is opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only t_certificate_record is observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_certificate_record");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_certificate_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves the change into the main file.
      // VACUUM runs only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its list is empty.
    _typeConvertersMap.put(CertificateRecordDao.class, CertificateRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared.
    return Arrays.asList();
  }

  @Override
  public CertificateRecordDao getCertificateRecordDao() {
    // One DAO per database instance, created on the first call and returned afterwards without
    // locking.
    if (_certificateRecordDao != null) {
      return _certificateRecordDao;
    } else {
      synchronized(this) {
        if(_certificateRecordDao == null) {
          _certificateRecordDao = new CertificateRecordDao_Impl(this);
        }
        return _certificateRecordDao;
      }
    }
  }
}
