/*
 * Stores charging records through the DAO from ChargingRecordDatabase, using a lazily created
 * singleton. Inserts, and updates of records still waiting on an insert, go to one background
 * HandlerThread, while lookups run on the caller's thread. Each insert is put at once into
 * chargingRecordMap2 under its transIdLocal and counted in pendingInserts; the worker then writes
 * it, copies the new row id into that same object and lowers the count. Changes to the maps and
 * the counter are made while holding this instance's lock, which the worker shares with the
 * synchronized methods. dataBaseRecordCount follows the table size, and deleteEarly trims the
 * table once it passes maxRecordCount.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.melrivia.common.utilslib.LogUtils;

import java.util.HashMap;
import java.util.List;

public class ChargingRecordManager {
    private static volatile ChargingRecordManager instance;
    /**
     * Looked up by transaction id, then by connector id or its negation, in
     * getChargingRecordByTransActionId.
     */
    private HashMap<Long, ChargingRecord> chargingRecordMap = null;

    /**
     * Maps transIdLocal to the record; insert fills it before the worker writes the row and each
     * update refreshes it, so transIdLocal lookups also see records not yet in the database.
     */
    private HashMap<String, ChargingRecord> chargingRecordMap2 = null;


    /**
     * The worker clears a map outright, not trimmed, when it handles an insert and finds that map
     * above 60 entries: at 61 entries it is emptied, and then chargingRecordMap2 gets only the new
     * record.
     */
    private final int maxCap = 60;
    /**
     * Row count as last read from the DAO, plus one for each insert the worker writes; updates
     * leave it unchanged.
     */
    private long dataBaseRecordCount = 0;

    public static final String TAG = "ChargingRecordManager";

    /**
     * Table size above which deleteEarly runs; deleteEarly passes 10000 - 5000 = 5000 to the DAO.
     */
    private static final long maxRecordCount = 10000;

    /**
     * These final fields have constant initializers, so they are constant variables and valid case
     * labels in the worker's switch; giving them non-constant values would stop it compiling.
     */
    public final int insertEvent = 0;
    public final int updateEvent = 1;

    private ChargingRecordManager() {
        ChargingRecordDatabase.getDatabase();  //init Database

        chargingRecordMap = new HashMap<>();
        chargingRecordMap2 = new HashMap<>();
        // The count and the possible trim run on whichever thread first calls getInstance, before
        // the worker thread exists.
        dataBaseRecordCount = getChargingRecordCount();
        if (dataBaseRecordCount > maxRecordCount) {
            deleteEarly();
            dataBaseRecordCount = getChargingRecordCount();
        }
        handlerThread = new HandlerThread("udpateChargingRecordHander");
        handlerThread.start();
        // Bound to the worker thread's looper, so handleMessage runs there one message at a time,
        // in the order the messages were sent.
        workHander = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Takes the same lock as the synchronized public methods, so callers never see the
                // maps or pendingInserts half changed and updateChargingRecord reads a settled
                // pendingInserts.
                synchronized (ChargingRecordManager.this) {
                switch (msg.what) {
                    case insertEvent:
                        // Lowered before the null and error checks, so each insert message undoes
                        // the increment insert made, even when the write fails.
                        pendingInserts--;
                        if (msg.obj != null) {
                            try {
                                // Checked before each insert, so the table can hold 10001 rows
                                // until the next insert trims it.
                                if (dataBaseRecordCount > maxRecordCount) {
                                    deleteEarly();
                                }
                                ChargingRecord chargingRecord = (ChargingRecord) msg.obj;
                                Long row = ChargingRecordDatabase.getDatabase().getChargingRecordDao().insert(chargingRecord);
                                // The id goes into the same object insert put in
                                // chargingRecordMap2, so callers holding it, and later lookups by
                                // transIdLocal, see the row id.
                                chargingRecord.setId(row);
                                LogUtils.LOGV(TAG, "insertEvent row=" + row);
                                LogUtils.LOGV(TAG, "insertEvent chargingRecord=" + chargingRecord);
                                dataBaseRecordCount++;

                                if (chargingRecordMap.size() > maxCap) {
                                    chargingRecordMap.clear();
                                }
                                if(chargingRecordMap2.size() > maxCap) {
                                    chargingRecordMap2.clear();
                                }
                                // Put again after a possible clear so the record just written
                                // stays findable by transIdLocal.
                                chargingRecordMap2.put(chargingRecord.getTransIdLocal(), chargingRecord);

                            } catch (Exception e) {
                                LogUtils.LOGE(e);
                            }
                        }
                        break;
                    case updateEvent:
                        if (msg.obj != null) {
                            try {
                                ChargingRecord chargingRecord = (ChargingRecord) msg.obj;
                                // A record without an id takes the id of the record found by
                                // transIdLocal or, failing that, by connector; if none is found
                                // the DAO update still runs with a null id.
                                if (chargingRecord.getId() == null) {
                                    // This call re-enters the lock the worker already holds, which
                                    // Java monitors allow.
                                    ChargingRecord temp = getChargingRecordByTransActionIdLocal(chargingRecord.getTransIdLocal(), chargingRecord.getConnectorId());
                                    LogUtils.LOGV(TAG, "updateEvent temp=" + temp);
                                    if (temp != null)
                                        chargingRecord.setId(temp.getId());
                                }

                                ChargingRecordDatabase.getDatabase().getChargingRecordDao().update(chargingRecord);
                                // The caller's object replaces the cached one, so the next
                                // transIdLocal lookup returns these values without a query,
                                // provided it has a start charging time.
                                chargingRecordMap2.put(chargingRecord.getTransIdLocal(), chargingRecord);
                                LogUtils.LOGV(TAG, "updateEvent chargingRecord=" + chargingRecord);
                            } catch (Exception e) {
                                LogUtils.LOGE(e);
                            }
                        }
                        break;
                }
                }
            }
        };
    }

    /**
     * Created in the constructor; the single thread on which queued inserts and updates run.
     */
    HandlerThread handlerThread;

    Handler workHander;

    // Inserts queued but not yet handled by the worker; guarded by this.
    private int pendingInserts = 0;


    /**
     * The first call builds the manager on the caller's thread, which includes a count query, a
     * possible trim and starting the worker thread.
     */
    public static synchronized ChargingRecordManager getInstance() {
        if (instance == null) {
            synchronized (ChargingRecordManager.class) {
                if (instance == null) {
                    instance = new ChargingRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same steps as the updateEvent case, but run at once on the caller's thread. A record without
     * an id is queued behind pending inserts instead, so it runs after they have set the id.
     */
    public synchronized void updateChargingRecord(ChargingRecord chargingRecord) {
        if (chargingRecord == null)
            return;
        if (chargingRecord.getId() == null && pendingInserts > 0) {
            update(chargingRecord);
            return;
        }
        // From here the work runs on the caller's thread while holding the lock, so the worker
        // waits until it finishes.
        try {
            if (chargingRecord.getId() == null) {
                ChargingRecord temp = getChargingRecordByTransActionIdLocal(chargingRecord.getTransIdLocal(), chargingRecord.getConnectorId());
                LogUtils.LOGV(TAG, "updateEvent temp=" + temp);
                if (temp != null)
                    chargingRecord.setId(temp.getId());
            }

            ChargingRecordDatabase.getDatabase().getChargingRecordDao().update(chargingRecord);
            chargingRecordMap2.put(chargingRecord.getTransIdLocal(), chargingRecord);
            LogUtils.LOGV(TAG, "updateEvent chargingRecord=" + chargingRecord);
        } catch (Exception e) {
            LogUtils.LOGE(e);
        }
    }

    /**
     * Returns false when the DAO is missing; true means queued, not yet written.
     */
    public synchronized boolean insert(final ChargingRecord chargingRecord) {
        LogUtils.LOGD("================ insert ============= ChargingRecord=" + chargingRecord);
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return false;

        final Message message = workHander.obtainMessage();
        message.what = insertEvent;
        message.obj = chargingRecord;
        // Raised under the lock and before sending, so the worker cannot decrement it before it
        // has been raised.
        pendingInserts++;
        // Found by transIdLocal while queued, so its updates wait for the insert to set the id.
        chargingRecordMap2.put(chargingRecord.getTransIdLocal(), chargingRecord);
        workHander.sendMessage(message);
        LogUtils.LOGI("Base", "crm insert: " + chargingRecord.toString());
        return true;
    }

    /**
     * Not synchronized, since it only posts a message; the worker handles it after every message
     * already queued, including pending inserts. True means queued, not written.
     */
    public boolean update(final ChargingRecord chargingRecord) {
        LogUtils.LOGD("================ update ============= ChargingRecord=" + chargingRecord);
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return false;

        Message message = workHander.obtainMessage();
        message.what = updateEvent;
        message.obj = chargingRecord;
        workHander.sendMessage(message);

        return true;
    }


    public ChargingRecord getChargingRecordByTransActionId(long transactionId) {
        LogUtils.LOGV(TAG,"getChargingRecordByTransActionId(long transactionId)" +
                " transactionId=" + transactionId);
        // With a null connector only the transaction id is tried, first in the cache and then in
        // the database.
        return getChargingRecordByTransActionId(transactionId, null);
    }

    /**
     * Looks in chargingRecordMap by transaction id, then by connector id and its negation; a miss,
     * or a hit without a start charging time, goes to the DAO by transaction id and then by
     * connector.
     */
    public synchronized ChargingRecord getChargingRecordByTransActionId(long transactionId, Long connectId) {
        LogUtils.LOGV(TAG,"getChargingRecordByTransActionId(long transactionId,Long connectId)" +
                " transactionId=" + transactionId+" connectId=" + connectId);
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            if (chargingRecordMap == null)
                chargingRecordMap = new HashMap<>();
            ChargingRecord temp = null;
            if (chargingRecordMap.containsKey(transactionId)) {
                temp = chargingRecordMap.get(transactionId);
                LogUtils.LOGV(TAG,"getChargingRecordByTransActionId() 0 "+
                        "chargingRecordMap.get(transactionId)");
            } else if(connectId != null){
                // Example: connectId 2 tries key 2, then key -2; a hit gets the requested
                // transactionId set on the cached object itself.
                if (chargingRecordMap.containsKey(connectId))
                    temp = chargingRecordMap.get(connectId);
                if (temp == null)
                    temp = chargingRecordMap.get(-connectId);
                if (temp != null) {
                    temp.setTransactionId(transactionId);
                    LogUtils.LOGV(TAG,"getChargingRecordByTransActionId() 0 "+
                            "setTransactionId");
                }
            }
            LogUtils. LOGV(TAG, "getChargingRecordByTransActionId() 0 result=" + temp);
            // A cached record without a start charging time counts as incomplete and is looked up
            // again in the database.
            if (temp == null || temp.getStartChargingTime() == null) {
                List<ChargingRecord> chargingRecords = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryByTransactionId(transactionId);
                if (chargingRecords != null && !chargingRecords.isEmpty()) {
                    // Only the first row of the query result is used.
                    temp = chargingRecords.get(0);
                } else {
                    // With no database row for the transaction, its cache key is dropped; temp may
                    // still hold the cached record when the connector query finds nothing or no
                    // connector was given.
                    chargingRecordMap.remove(transactionId);
                    if(connectId != null) {
                        chargingRecords = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryByconnectorId(connectId);
                        if (chargingRecords != null && !chargingRecords.isEmpty()) {
                            temp = chargingRecords.get(0);
                        } else {
                            chargingRecordMap.remove(connectId);
                        }
                    }
                    // Whichever record was found, cached or by connector, gets the requested
                    // transactionId set on it.
                    if (temp != null) {
                        temp.setTransactionId(transactionId);
                        LogUtils.LOGV(TAG,"getChargingRecordByTransActionId() 2 "+
                                "setTransactionId");
                    }
                }
            }
            LogUtils. LOGV(TAG, "getChargingRecordByTransActionId() 2 result=" + temp);
            return temp;
        } catch (Exception e) {
            // Any exception is logged and the caller gets null, the same result as not found.
            LogUtils.LOGE(e.toString());
        }
        return null;
    }


    public ChargingRecord getChargingRecordByTransActionIdLocal(String transactionId) {
        LogUtils.LOGV(TAG,"getChargingRecordByTransActionIdlocal(long transactionId)" +
                " transactionId=" + transactionId);
        return getChargingRecordByTransActionIdLocal(transactionId, null);
    }

    /**
     * Looks in chargingRecordMap2 first; a miss, or a cached record without a start charging time,
     * is queried by transIdLocal and then by connector.
     */
    public synchronized ChargingRecord getChargingRecordByTransActionIdLocal(String transIdLocal, Long connectId) {
        LogUtils.LOGV(TAG,"getChargingRecordByTransIdLocal(String transactionId)" +
                " transIdLocal=" + transIdLocal);
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            if (chargingRecordMap2 == null)
                chargingRecordMap2 = new HashMap<>();
            ChargingRecord temp = null;
            if (chargingRecordMap2.containsKey(transIdLocal)) {
                temp = chargingRecordMap2.get(transIdLocal);
                LogUtils.LOGV(TAG,"getChargingRecordByTransIdLocal() 0 "+
                        "chargingRecordMap2.get(transIdLocal)");
            }
            LogUtils.LOGV(TAG, "getChargingRecordByTransIdLocal() 1 result=" + temp);
            if (temp == null || temp.getStartChargingTime() == null) {
                ChargingRecord found = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryByTransIdLocal(transIdLocal);
                if (found == null) {
                    // With no database row the map entry is dropped, but temp keeps the cached
                    // object unless the connector query finds one; a record still queued for
                    // insert and lacking a start charging time leaves the map this way.
                    chargingRecordMap2.remove(transIdLocal);
                    if (connectId != null) {
                        // fall back to the record stored for this connector
                        ChargingRecord byConnector = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryOneByconnectorId(connectId);
                        if (byConnector != null)
                            temp = byConnector;
                    }
                } else {
                    temp = found;
                }
            }
            LogUtils.LOGV(TAG, "getChargingRecordByTransIdLocal() 2 result=" + temp);
            return temp;
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /**
     * Skips both maps and returns the first database row for the transaction id.
     */
    public ChargingRecord getChargingRecordByTransActionIdOnlyDataBase(long transactionId) {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {

            List<ChargingRecord> chargingRecords = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryByTransactionId(transactionId);
            if (chargingRecords != null && !chargingRecords.isEmpty()) {
                return chargingRecords.get(0);
            }
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /**
     * Returns every row from the DAO, or null when there is no DAO or the query throws.
     */
    private List<ChargingRecord> getAllChargingRecords() {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            List<ChargingRecord> chargingRecords = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryAll();
            return chargingRecords;
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /**
     * Passes authType straight to the DAO; null means there is no DAO or the query failed.
     */
    public List<ChargingRecord> queryAuthTyoeUnpaidRecords(int authType) {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            List<ChargingRecord> chargingRecords = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryAuthTypeUnpaidRecords(authType);
            return chargingRecords;
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /*
     * 单枪查找对应充电订单
     * */
    public ChargingRecord querySingleUnpaidRecords(int connecterId) {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            ChargingRecord chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleGunUnpaidRecords(connecterId);
            return chargingRecord;
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /**
     * Same as the connector overload, but matched on a transaction id string.
     */
    public ChargingRecord querySingleUnpaidRecords(String transId) {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return null;
        try {
            ChargingRecord chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleGunTransIdUnpaidRecords(transId);
            return chargingRecord;
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return null;
    }

    /**
     * Runs the query on a new thread for each call and calls the listener on that thread: 1 with
     * the rows, or -1 with null when the result is null or empty. A null listener or a missing DAO
     * returns without any callback.
     */
    public void getChargingRecords(final int startIndex, final int count, final OnGetChargingRecordListener listener) {
        if (listener == null)
            return;
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return;
        try {
            Thread thread = new Thread(() -> {
                List<ChargingRecord> temp = ChargingRecordDatabase.getDatabase().getChargingRecordDao().queryRecords(startIndex, count);
                if (temp == null || temp.size() == 0) {
                    listener.onGetChargingRecords(-1, null);
                    return;
                }
                listener.onGetChargingRecords(1, temp);
            });
            thread.start();
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
            listener.onGetChargingRecords(-1, null);
        }
    }

    /**
     * Returns 0 for a missing DAO or a failed query, the same as for an empty table.
     */
    public int getChargingRecordCount() {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return 0;
        try {
            return ChargingRecordDatabase.getDatabase().getChargingRecordDao().getRecordCount();
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return 0;
    }

    /**
     * Empties the table but leaves both maps and dataBaseRecordCount as they were.
     */
    public void deleteAll() {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return;
        try {
            ChargingRecordDatabase.getDatabase().getChargingRecordDao().deleteAll();
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Not synchronized; it is called from the constructor and from the worker under the lock, and
     * it resets dataBaseRecordCount from a fresh count.
     */
    public void deleteEarly() {
        if (ChargingRecordDatabase.getDatabase().getChargingRecordDao() == null)
            return;
        try {
            ChargingRecordDatabase.getDatabase().getChargingRecordDao().deleteEarly(maxRecordCount - 5000);
            dataBaseRecordCount = getChargingRecordCount();
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }
}
