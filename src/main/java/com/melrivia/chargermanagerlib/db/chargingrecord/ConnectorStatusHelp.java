/*
 * Keeps one integer status per connector id in a SQLite table, through a helper held as a static
 * instance. init must run before getInstance returns anything but null. setConnectorStatus creates
 * or replaces a row, updateConnectorStatus only changes an existing one, and getConnectorStatus
 * reads the status back or gives -1.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ConnectorStatusHelp extends SQLiteOpenHelper {
    // 表名称常量
    public static final String TABLE_NAME = "connectors";
    // 表的列名常量
    public static final String COLUMN_NAME_CONNECTOR_ID = "connector_id";
    public static final String COLUMN_NAME_CONNECTOR_STATUS = "connector_status";
    // 创建表的SQL语句
    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_NAME_CONNECTOR_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_CONNECTOR_STATUS + " INTEGER)";

    // 删除表的SQL语句
    private static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * Set by init; each call to init replaces it with a new helper.
     */
    private static ConnectorStatusHelp instance;
    public ConnectorStatusHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static void init(Context context, String file) {
        instance = new ConnectorStatusHelp(context, file, null, 1);
    }

    public static ConnectorStatusHelp getInstance() {
        return instance;
    }

    // 创建数据库表
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    // 升级数据库版本时执行的语句
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored statuses are lost.
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }


    // 更新状态
    public void updateConnectorStatus(int connectorId, int newStatus) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CONNECTOR_STATUS, newStatus);
        String[] args = { String.valueOf(connectorId) };
        // Updates no row when the connector has none yet; setConnectorStatus is needed to create
        // it.
        db.update(TABLE_NAME, values, COLUMN_NAME_CONNECTOR_ID + " = ?", args);
    }

    public int getConnectorStatus(int connectorId) {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = { COLUMN_NAME_CONNECTOR_STATUS };
        String selection = COLUMN_NAME_CONNECTOR_ID + " = ?";
        String[] args = { String.valueOf(connectorId) };
        Cursor cursor = db.query(TABLE_NAME, projection, selection, args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_CONNECTOR_STATUS));
            cursor.close();
            return status;
        }
        if (cursor != null) cursor.close();
        // -1 means there is no row for this connector; a stored status of -1 would look the same.
        return -1;
    }

    public void setConnectorStatus(int connectorId, int status) {
        Log.i("Base", "id: " + connectorId + " status: " + status);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CONNECTOR_ID, connectorId);
        values.put(COLUMN_NAME_CONNECTOR_STATUS, status);
        // connector_id is the primary key, so CONFLICT_REPLACE replaces an existing row: setting
        // connector 1 to 2 and then to 3 leaves one row with status 3.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
