/*
 * Runs the charging lifecycle of each Schuko connector in the charger's list from a one-second
 * timer tick, and handles card checks, authorization and OCPP transaction messages for them. Each
 * tick takes one connector in round-robin order and moves it through tryStart, Charging, tryStop
 * and Idle by comparing its status with the electronic lock status it reports, opening or closing
 * the lock through the control board. authorize sets tryStart, an accepted StartTransaction sets a
 * one-shot flag that the next Charging visit consumes, and a rejected or failed start sets tryStop
 * for the tick to finish. Connector state lives on the shared Schuko objects, which both the timer
 * thread and request callbacks change, and the UI learns of outcomes only through the optional
 * Handler. Charging records are inserted at start, refreshed at each periodic sample and finished
 * at stop.
 */
package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.Devices.OnDiscoverCardListener;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.SchukoOffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.SchukoOfflineMessage;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.common.utilslib.IdUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance per process, created lazily by getInstance. Creating it starts a non-daemon
 * java.util.Timer whose thread runs handleNewInfo from then on, and nothing in this class cancels
 * that timer.
 */
public class SchukoChargerManager {
    public static final String TAG = "SchukoChargerManager";
    /**
     * Message.what codes posted to the registered Handler. Every UI notification in this class
     * uses one of them, either as an empty message or, for card checks, as a Message carrying the
     * point in arg1.
     */
    public static final int schuko_up_ui = 1792;
    public static final int schuko_checkcard_success = 1793;
    public static final int schuko_checkcard_fail = 1794;
    public static final int schuko_authorize_fail = 1795;
    public static final int schuko_open_charger_success = 1796;
    public static final int schuko_open_charger_fail = 1797;
    public static final int schuko_close_charger_success = 1798;
    public static final int schuko_close_charger_exception = 1799;
    public static final int schuko_show_loading = 1800;
    public static final int schuko_show_charge_mess = 1801;
    /**
     * Loaded once, when the singleton is created, from the MeterValueSampleInterval key. It is
     * compared with a per-connector count that rises once per visit, so with N connectors a sample
     * goes out about every N times this many seconds; for example, 60 with 3 connectors gives one
     * sample per connector every 180 s. A value of 0 or less makes every Charging visit send a
     * sample.
     */
    public static long Sample_Periodic_Intever;
    private static volatile SchukoChargerManager instance = null;
    /**
     * Holds the rate last read by getCost and is overwritten on each call, so it belongs to
     * whichever connector was costed most recently.
     */
    BigDecimal rate;
    /**
     * Gates the tick: below 10 nothing happens, at 10 stored charge info is uploaded once and the
     * count moves to 11, and from 11 on the connector scan runs. handleNewInfo only increments it
     * when it already equals 10, so reaching 10 depends on writes to this public field from
     * outside this method.
     */
    public int startRecerveDataCount = 0;
    private Timer timer;
    private Handler mHandler;
    /**
     * Index into getAllSchukos() of the connector the next tick handles; it wraps to 0 once it
     * reaches the list size.
     */
    private int currentReadPoint = 0;
    /**
     * Point from the latest startCheckCard call. The card listeners read it when they fire, not
     * when they are created.
     */
    private int selectedCheckPoint;

    public static synchronized SchukoChargerManager getInstance() {
        if (null == instance) {
            synchronized (SchukoChargerManager.class) {
                if (null == instance) {
                    instance = new SchukoChargerManager();
                    // Parsing happens only on the call that creates the instance, and after the
                    // instance is assigned. A non-numeric value throws NumberFormatException to
                    // that caller, later calls return the instance without parsing again, and the
                    // interval stays 0.
                    Sample_Periodic_Intever = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValueSampleInterval));
                }
            }
        }
        return instance;
    }

    private SchukoChargerManager() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs handleNewInfo after 1 s and then every 1 s. java.util.Timer runs its tasks one at a
        // time on a single thread, so the sleeps inside handleNewInfo delay later ticks instead of
        // overlapping them.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handleNewInfo();
            }
        }, 1000, 1 * 1000);
    }

    /**
     * One tick handles only the connector at currentReadPoint. Status and lock status are read
     * once at the top, so a status set during this tick (tryStart becoming Charging, or Charging
     * becoming Idle) is acted on at that connector's next visit; getCost is the exception because
     * it reads the live status. The blocks are separate if statements, not else-if, so more than
     * one can run in a single visit.
     */
    private void handleNewInfo() {
        Schuko connectorInfo;
        ChargingStatus chargingStatus;
        int lockStatus;

        if (startRecerveDataCount == 10) {
            //上传尚未上传的充电信息
            SchukoChargeStatusRealTimeStorageManager.getInstance().getUnuploadedAndsendChargeInfo();
            // Moving the count to 11 means the upload runs once and the scan below starts on this
            // same tick.
            startRecerveDataCount++;
        }

        if (startRecerveDataCount >= 11) {
            // One connector per tick, so with N connectors each is visited once every N ticks.
            connectorInfo = ChargerInfoUtil.getChargerInfo().getAllSchukos().get(currentReadPoint);
            chargingStatus = connectorInfo.getChargingStatus();
            lockStatus = connectorInfo.getBaseInfo().getSchukoLockStatus();

            //当充电枪不是「尝试启动」状态，电子锁状态为2，且低功率超过2分钟，则关闭电子锁
            if (chargingStatus != ChargingStatus.tryStart && lockStatus == 2) {
                // This check also covers Charging. A charging connector that has had low power for
                // 2 minutes has its lock closed here, but the Charging block below still sees the
                // old lock status. The next visit that reads a lock status other than 2 then ends
                // the transaction through the unexpected-end path. An Idle connector with lock
                // status 2 and low power gets closeSchuko from both this block and the next.
                if (connectorInfo.isPowerLowTime2Min()) {
                    closeSchuko(connectorInfo);
                }
            }
            //当充电枪是“空闲”状态，且电子锁状态为2，关闭电子锁
            if (chargingStatus == ChargingStatus.Idle && lockStatus == 2) {
                closeSchuko(connectorInfo);
            }
            if (chargingStatus == ChargingStatus.tryStart) {
                connectorInfo.setPowerLowTime(0);
                //检测充电枪电子锁是否为打开状态，若为打开则把充电枪状态改变为充电中，并把状态上传服务器
                if (lockStatus == 2) {
                    //开始充电
                    connectorInfo.setChargingStatus(ChargingStatus.Charging);
                    // StartTransaction goes out right after the switch to Charging. Later Charging
                    // visits wait for the start-response flag before sending Transaction_Begin,
                    // and the sample count restarts so periodic sampling counts from here.
                    sendSchukoStartTransaction(connectorInfo);
                    connectorInfo.meterValueSampleCount = 0;
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(schuko_open_charger_success);
                    }
                    LogUtils.LOGI(TAG, "open schuko success schukoId=" + connectorInfo.getSchukoId());
                } else {
                    //判断是否尝试5次打开失败，若尚未达到五次则继续打开，若达到，则通知用户
                    if (connectorInfo.getOpenTimesCount() < 5) {
                        // The result is not checked; success is judged by the lock status on the
                        // next visit. Counts 0 to 4 each allow one openSchuko call, and each call
                        // makes up to 3 board attempts, so there are five calls over five visits,
                        // and the visit that finds 5 gives up.
                        openSchuko(connectorInfo);
                        connectorInfo.setOpenTimesCount(connectorInfo.getOpenTimesCount() + 1);

                        LogUtils.LOGI(TAG, "open schuko times = " + connectorInfo.getOpenTimesCount() + " schukoId=" + connectorInfo.getSchukoId());
                    } else {
                        connectorInfo.setChargingStatus(ChargingStatus.Idle);
                        connectorInfo.setOpenTimesCount(0);
                        if (null != mHandler) {
                            mHandler.sendEmptyMessage(schuko_open_charger_fail);
                        }
                        // Blocks the timer thread for 200 ms before the StatusNotification reports
                        // the Idle status.
                        SystemClock.sleep(200);
                        OCPPManager.getInstance().sendSchukoStatusNotification(connectorInfo);
                        LogUtils.LOGI(TAG, "open schuko fail  schukoId=" + connectorInfo.getSchukoId());
                    }
                }

            }

            if (chargingStatus == ChargingStatus.tryStop) {
                // closeSchuko is repeated on every visit in tryStop, and the stop sequence runs
                // only on the visit that finds the lock status no longer 2.
                // sendSchukoStartTransaction sets this status when the start is rejected or the
                // request fails.
                closeSchuko(connectorInfo);
                if (lockStatus != 2) {
                    SchukoChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(false, connectorInfo);
                    connectorInfo.setChargingStatus(ChargingStatus.Idle);
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(schuko_close_charger_success);
                    }
                    // The stop sequence sends the Transaction_End meter value, pauses 1 s, sends
                    // StopTransaction, pauses 200 ms and then sends StatusNotification. The pauses
                    // block the timer thread, so the next connector's tick comes about 1.2 s late.
                    // The unexpected-end path below repeats this sequence.
                    sendSchukoMeterValue(connectorInfo, MeterValueReadingContext.Transaction_End);
                    SystemClock.sleep(1000);
                    sendSchukoStopTransaction(connectorInfo);
                    SystemClock.sleep(200);
                    OCPPManager.getInstance().sendSchukoStatusNotification(connectorInfo);
                    LogUtils.LOGI(TAG, "close schuko success  schukoId=" + connectorInfo.getSchukoId());
                }
            }
            if (chargingStatus == ChargingStatus.Charging) {
                // Counts visits, not seconds, toward the periodic sample.
                connectorInfo.meterValueSampleCount++;
                // sendSchukoStartTransaction sets this flag, at once when offline or when an
                // accepted response arrives, and it is cleared here. So Transaction_Begin and this
                // StatusNotification go out once per transaction, on the first Charging visit
                // after the flag is set, and the sample count restarts from that point.
                if (connectorInfo.isHasReceivedStartTransactionResponse()) {
                    SchukoChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connectorInfo);
                    connectorInfo.setHasReceivedStartTransactionResponse(false);
                    sendSchukoMeterValue(connectorInfo, MeterValueReadingContext.Transaction_Begin);
                    connectorInfo.meterValueSampleCount = 0;
                    SystemClock.sleep(200);
                    OCPPManager.getInstance().sendSchukoStatusNotification(connectorInfo);
                }

                if (connectorInfo.meterValueSampleCount >= Sample_Periodic_Intever) {
                    connectorInfo.meterValueSampleCount = 0;
                    sendSchukoMeterValue(connectorInfo, MeterValueReadingContext.Sample_Periodic);
                    // Each periodic sample also rewrites the stored record, moving its stop time
                    // and stop meter to the current moment.
                    updateRecord(connectorInfo,false);
                }

                //充电中电子锁状态不再为2，则视为充电意外结束
                if (lockStatus != 2) {
                    // Unlike the tryStop path, this path sends no closeSchuko, and the UI gets
                    // schuko_close_charger_exception instead of the success code.
                    SchukoChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(false, connectorInfo);
                    connectorInfo.setChargingStatus(ChargingStatus.Idle);
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(schuko_close_charger_exception);
                    }
                    sendSchukoMeterValue(connectorInfo, MeterValueReadingContext.Transaction_End);
                    SystemClock.sleep(1000);
                    sendSchukoStopTransaction(connectorInfo);
                    SystemClock.sleep(200);
                    OCPPManager.getInstance().sendSchukoStatusNotification(connectorInfo);
                    LogUtils.LOGI(TAG, "close schuko oneself  schukoId=" + connectorInfo.getSchukoId());
                }

                // Runs after the lock check. getCost reads the live status, so a transaction that
                // was just ended above is not costed on this visit.
                getCost(connectorInfo);
            }

            //遍历扫描
            currentReadPoint++;
            // The index advances even when nothing was done for this connector, so every connector
            // keeps its slot in the rotation.
            if (currentReadPoint >= ChargerInfoUtil.getChargerInfo().getAllSchukos().size()) {
                currentReadPoint = 0;
            }
        }
    }

    /**
     * All UI notifications go to this single Handler, and each send is skipped while it is null.
     * After removeHandler, outcomes still change connector state, but nothing is posted.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void removeHandler() {
        mHandler = null;
    }


    /**
     * 开始检测刷卡
     *
     * @param point
     */
    public void startCheckCard(int point, int durationSecond) {
        // Both callbacks read this field for arg1 when they run, so a newer startCheckCard call
        // made before a card is found changes the point reported for the earlier one.
        selectedCheckPoint = point;
        ChargerManager.getInstance().getCardReader().startCheckCard(point, durationSecond,
                new OnDiscoverCardListener() {
                    @Override
                    public void onDiscoverCard(CardInfo cardInfo) {
                        if (null != mHandler) {
                            Message msg = new Message();
                            msg.what = schuko_checkcard_success;
                            msg.arg1 = selectedCheckPoint;
                            // The found card reaches the Handler only through msg.obj.
                            msg.obj = cardInfo;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onCheckCardFailed(int errorCode, String errorInfo, long schukoId) {
                        if (null != mHandler) {
                            Message msg = new Message();
                            // The failure callback ignores errorCode, errorInfo and schukoId and
                            // reports only the point.
                            msg.what = schuko_checkcard_fail;
                            msg.arg1 = selectedCheckPoint;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Tries the control board up to three times and sleeps 50 ms after each failed attempt, the
     * last one included, so a full failure takes at least 150 ms. It returns false without trying
     * when there is no control board. On interrupt it restores the thread's interrupt flag and
     * gives up. The board call receives the connector's control address, its id and the charger's
     * connector total.
     */
    public boolean openSchuko(Schuko connectorInfo) {
        if (ChargerManager.getInstance().getChargerCtrlBoard() == null) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            boolean b = ChargerManager.getInstance().getChargerCtrlBoard().openSchuko(connectorInfo.getCtrlParameter().getAddress()
                    , connectorInfo.getSchukoId(), ChargerInfoUtil.getChargerInfo().getConnectorTotal());
            if (b) {
                return true;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same retry scheme as openSchuko with the board's close command. Callers in this
     * class ignore the result and judge success by the lock status on a later visit.
     */
    public boolean closeSchuko(Schuko connectorInfo) {
        if (ChargerManager.getInstance().getChargerCtrlBoard() == null) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            boolean b = ChargerManager.getInstance().getChargerCtrlBoard().closeSchuko(connectorInfo.getCtrlParameter().getAddress()
                    , connectorInfo.getSchukoId(), ChargerInfoUtil.getChargerInfo().getConnectorTotal());
            if (b) {
                return true;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Authorizes the connector's card and, on acceptance, sets tryStart so the tick opens the
     * lock; this method never opens the lock itself. With an empty card number it only logs and
     * posts nothing to the UI. When connected it asks the server; when offline it uses the local
     * authorization cache only if LocalAuthorizeOffline allows it.
     */
    public void authorize(Schuko connectorInfo) {
        if (!TextUtils.isEmpty(connectorInfo.getCardInfo().getCardNumber())) {
            LogUtils.LOGI(TAG, "schuko authorize schukoId = " + connectorInfo.getSchukoId());
            if (OCPPManager.getInstance().isConnected()) {
                // The callback does not check the SendRequstResult. Only a missing confirmation
                // counts as failure before the status is read.
                OCPPManager.getInstance().authorize(connectorInfo.getCardInfo().getCardNumber(), new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult msg, Confirmation confirmation) {
                        if (confirmation == null) {
                            LogUtils.LOGI(TAG, "authorize fail confirmation null schukoId = " + connectorInfo.getSchukoId());
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(schuko_authorize_fail);
                            }
                            return;
                        }

                        AuthorizeConfirmation tempConfirmation = (AuthorizeConfirmation) confirmation;
                        if (tempConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                            // When AuthorizationCacheEnabled is "true" in any letter case, the
                            // accepted id tag info is cached under the card number, the same key
                            // the offline branch looks up.
                            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                                AuthorizationData authorizationData = new com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData();
                                authorizationData.setIdTag(connectorInfo.getCardInfo().getCardNumber());
                                authorizationData.setIdTagInfo(tempConfirmation.getIdTagInfo());
                                LocalListManager.getInstance().addAuthorizationCacheByIdTag(connectorInfo.getCardInfo().getCardNumber(), authorizationData);
                            }

                            connectorInfo.setChargingStatus(ChargingStatus.tryStart);
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(schuko_show_loading);
                            }
                            LogUtils.LOGI(TAG, "authorize success schukoId = " + connectorInfo.getSchukoId());
                        } else {
                            LogUtils.LOGI(TAG, "authorize fail schukoId = " + connectorInfo.getSchukoId());
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(schuko_authorize_fail);
                            }
                        }

                    }
                });
            } else {
                // The offline switch matches only "true", "True" or "TRUE" exactly, so a value
                // such as "tRue" counts as off, unlike the equalsIgnoreCase checks used for the
                // cache key.
                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("true") ||
                        OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("True") ||
                        OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("TRUE")) {
                    // Looks the card up by card number. A missing entry and any status other than
                    // Accepted both post schuko_authorize_fail.
                    AuthorizationData authorizationData = LocalListManager.getInstance().getAuthorizationCacheByIdTag(connectorInfo.getCardInfo().getCardNumber());
                    if (authorizationData == null) {
                        //显示用户未授权，不能充电
                        LogUtils.LOGI(TAG, "authorize offline fail schukoId = " + connectorInfo.getSchukoId());
                        if (null != mHandler) {
                            mHandler.sendEmptyMessage(schuko_authorize_fail);
                        }
                    } else {
                        if (authorizationData.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                            connectorInfo.setChargingStatus(ChargingStatus.tryStart);
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(schuko_show_loading);
                            }
                            LogUtils.LOGI(TAG, "authorize offline success schukoId = " + connectorInfo.getSchukoId());
                        } else {
                            LogUtils.LOGI(TAG, "authorize offline fail2 schukoId = " + connectorInfo.getSchukoId());
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(schuko_authorize_fail);
                            }
                        }
                    }
                } else {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(schuko_authorize_fail);
                    }
                    LogUtils.LOGI(TAG, "authorize LocalAuthorizeOffline = false" + connectorInfo.getSchukoId());
                }
            }
        } else {
            LogUtils.LOGI(TAG, "authorize not find schuko cardNumner schukoId = " + connectorInfo.getSchukoId());
        }

    }

    public void sendSchukoStartTransaction(Schuko connectorInfo) {
        LogUtils.LOGI(TAG, "schuko sendSchukoStartTransaction schukoId = " + connectorInfo.getSchukoId());
        // The start time and start meter are stored before either branch, so the offline record
        // and a later online response use the same start values.
        connectorInfo.setStartChargingTimestamp(Calendar.getInstance());
        connectorInfo.setMeterStart_Wh(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh());
        connectorInfo.setShowStopChargerTime(0);//清空停充时间
        if (!OCPPManager.getInstance().isConnected()) {
            // The offline transaction id is wall-clock time in 100 ms units, taken modulo
            // Integer.MAX_VALUE so that it fits in an int.
            long TransactionId = System.currentTimeMillis() / 100 % Integer.MAX_VALUE;
            LogUtils.LOGI(TAG, "startTransaction offline setTransactionId = " + TransactionId);
            // For example, a clock reading of 1,000,000,000,000 ms gives 10,000,000,000, and
            // 10,000,000,000 mod 2,147,483,647 is 1,410,065,412.
            connectorInfo.setTransactionId(TransactionId);
            // Offline, the flag is set at once, so the next Charging visit sends Transaction_Begin
            // without waiting for a server reply.
            connectorInfo.setHasReceivedStartTransactionResponse(true);
            // The local id is built from the connector id and the start time in milliseconds. It
            // keys both the offline id map and the charging record lookup in updateRecord.
            String TransactionIdLocal = IdUtils.generateLocalId(connectorInfo.getSchukoId(), connectorInfo.getStartChargingTimestamp().getTimeInMillis());
            connectorInfo.setTransactionIdLocal(TransactionIdLocal);
            // The (int) cast leaves the value unchanged because the modulo keeps it below
            // Integer.MAX_VALUE.
            SchukoOffLineMessageManager.getInstance().setOfflineMessageMapData(connectorInfo.getTransactionIdLocal(), (int)TransactionId);
            LogUtils.LOGI("Base", "schuko add offline StartTransaction");
            SchukoOfflineMessage offlineMessage = new SchukoOfflineMessage();
            offlineMessage.setType(OffLineMessageType.StartTransaction);
            offlineMessage.setSchuko(connectorInfo);
            SchukoOffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
            // Inserts the start record. The status is already Charging here, so updateRecord's
            // Idle check passes.
            updateRecord(connectorInfo,true);
            return;
        }

        OCPPManager.getInstance().sendSchukoStartTransaction(connectorInfo, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult msg, Confirmation confirmation) {
                // Any result other than SUCCESS sets tryStop, and the tick then closes the lock
                // and runs the stop sequence. SUCCESS with a null confirmation changes nothing on
                // the connector.
                if (msg == SendRequstResult.SUCCESS) {
                    if (confirmation != null) {
                        StartTransactionConfirmation tempConfirmation = (StartTransactionConfirmation) confirmation;
                        // The id tag info is cached whenever caching is enabled, before the status
                        // is checked, so a non-accepted status is cached as well.
                        if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                            LogUtils.LOGD(TAG, "addAuthorizationCacheByIdTag= " + connectorInfo.getCardInfo().getCardNumber()
                                    + " getIdTagInfo= " + tempConfirmation.getIdTagInfo());
                            AuthorizationData authorizationData = new com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData();
                            authorizationData.setIdTag(connectorInfo.getCardInfo().getCardNumber());
                            authorizationData.setIdTagInfo(tempConfirmation.getIdTagInfo());
                            LocalListManager.getInstance().addAuthorizationCacheByIdTag(connectorInfo.getCardInfo().getCardNumber(), authorizationData);
                        }
                        if (tempConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                            // The response is applied only while the flag is clear. The tick
                            // clears the flag after sending Transaction_Begin, so a second
                            // response that arrives before then neither overwrites the id nor
                            // inserts a second record.
                            if (!connectorInfo.isHasReceivedStartTransactionResponse()) {
                                connectorInfo.setTransactionId(tempConfirmation.getTransactionId().intValue());
                                connectorInfo.setHasReceivedStartTransactionResponse(true);

                                String TransactionIdLocal = IdUtils.generateLocalId(connectorInfo.getSchukoId(), connectorInfo.getStartChargingTimestamp().getTimeInMillis());
                                connectorInfo.setTransactionIdLocal(TransactionIdLocal);
                                // set OFF line StartTransaction message
                                SchukoOffLineMessageManager.getInstance().setOfflineMessageMapData(connectorInfo.getTransactionIdLocal(), tempConfirmation.getTransactionId());

                                updateRecord(connectorInfo,true);
                                LogUtils.LOGI(TAG, "schuko start response success schukoId = " + connectorInfo.getSchukoId());
                            }
                        } else {
                            // 停充
                            connectorInfo.setChargingStatus(ChargingStatus.tryStop);
                            LogUtils.LOGI(TAG, "schuko start response fail schukoId = " + connectorInfo.getSchukoId());

                        }
                    }
                } else {
                    connectorInfo.setChargingStatus(ChargingStatus.tryStop);
                    LogUtils.LOGI(TAG, "schuko start response2 fail schukoId = " + connectorInfo.getSchukoId() + " SendRequstResult=" + msg);
                }
            }
        });
    }

    /**
     * Stores the stop time, the stop meter and an elapsedRealtime stamp (reset to 0 at start),
     * writes the finished record, notifies the UI and then sends StopTransaction. The response is
     * only logged, so nothing here repeats a failed stop.
     */
    public void sendSchukoStopTransaction(Schuko connectorInfo) {
        LogUtils.LOGI(TAG, "schuko sendSchukoStopTransaction schukoId = " + connectorInfo.getSchukoId());
        connectorInfo.setStopChargingTimeStamp(Calendar.getInstance());
        connectorInfo.setMeterStop_Wh(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh());
        connectorInfo.setShowStopChargerTime(SystemClock.elapsedRealtime());
        // This runs after the stop timestamp and meter are set, so the record holds the final
        // values. The record is written even though callers have already set the status to Idle.
        updateRecord(connectorInfo,false,true);
        if (null != mHandler) {
            mHandler.sendEmptyMessage(schuko_show_charge_mess);
        }
        OCPPManager.getInstance().sendSchukoStopTransaction(connectorInfo, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult msg, Confirmation confirmation) {
                LogUtils.LOGI(TAG, "schuko stop response = " + msg + " schukoId = " + connectorInfo.getSchukoId());
            }
        });
    }

    /**
     * The callback is empty, so a failed meter value is neither reported nor sent again.
     */
    public void sendSchukoMeterValue(Schuko connectorInfo, MeterValueReadingContext meterValueReadingContext) {

        OCPPManager.getInstance().sendSchukoMeterValue(connectorInfo, meterValueReadingContext, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult msg, Confirmation confirmation) {

            }
        });
    }

    /**
     * Cost is the first rate cell's rate times the energy since start in kWh; only that first cell
     * is used. Energy is (current Wh minus start Wh) / 1000, kept to 10 decimal places with
     * half-up rounding. For example, 12,500 Wh now, 10,000 Wh at start and a rate of 0.3 give 2.5
     * kWh and a cost of 0.75. The method does nothing unless the connector is Charging with a
     * non-empty rate list.
     */
    private void getCost(Schuko connectorInfo) {
        if (connectorInfo == null) {
            return;
        }
        if (connectorInfo.getChargingStatus() == ChargingStatus.Charging && connectorInfo.getChargingRateSettings() != null
                && connectorInfo.getChargingRateSettings().getChargingRateCells() != null
                && !connectorInfo.getChargingRateSettings().getChargingRateCells().isEmpty()) {
            ChargingRateCell chargingRateCell = connectorInfo.getChargingRateSettings().getChargingRateCells().getFirst();
            if (null == chargingRateCell) {
                LogUtils.LOGW("test_cost null == chargingRateCell");
                return;
            }
            rate = BigDecimal.valueOf(chargingRateCell.getRate());
            BigDecimal meterValue = BigDecimal.valueOf(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh())
                    .subtract(BigDecimal.valueOf(connectorInfo.getMeterStart_Wh()))
                    .divide(BigDecimal.valueOf(1000), 10, BigDecimal.ROUND_HALF_UP);
            BigDecimal bigDecimal = rate
                    .multiply(meterValue);

            // Stored as a double on the connector, and updateRecord copies it into the record.
            connectorInfo.setChargingCost(bigDecimal.doubleValue());
        }
    }

    /**
     * Entry point for start and periodic writes. It passes isStopping as false, so nothing is
     * written for an Idle connector.
     */
    public boolean updateRecord(Schuko connectorInfo, boolean isStartCharging) {
        return updateRecord(connectorInfo, isStartCharging, false);
    }

    /**
     * Returns false without writing when the connector is Idle and not stopping; otherwise it
     * writes the record and returns true. Every call sets the stop time and stop meter to now, so
     * each write shows the session up to that moment.
     */
    private boolean updateRecord(Schuko connectorInfo, boolean isStartCharging, boolean isStopping) {
        if (connectorInfo != null && connectorInfo.getBaseInfo() != null) {
            LogUtils.LOGV(TAG, "updateRecord() isStartCharging = " + isStartCharging + " connectorID = "
                    + connectorInfo.getSchukoId() + " transId = " + connectorInfo.getTransactionId() + " transIdLocal = "
                    + connectorInfo.getTransactionIdLocal());

            if (!isStopping && connectorInfo.getChargingStatus() == ChargingStatus.Idle) {
                return false;
            }
        }

        if (isStartCharging) {
            // Fills in a missing start time so the start-time and elapsed-time fields below have a
            // value.
            if (connectorInfo.getStartChargingTimestamp() == null) {
                connectorInfo.setStartChargingTimestamp(Calendar.getInstance());
            }

            connectorInfo.setStopChargingTimeStamp(Calendar.getInstance());
            connectorInfo.setMeterStop_Wh(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh());

        } else {
            connectorInfo.setStopChargingTimeStamp(Calendar.getInstance());
            connectorInfo.setMeterStop_Wh(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh());
        }
        boolean isInsert = false;
        ChargingRecord chargingRecord;
        // A start always inserts a new record. Other calls look the record up by local id and
        // connector id, and insert a new one when none is found, so a stop with no stored start
        // still leaves a record.
        if (isStartCharging) {
            chargingRecord = new ChargingRecord();
            chargingRecord.setTransactionId(connectorInfo.getTransactionId());
            chargingRecord.setTransIdLocal(connectorInfo.getTransactionIdLocal());
            isInsert = true;
        } else {
            chargingRecord = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdLocal(
                    connectorInfo.getTransactionIdLocal(), Long.valueOf(connectorInfo.getSchukoId()));
        }
        if (chargingRecord == null) {
            chargingRecord = new ChargingRecord();
            chargingRecord.setTransIdLocal(connectorInfo.getTransactionIdLocal());
            isInsert = true;
        }
        chargingRecord.setTransactionId(connectorInfo.getTransactionId());
        chargingRecord.setConnectorId((long) connectorInfo.getSchukoId());
        chargingRecord.setIdTag(connectorInfo.getCardInfo().getCardNumber());

        chargingRecord.setStartChargingTime(connectorInfo.getStartChargingTimestamp().getTimeInMillis());
        chargingRecord.setStopChargingTime(connectorInfo.getStopChargingTimeStamp().getTimeInMillis());
        // Every record is written with stop reason Local, connector type AC, auth type 1 and
        // payment status "no", however the session ended.
        chargingRecord.setStopReason(Reason.Local.toString());
        chargingRecord.setConnectorType("AC");
        chargingRecord.setMeterStart_Wh(connectorInfo.getMeterStart_Wh());
        // For example, the offline id computed above gives order_1410065412.
        chargingRecord.setOrderId("order_" + connectorInfo.getTransactionId());
        // Energy is the live meter minus the start meter; the stop meter stored above comes from
        // the same meter reading path.
        chargingRecord.setEnergy_Wh(connectorInfo.getBaseInfo().getOutPutMeter().getEnergy_Wh() - connectorInfo.getMeterStart_Wh());
        chargingRecord.setCost(connectorInfo.getChargingCost());
        chargingRecord.setMeterStop_Wh(connectorInfo.getMeterStop_Wh());
        chargingRecord.setAuthType(1);

        // Elapsed seconds use integer division of milliseconds. For example, a start at
        // 10:00:00.000 and a stop at 10:05:30.900 give 330,900 ms and 330 s, while a start write
        // always stores 0.
        chargingRecord.setChargingTimeSecond(isStartCharging ? 0 :
                (connectorInfo.getStopChargingTimeStamp().getTimeInMillis() - connectorInfo.getStartChargingTimestamp().getTimeInMillis()) / 1000);
        chargingRecord.setDescription("");
        chargingRecord.setPaymentStatus("no");

        if (isInsert) {
            LogUtils.LOGV(TAG, "insert: " + chargingRecord.toString());
            ChargingRecordManager.getInstance().insert(chargingRecord);
        } else {
            LogUtils.LOGV(TAG, "update: " + chargingRecord.toString());
            ChargingRecordManager.getInstance().update(chargingRecord);
        }

        return true;
    }



}
