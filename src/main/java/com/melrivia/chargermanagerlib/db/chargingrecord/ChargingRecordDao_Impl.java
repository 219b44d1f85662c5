/*
 * Moves ChargingRecord objects between Java and the SQLite table t_charging_record for the
 * ChargingRecordDao interface, using Room's adapter and query classes over one RoomDatabase. Each
 * write runs its statement inside its own transaction, which commits only when the statement
 * returns without throwing. Each read borrows a pooled RoomSQLiteQuery and runs it through DBUtil.
 * It copies every column of each cursor row into a new ChargingRecord, then closes the cursor and
 * releases the query in a finally block. Inserts and updates fill positional placeholders by
 * number in one fixed 21-column order, while reads find columns by name.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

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
 * Keeps no per-call state. Its only fields are the database and the reusable statement objects
 * built in the constructor, so one instance can serve every caller of that database. When two
 * calls want the same shared statement at once, Room gives the second a freshly compiled copy
 * instead of the cached one, so concurrent calls do not overwrite each other's bound values.
 */
public final class ChargingRecordDao_Impl implements ChargingRecordDao {
  /**
   * The database that every adapter, shared statement and query in this class is built from and
   * run against. It also owns the transaction calls, so begin, mark-successful and end must all go
   * through this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its bind logic. insert borrows a compiled statement
   * from it, binds the record and executes, so the SQL is compiled once and reused across calls.
   */
  private final EntityInsertionAdapter<ChargingRecord> __insertionAdapterOfChargingRecord;

  /**
   * Holds the UPDATE statement whose bind writes all 21 columns and then the id a second time for
   * the WHERE clause. update passes each record through it and gets back the number of rows
   * changed.
   */
  private final EntityDeletionOrUpdateAdapter<ChargingRecord> __updateAdapterOfChargingRecord;

  /**
   * Reusable DELETE with no parameters. deleteAll must release it after use so the cached compiled
   * copy becomes available to the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable DELETE whose single parameter is the number of earliest rows to drop. deleteEarly
   * rebinds it on every call, so no bound value carries over from an earlier call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEarly;

  /**
   * Only wires the adapters and shared statements to the database. None of them compiles or runs
   * SQL until a DAO method acquires a statement, so constructing this object does no database
   * work.
   */
  public ChargingRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that supplies the insert SQL and the way a record's fields map onto its
    // placeholders. Room calls createQuery when it compiles the statement and calls bind before
    // each execution.
    this.__insertionAdapterOfChargingRecord = new EntityInsertionAdapter<ChargingRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a uniqueness constraint
        // deletes the old row and takes its place instead of failing. So inserting a record whose
        // id is already stored overwrites that row. The column order here fixes the placeholder
        // numbers the bind method uses: id is 1, cost is 8, meterStart_Wh is 10,
        // chargingTimeSecond is 16 and posPurchaseAmount is 21. Adding or moving a column means
        // renumbering every bind below.
        return "INSERT OR REPLACE INTO `t_charging_record` (`id`,`transactionId`,`transIdLocal`,`connectorId`,`connectorType`,`idTag`,`orderId`,`cost`,`paymentStatus`,`meterStart_Wh`,`meterStop_Wh`,`energy_Wh`,`startChargingTime`,`stopChargingTime`,`description`,`chargingTimeSecond`,`stopReason`,`authType`,`postransId`,`postransMethod`,`posPurchaseAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 21 in the column order of createQuery. Each nullable value is
      // tested first because the typed bind calls take a value. A Java null is written as SQL NULL
      // through bindNull, so the stored row keeps the difference between a missing value and zero
      // or an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChargingRecord value) {
        if (value.getId() == null) {
          // A record with no id binds NULL for the key, leaving its value to the table definition.
          // insert's return value tells the caller which rowid the new row received.
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTransactionId());
        }
        if (value.getTransIdLocal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransIdLocal());
        }
        if (value.getConnectorId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getConnectorId());
        }
        if (value.getConnectorType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectorType());
        }
        if (value.getIdTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdTag());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderId());
        }
        if (value.getCost() == null) {
          stmt.bindNull(8);
        } else {
          // Cost, the three meter readings and the energy figure are bound as doubles, so a
          // fractional amount such as 12.5 is stored as 12.5 rather than truncated.
          stmt.bindDouble(8, value.getCost());
        }
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPaymentStatus());
        }
        if (value.getMeterStart_Wh() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMeterStart_Wh());
        }
        if (value.getMeterStop_Wh() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMeterStop_Wh());
        }
        if (value.getEnergy_Wh() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getEnergy_Wh());
        }
        if (value.getStartChargingTime() == null) {
          stmt.bindNull(13);
        } else {
          // Both charging times are bound as longs. deleteEarly and most reads order rows by
          // startChargingTime, so a record saved without a start time changes where it sorts.
          stmt.bindLong(13, value.getStartChargingTime());
        }
        if (value.getStopChargingTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStopChargingTime());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        // chargingTimeSecond is the one column bound with no null branch. Every inserted row
        // therefore carries a number in placeholder 16, and the reads later take it back without
        // an isNull test.
        stmt.bindLong(16, value.getChargingTimeSecond());
        if (value.getStopReason() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStopReason());
        }
        // The last four values are read as public fields of ChargingRecord rather than through
        // getters. authType is widened to long for bindLong and read back with getInt in the
        // queries, so it round-trips unchanged for any int value.
        if (value.authType == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.authType);
        }
        if (value.postransId == null) {
          stmt.bindNull(19);
        } else {
          // postransId is stored as text. The unpaid-record queries filter on it being non-null or
          // equal to a given string, so leaving it null here keeps the row out of those results.
          stmt.bindString(19, value.postransId);
        }
        if (value.postransMethod == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.postransMethod);
        }
        if (value.posPurchaseAmount == null) {
          stmt.bindNull(21);
        } else {
          // posPurchaseAmount is widened to long the same way authType is, and read back with
          // getInt.
          stmt.bindLong(21, value.posPurchaseAmount);
        }
      }
    };
    // Anonymous subclass that supplies the update SQL and its binding; only update uses it.
    this.__updateAdapterOfChargingRecord = new EntityDeletionOrUpdateAdapter<ChargingRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT is SQLite's default conflict behaviour: a constraint violation undoes just this
        // statement and raises an error. That error propagates out of update before its
        // transaction is marked successful. The SET list also writes id back to the same value it
        // matched on, which leaves the key unchanged.
        return "UPDATE OR ABORT `t_charging_record` SET `id` = ?,`transactionId` = ?,`transIdLocal` = ?,`connectorId` = ?,`connectorType` = ?,`idTag` = ?,`orderId` = ?,`cost` = ?,`paymentStatus` = ?,`meterStart_Wh` = ?,`meterStop_Wh` = ?,`energy_Wh` = ?,`startChargingTime` = ?,`stopChargingTime` = ?,`description` = ?,`chargingTimeSecond` = ?,`stopReason` = ?,`authType` = ?,`postransId` = ?,`postransMethod` = ?,`posPurchaseAmount` = ? WHERE `id` = ?";
      }

      // Binds placeholders 1 to 21 exactly as the insert adapter does, in the SET order of the
      // update SQL. The two bind methods must change together whenever a column is added or moved.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChargingRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTransactionId());
        }
        if (value.getTransIdLocal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransIdLocal());
        }
        if (value.getConnectorId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getConnectorId());
        }
        if (value.getConnectorType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectorType());
        }
        if (value.getIdTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdTag());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderId());
        }
        if (value.getCost() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getCost());
        }
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPaymentStatus());
        }
        if (value.getMeterStart_Wh() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMeterStart_Wh());
        }
        if (value.getMeterStop_Wh() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMeterStop_Wh());
        }
        if (value.getEnergy_Wh() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getEnergy_Wh());
        }
        if (value.getStartChargingTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStartChargingTime());
        }
        if (value.getStopChargingTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStopChargingTime());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        // As in the insert, chargingTimeSecond is written without a null branch, so an update
        // always overwrites this column with a number.
        stmt.bindLong(16, value.getChargingTimeSecond());
        if (value.getStopReason() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStopReason());
        }
        if (value.authType == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.authType);
        }
        if (value.postransId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.postransId);
        }
        if (value.postransMethod == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.postransMethod);
        }
        if (value.posPurchaseAmount == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.posPurchaseAmount);
        }
        // Placeholder 22 is the id in WHERE id = ?. A record with a null id binds NULL here, and
        // id = NULL is never true in SQL. So the update matches no row and update returns 0 rather
        // than failing.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    // Shared statement for deleteAll. Room compiles the SQL from createQuery when the statement is
    // first acquired.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so executing it removes every row of the table. An already
        // empty table is left as it is, without error.
        final String _query = "delete from t_charging_record";
        return _query;
      }
    };
    // Shared statement for deleteEarly, compiled on first acquire like the one above.
    this.__preparedStmtOfDeleteEarly = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery selects the ids of the limit rows with the smallest startChargingTime, and
        // the outer DELETE removes exactly those. SQLite sorts NULL before every number in
        // ascending order, so rows with no start time are removed first. Example: start times
        // NULL, 100, 200 and 300 with limit 2 delete the NULL row and the 100 row. A limit of 0
        // deletes nothing, and a limit larger than the row count deletes them all. A negative
        // limit means no upper bound in SQLite, which also deletes every row.
        final String _query = "delete from t_charging_record where id in (select id from t_charging_record order by startChargingTime asc limit?)";
        return _query;
      }
    };
  }

  /**
   * Returns the rowid that insertAndReturnId reports for the row just written, whether the row is
   * new or replaced an existing one.
   */
  @Override
  public Long insert(final ChargingRecord chargingRecords) {
    // Room's guard against running this blocking call from inside a suspending transaction. It
    // runs before any statement is touched, so a misuse fails without side effects.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction so that it commits or rolls back as one unit. If
    // the caller already holds a transaction on this database, this one nests inside it.
    __db.beginTransaction();
    try {
      // Acquires the adapter's compiled statement, binds the record through the bind method above
      // and executes the insert. It releases the statement before returning the new rowid.
      final Long _result = __insertionAdapterOfChargingRecord.insertAndReturnId(chargingRecords);
      // Reached only when the insert did not throw. Without this mark, endTransaction would roll
      // the row back even though no error was reported.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every exit. It commits when the transaction was marked successful and rolls back
      // otherwise, so a failed insert leaves the table as it was.
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were changed: the count of rows whose id matched the record's id. That
   * count is 0 when none did, including when the id is null.
   */
  @Override
  public Integer update(final ChargingRecord chargingRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record, executes the UPDATE and returns the affected-row count that
      // SQLite reports. An exception thrown here skips setTransactionSuccessful, so endTransaction
      // rolls back.
      int _total = __updateAdapterOfChargingRecord.handle(chargingRecords);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every record in one transaction. Nothing is returned, so a caller that needs the
   * number removed must call getRecordCount first.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after endTransaction. It is therefore given back whether the delete succeeds or
    // throws. A statement that is never released stays marked in use, and each later call would
    // then compile a fresh copy.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows deleted, which this method does not pass
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the limit records that started earliest, in one transaction. The SQL above shows how
   * NULL start times, zero and negative limits behave.
   */
  @Override
  public void deleteEarly(final long limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEarly.acquire();
    int _argIndex = 1;
    // The limit is bound on the acquired statement before the transaction starts. The shared
    // statement may be reused by the next call, so each call binds its own limit and never relies
    // on an earlier one.
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      // Runs the subquery and the delete as one statement, so the set of rows to remove is chosen
      // and removed atomically within this transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in the same order as deleteAll, so the statement is free
      // again by the time this method returns or throws.
      __preparedStmtOfDeleteEarly.release(_stmt);
    }
  }

  /**
   * Returns every record, most recent start first. An empty table gives an empty list, never null.
   */
  @Override
  public List<ChargingRecord> queryAll() {
    // Descending order puts the largest startChargingTime first. SQLite treats NULL as smaller
    // than any number, so records with no start time come last. Records with equal start times
    // appear in an order SQL does not define.
    final String _sql = "select * from t_charging_record order by startChargingTime desc";
    // Borrows a query object from Room's pool, sized for zero bound arguments. It must be released
    // in the finally block so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on this database with no cancellation signal. The false flag asks DBUtil to
    // return the cursor as SQLite produced it rather than copy it into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved by name once, before the loop. A table missing any of these
      // columns therefore fails with an exception before any record is built, not partway through
      // the list. Looking columns up by name also keeps the read side independent of the column
      // order used by the insert and update SQL.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      // getCount gives the exact number of rows, so the list is sized once and never grows while
      // rows are added.
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports whether a
      // row exists. Each pass builds one new ChargingRecord, and no object is shared between list
      // elements.
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        // Cursor.getLong returns 0 for a NULL column, so this isNull test is what lets a missing
        // id come back as null rather than 0. The same pattern guards each nullable column below.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          // getDouble keeps the fractional part of stored amounts, and a NULL cost stays null
          // instead of reading as 0.0.
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        // chargingTimeSecond is read with no isNull test, so a NULL in this column would come back
        // as 0. This matches the insert and update, which always write a number here.
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        // authType and the three POS columns are assigned straight to ChargingRecord's public
        // fields instead of through setters, mirroring how the bind methods read them.
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      // All rows are copied out before the cursor is closed, so the returned list stays usable
      // after this method returns.
      return _result;
    } finally {
      // Closes the cursor and returns the query object to the pool on every exit, including when a
      // column lookup throws. After release the statement must not be touched, because another
      // read may already be reusing it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of records in the same newest-first order as queryAll, skipping startIndex
   * records and returning at most count.
   */
  @Override
  public List<ChargingRecord> queryRecords(final int startIndex, final int count) {
    // The LIMIT and OFFSET values are placeholders, so the page size and start position are bound
    // as numbers and never spliced into the SQL text.
    final String _sql = "select * from t_charging_record order by startChargingTime desc limit? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // LIMIT comes before OFFSET in the SQL, so count is bound to position 1 and startIndex to
    // position 2, the reverse of the parameter order. Example: startIndex 20 and count 10 return
    // the 21st through 30th records, newest first. A startIndex beyond the last row returns an
    // empty list. A negative count removes the row limit, so every record from startIndex on is
    // returned.
    _statement.bindLong(_argIndex, count);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startIndex);
    __db.assertNotSuspendingTransaction();
    // Each page is read in one pass, and no cursor is kept between pages. Rows inserted between
    // two calls can therefore shift which records fall on a later page.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      // Sized by the cursor's row count, which is at most count when count is zero or positive.
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        // As in queryAll, chargingTimeSecond is taken straight from getLong and never yields null.
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      // An out-of-range page yields an empty list. A list shorter than count means the table held
      // no further rows at the time of the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every record whose payment status is the text 'no', in no guaranteed order.
   */
  @Override
  public List<ChargingRecord> queryUnpaidRecords() {
    // Matches only rows whose paymentStatus is exactly the lowercase text 'no'. A NULL status,
    // 'NO' or a value with spaces does not match. With no ORDER BY, the row order is whatever
    // SQLite's query plan yields, so callers must not rely on it.
    final String _sql = "select * from t_charging_record where paymentStatus='no'";
    // Zero arguments, because the status value is written into the SQL itself rather than bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      // The list holds one element per unpaid record and is empty when every record has some other
      // status.
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          // The WHERE clause guarantees a non-NULL 'no' here, so every record in this result comes
          // back with paymentStatus equal to 'no'.
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unpaid records with a given authType that also carry a postransId, highest id
   * first.
   */
  @Override
  public List<ChargingRecord> queryAuthTypeUnpaidRecords(final int authTypeI) {
    // All three conditions must hold: the status is exactly 'no', postransId is present, and
    // authType equals the argument. Rows with a NULL authType never match, because NULL = ? is not
    // true for any bound value. Sorting by id descending puts the record with the largest id
    // first.
    final String _sql = "select * from t_charging_record where paymentStatus='no' and postransId is not null and authType=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound as a long, and SQLite compares it numerically with the stored
    // integer. So authTypeI 2 matches rows written with authType 2.
    _statement.bindLong(_argIndex, authTypeI);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        // Every row here passed authType = ?, so this value always equals authTypeI and the null
        // branch is not taken for rows of this result.
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        // Because of the postransId is not null filter, this branch always reads a string for rows
        // in this result.
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      // The list keeps the id-descending order of the query, so its first element has the largest
      // id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the record with the highest id among those queryAuthTypeUnpaidRecords would
   * return for the same authType, or null when there is none.
   */
  @Override
  public ChargingRecord querySingleAuthTypeUnpaidRecords(final int authTypeI) {
    // Uses the same filter and order as queryAuthTypeUnpaidRecords with limit 1 added. SQLite
    // therefore stops after the first match, and the method never has to discard the rest.
    final String _sql = "select * from t_charging_record where paymentStatus='no' and postransId is not null and authType=? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authTypeI);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final ChargingRecord _result;
      // moveToFirst is false when no row matched, and the method then returns null instead of an
      // empty record, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _result.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _result.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _result.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _result.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _result.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _result.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _result.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _result.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _result.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _result.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _result.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _result.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _result.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _result.authType = null;
        } else {
          _result.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _result.postransId = null;
        } else {
          _result.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _result.postransMethod = null;
        } else {
          _result.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _result.posPurchaseAmount = null;
        } else {
          _result.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
      } else {
        // No matching row, so null signals absence and nothing is read from the empty cursor.
        _result = null;
      }
      // Either the highest-id match or null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unpaid record with the highest id on the given connector, or null. Unlike the
   * authType variants, it does not require a postransId.
   */
  @Override
  public ChargingRecord querySingleGunUnpaidRecords(final int gunId) {
    // Filters on paymentStatus exactly 'no' and connectorId equal to the argument. Ordering by id
    // descending with limit 1 keeps only the record with the largest id on that connector.
    final String _sql = "select * from t_charging_record where paymentStatus='no' and connectorId=? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // gunId is an int widened to long for binding and compared with the stored connectorId as a
    // number. A record whose connectorId is NULL never matches.
    _statement.bindLong(_argIndex, gunId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final ChargingRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _result.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _result.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        // Every row in this result passed connectorId = ?, so the connector read here equals
        // gunId.
        _result.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _result.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _result.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _result.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _result.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _result.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _result.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _result.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _result.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _result.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _result.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _result.authType = null;
        } else {
          _result.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _result.postransId = null;
        } else {
          _result.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _result.postransMethod = null;
        } else {
          _result.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _result.posPurchaseAmount = null;
        } else {
          _result.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
      } else {
        _result = null;
      }
      // Null when the connector has no unpaid record, otherwise the one with the largest id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unpaid record whose postransId equals transId, taking the largest id if several
   * match, or null.
   */
  @Override
  public ChargingRecord querySingleGunTransIdUnpaidRecords(final String transId) {
    final String _sql = "select * from t_charging_record where paymentStatus='no' and postransId=? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null transId is bound as SQL NULL rather than rejected. Since postransId = NULL is never
    // true, that call always returns null.
    if (transId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Under SQLite's default BINARY collation the text match is exact, so case and trailing
      // spaces in transId must match the stored value.
      _statement.bindString(_argIndex, transId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final ChargingRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _result.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _result.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _result.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _result.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _result.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _result.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _result.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _result.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _result.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _result.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _result.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _result.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _result.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _result.authType = null;
        } else {
          _result.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _result.postransId = null;
        } else {
          // This value equals transId, since the WHERE clause matched on it.
          _result.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _result.postransMethod = null;
        } else {
          _result.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _result.posPurchaseAmount = null;
        } else {
          _result.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list holding the most recently started record with the given transactionId, so the
   * list has at most one element.
   */
  @Override
  public List<ChargingRecord> queryByTransactionId(final long recordTransactionId) {
    // LIMIT 1 after ordering by startChargingTime descending keeps only the latest-starting match.
    // If several records share that transactionId, the earlier ones are never returned. The
    // doubled space before order is plain whitespace to SQLite.
    final String _sql = "select * from t_charging_record where transactionId=?  order by startChargingTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // transactionId is compared numerically, and a record whose transactionId is NULL never
    // matches any argument.
    _statement.bindLong(_argIndex, recordTransactionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      // Because of the LIMIT, getCount here is 0 or 1, so the list is either empty or holds a
      // single record.
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      // An empty list, never null, is returned when nothing matches, so callers test the list's
      // size.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the most recently started record whose transIdLocal equals the argument. It returns
   * null when none exists or the argument is null.
   */
  @Override
  public ChargingRecord queryByTransIdLocal(final String recordTransIdLocal) {
    final String _sql = "select * from t_charging_record where transIdLocal=?  order by startChargingTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and transIdLocal = NULL matches no row, so the method
    // returns null without error.
    if (recordTransIdLocal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordTransIdLocal);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final ChargingRecord _result;
      // Only the first row is read, since the LIMIT already ensures there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _result.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _result.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _result.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _result.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _result.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _result.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _result.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _result.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _result.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _result.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _result.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _result.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _result.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _result.authType = null;
        } else {
          _result.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _result.postransId = null;
        } else {
          _result.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _result.postransMethod = null;
        } else {
          _result.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _result.posPurchaseAmount = null;
        } else {
          _result.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
      } else {
        // No record carries that transIdLocal.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the latest-starting record on the given connector, wrapped in a list of zero or one
   * element. queryOneByconnectorId runs the identical SQL and returns the record itself or null.
   */
  @Override
  public List<ChargingRecord> queryByconnectorId(final long connectorId) {
    // Ordering by startChargingTime descending with LIMIT 1 picks the connector's most recently
    // started record regardless of payment status. A record with no start time is picked only if
    // no record on that connector has one.
    final String _sql = "select * from t_charging_record where connectorId=?  order by startChargingTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // connectorId is bound as a long and matched numerically against the stored connector number.
    _statement.bindLong(_argIndex, connectorId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final List<ChargingRecord> _result = new ArrayList<ChargingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingRecord _item;
        _item = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _item.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _item.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _item.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _item.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _item.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _item.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _item.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _item.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _item.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _item.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _item.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _item.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _item.authType = null;
        } else {
          _item.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _item.postransId = null;
        } else {
          _item.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _item.postransMethod = null;
        } else {
          _item.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _item.posPurchaseAmount = null;
        } else {
          _item.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
        _result.add(_item);
      }
      // Empty when the connector has no records, otherwise holding just the latest one.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SQL with the same argument as queryByconnectorId, but returns the single record
   * directly, or null when the connector has no records.
   */
  @Override
  public ChargingRecord queryOneByconnectorId(final long connectorId) {
    final String _sql = "select * from t_charging_record where connectorId=?  order by startChargingTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectorId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfTransIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "transIdLocal");
      final int _cursorIndexOfConnectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorId");
      final int _cursorIndexOfConnectorType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectorType");
      final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "idTag");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfMeterStartWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStart_Wh");
      final int _cursorIndexOfMeterStopWh = CursorUtil.getColumnIndexOrThrow(_cursor, "meterStop_Wh");
      final int _cursorIndexOfEnergyWh = CursorUtil.getColumnIndexOrThrow(_cursor, "energy_Wh");
      final int _cursorIndexOfStartChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startChargingTime");
      final int _cursorIndexOfStopChargingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopChargingTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChargingTimeSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingTimeSecond");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stopReason");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfPostransId = CursorUtil.getColumnIndexOrThrow(_cursor, "postransId");
      final int _cursorIndexOfPostransMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "postransMethod");
      final int _cursorIndexOfPosPurchaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "posPurchaseAmount");
      final ChargingRecord _result;
      // When moveToFirst finds a row, every column is copied into a new ChargingRecord with the
      // same null handling as the list queries.
      if(_cursor.moveToFirst()) {
        _result = new ChargingRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getLong(_cursorIndexOfTransactionId);
        }
        _result.setTransactionId(_tmpTransactionId);
        final String _tmpTransIdLocal;
        if (_cursor.isNull(_cursorIndexOfTransIdLocal)) {
          _tmpTransIdLocal = null;
        } else {
          _tmpTransIdLocal = _cursor.getString(_cursorIndexOfTransIdLocal);
        }
        _result.setTransIdLocal(_tmpTransIdLocal);
        final Long _tmpConnectorId;
        if (_cursor.isNull(_cursorIndexOfConnectorId)) {
          _tmpConnectorId = null;
        } else {
          _tmpConnectorId = _cursor.getLong(_cursorIndexOfConnectorId);
        }
        _result.setConnectorId(_tmpConnectorId);
        final String _tmpConnectorType;
        if (_cursor.isNull(_cursorIndexOfConnectorType)) {
          _tmpConnectorType = null;
        } else {
          _tmpConnectorType = _cursor.getString(_cursorIndexOfConnectorType);
        }
        _result.setConnectorType(_tmpConnectorType);
        final String _tmpIdTag;
        if (_cursor.isNull(_cursorIndexOfIdTag)) {
          _tmpIdTag = null;
        } else {
          _tmpIdTag = _cursor.getString(_cursorIndexOfIdTag);
        }
        _result.setIdTag(_tmpIdTag);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _result.setCost(_tmpCost);
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        _result.setPaymentStatus(_tmpPaymentStatus);
        final Double _tmpMeterStart_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStartWh)) {
          _tmpMeterStart_Wh = null;
        } else {
          _tmpMeterStart_Wh = _cursor.getDouble(_cursorIndexOfMeterStartWh);
        }
        _result.setMeterStart_Wh(_tmpMeterStart_Wh);
        final Double _tmpMeterStop_Wh;
        if (_cursor.isNull(_cursorIndexOfMeterStopWh)) {
          _tmpMeterStop_Wh = null;
        } else {
          _tmpMeterStop_Wh = _cursor.getDouble(_cursorIndexOfMeterStopWh);
        }
        _result.setMeterStop_Wh(_tmpMeterStop_Wh);
        final Double _tmpEnergy_Wh;
        if (_cursor.isNull(_cursorIndexOfEnergyWh)) {
          _tmpEnergy_Wh = null;
        } else {
          _tmpEnergy_Wh = _cursor.getDouble(_cursorIndexOfEnergyWh);
        }
        _result.setEnergy_Wh(_tmpEnergy_Wh);
        final Long _tmpStartChargingTime;
        if (_cursor.isNull(_cursorIndexOfStartChargingTime)) {
          _tmpStartChargingTime = null;
        } else {
          _tmpStartChargingTime = _cursor.getLong(_cursorIndexOfStartChargingTime);
        }
        _result.setStartChargingTime(_tmpStartChargingTime);
        final Long _tmpStopChargingTime;
        if (_cursor.isNull(_cursorIndexOfStopChargingTime)) {
          _tmpStopChargingTime = null;
        } else {
          _tmpStopChargingTime = _cursor.getLong(_cursorIndexOfStopChargingTime);
        }
        _result.setStopChargingTime(_tmpStopChargingTime);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setChargingTimeSecond(_cursor.getLong(_cursorIndexOfChargingTimeSecond));
        final String _tmpStopReason;
        if (_cursor.isNull(_cursorIndexOfStopReason)) {
          _tmpStopReason = null;
        } else {
          _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
        }
        _result.setStopReason(_tmpStopReason);
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _result.authType = null;
        } else {
          _result.authType = _cursor.getInt(_cursorIndexOfAuthType);
        }
        if (_cursor.isNull(_cursorIndexOfPostransId)) {
          _result.postransId = null;
        } else {
          _result.postransId = _cursor.getString(_cursorIndexOfPostransId);
        }
        if (_cursor.isNull(_cursorIndexOfPostransMethod)) {
          _result.postransMethod = null;
        } else {
          _result.postransMethod = _cursor.getString(_cursorIndexOfPostransMethod);
        }
        if (_cursor.isNull(_cursorIndexOfPosPurchaseAmount)) {
          _result.posPurchaseAmount = null;
        } else {
          _result.posPurchaseAmount = _cursor.getInt(_cursorIndexOfPosPurchaseAmount);
        }
      } else {
        // No record exists on this connector.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the total number of rows in the table using SQLite's count, so no record objects are
   * built.
   */
  @Override
  public int getRecordCount() {
    // count(*) counts every row, including rows whose columns are all NULL. It returns a single
    // row even for an empty table, where the value is 0.
    final String _sql = "select count(*) from t_charging_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch matters only if the cursor has no row at all, and it reports 0, the same
      // value an empty table gives.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, so it is read by position rather than by
        // name.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list. Every ChargingRecord column is bound and read with the statement's and
   * cursor's own long, double, int and string methods, so no type converter class is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
