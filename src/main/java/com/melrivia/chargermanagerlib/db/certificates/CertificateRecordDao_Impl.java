/*
 * Implements CertificateRecordDao on a RoomDatabase. Insert and update go through entity adapters
 * that share __bindAllColumns, delete reuses one shared prepared statement, and the four queries
 * bind their arguments and hand off to __query, which maps each row back to a CertificateRecord.
 * Each write runs in its own transaction that commits only when the statement returns without
 * throwing. Every statement and cursor is released in a finally block.
 */
package com.melrivia.chargermanagerlib.db.certificates;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the t_certificate_record table, in the form Room's compiler gives
 * ChargingRecordDao_Impl. Every value reaches SQLite as a bound parameter.
 */
public final class CertificateRecordDao_Impl implements CertificateRecordDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT: a constraint failure, such as an id that already exists, ends the statement
   * with an exception instead of replacing the row.
   */
  private final EntityInsertionAdapter<CertificateRecord> __insertionAdapterOfCertificateRecord;

  private final EntityDeletionOrUpdateAdapter<CertificateRecord> __updateAdapterOfCertificateRecord;

  /**
   * One compiled DELETE shared by all calls; each acquire must be paired with a release, as
   * deleteSingleById does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleById;

  public CertificateRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCertificateRecord = new EntityInsertionAdapter<CertificateRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameters 1 to 8 and must match __bindAllColumns.
        return "INSERT OR ABORT INTO `t_certificate_record` (`id`,`filePath`,`fileName`,`hashAlgorithm`,`serialNumber`,`issuerNameHash`,`issuerKeyHash`,`certificateType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificateRecord value) {
        __bindAllColumns(stmt, value);
      }
    };
    this.__updateAdapterOfCertificateRecord = new EntityDeletionOrUpdateAdapter<CertificateRecord>(__db) {
      @Override
      public String createQuery() {
        // id is both set (parameter 1) and matched (parameter 9) from the same getter, so a row
        // keeps its id.
        return "UPDATE OR ABORT `t_certificate_record` SET `id` = ?,`filePath` = ?,`fileName` = ?,`hashAlgorithm` = ?,`serialNumber` = ?,`issuerNameHash` = ?,`issuerKeyHash` = ?,`certificateType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificateRecord value) {
        __bindAllColumns(stmt, value);
        // Parameter 9 is the WHERE id.
        if (value.getId() == null) {
          // With a null id the WHERE compares with NULL and matches nothing, so update returns 0.
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSingleById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_certificate_record where id = ?";
        return _query;
      }
    };
  }

  /**
   * Binds the eight columns to parameters 1 to 8, in the column order of both adapters.
   */
  private static void __bindAllColumns(SupportSQLiteStatement stmt, CertificateRecord value) {
    // A null id binds NULL into the INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite picks the
    // next id: if ids up to 5 were ever used, the new row gets 6.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    __bindString(stmt, 2, value.getFilePath());
    __bindString(stmt, 3, value.getFileName());
    __bindString(stmt, 4, value.getHashAlgorithm());
    __bindString(stmt, 5, value.getSerialNumber());
    __bindString(stmt, 6, value.getIssuerNameHash());
    __bindString(stmt, 7, value.getIssuerKeyHash());
    __bindString(stmt, 8, value.getCertificateType());
  }

  /**
   * Keeps a null field as SQL NULL, so bindString is only ever given non-null text.
   */
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Long insert(final CertificateRecord certificateRecord) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfCertificateRecord.insertAndReturnId(certificateRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer update(final CertificateRecord certificateRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed.
      int _total = __updateAdapterOfCertificateRecord.handle(certificateRecord);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The finally block releases the
    // statement so the next call can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so deleting an id that has no row does nothing and is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSingleById.release(_stmt);
    }
  }

  @Override
  public List<CertificateRecord> queryRecordByCertificateType(final String certificateType) {
    // The three type queries differ only in ORDER BY: none, id ascending (oldest insert first), or
    // id descending (newest first).
    return __queryByType("SELECT * FROM t_certificate_record where certificateType = ?", certificateType);
  }

  @Override
  public List<CertificateRecord> queryRecordsByTypeA(final String certificateType) {
    return __queryByType("SELECT * FROM t_certificate_record where certificateType = ? order by id asc", certificateType);
  }

  @Override
  public List<CertificateRecord> queryRecordsByTypeD(final String certificateType) {
    return __queryByType("SELECT * FROM t_certificate_record where certificateType = ? order by id desc", certificateType);
  }

  @Override
  public List<CertificateRecord> queryRecordsAllParams(final String issuerNameHash,
      final String issuerKeyHash, final String hashAlgorithm, final String serialNumber) {
    final String _sql = "SELECT * FROM t_certificate_record where issuerNameHash = ? and issuerKeyHash = ? and hashAlgorithm = ? and serialNumber = ?";
    // A pooled query with four argument slots; __query releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Values are bound in the order of the ? marks in _sql. A null goes in as NULL, so that
    // condition never holds and the list comes back empty.
    __bindArg(_statement, 1, issuerNameHash);
    __bindArg(_statement, 2, issuerKeyHash);
    __bindArg(_statement, 3, hashAlgorithm);
    __bindArg(_statement, 4, serialNumber);
    return __query(_statement);
  }

  private List<CertificateRecord> __queryByType(final String _sql, final String certificateType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    __bindArg(_statement, 1, certificateType);
    return __query(_statement);
  }

  private static void __bindArg(RoomSQLiteQuery _statement, int _argIndex, String value) {
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
  }

  /**
   * Runs the bound query and reads every row into a detached list; the cursor is closed and the
   * statement released on every path.
   */
  private List<CertificateRecord> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the result, so rows are read from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name and a missing one throws, so the column order of SELECT * does
      // not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfHashAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithm");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfIssuerNameHash = CursorUtil.getColumnIndexOrThrow(_cursor, "issuerNameHash");
      final int _cursorIndexOfIssuerKeyHash = CursorUtil.getColumnIndexOrThrow(_cursor, "issuerKeyHash");
      final int _cursorIndexOfCertificateType = CursorUtil.getColumnIndexOrThrow(_cursor, "certificateType");
      // Presized to the row count; no rows gives an empty list, never null.
      final List<CertificateRecord> _result = new ArrayList<CertificateRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CertificateRecord _item = new CertificateRecord();
        // isNull checks keep NULL columns as null in the Long and String fields.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
        _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
        _item.setFileName(_cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName));
        _item.setHashAlgorithm(_cursor.isNull(_cursorIndexOfHashAlgorithm) ? null : _cursor.getString(_cursorIndexOfHashAlgorithm));
        _item.setSerialNumber(_cursor.isNull(_cursorIndexOfSerialNumber) ? null : _cursor.getString(_cursorIndexOfSerialNumber));
        _item.setIssuerNameHash(_cursor.isNull(_cursorIndexOfIssuerNameHash) ? null : _cursor.getString(_cursorIndexOfIssuerNameHash));
        _item.setIssuerKeyHash(_cursor.isNull(_cursorIndexOfIssuerKeyHash) ? null : _cursor.getString(_cursorIndexOfIssuerKeyHash));
        _item.setCertificateType(_cursor.isNull(_cursorIndexOfCertificateType) ? null : _cursor.getString(_cursorIndexOfCertificateType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every field is a Long or a String, which Room stores without a converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
