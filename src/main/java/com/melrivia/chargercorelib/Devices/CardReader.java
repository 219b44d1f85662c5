/*
 * Polls a serial card reader on a repeating timer until a card is found, the deadline passes, or
 * the caller stops it. startCheckCard records the start time, duration, listener and connector id,
 * then starts the timer. Each tick sends one request through CardReaderProtocol and handles its
 * reply. A successful read or the deadline both notify the app listener and end checking through
 * stopCheckCard. The fields written by the start and stop calls are read on every tick.
 */
package com.melrivia.chargercorelib.Devices;

import android.os.SystemClock;

import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnTimerLoopTaskTimeOutListener;
import com.melrivia.common.utilslib.TimerLoopTask;

public class CardReader extends TimerLoopTask implements OnTimerLoopTaskTimeOutListener {

    static final String TAG = "CardReader";

    private CardReaderProtocol cardReaderProtocol;
    /**
     * Used both as the timer period and as a sleep at the start of each tick, so ticks are spaced
     * by at least this much plus the reader exchange time.
     */
    private static final int checkCardInterval_Ms = 50;

    /**
     * A negative value means poll with no deadline; otherwise it is the deadline in seconds,
     * counted from checkCardStartMs.
     */
    private int startCheckDurationSecond = 0;
    private OnDiscoverCardListener onDiscoverCardListener;
    private int checkCardCnt = 0;
    private long checkCardStartMs = 0;
    private long mConnectorId;

    public CardReader(String portName, int baudRate) {
        super();
        LogUtils.LOGD(TAG, "CardReader init");
        cardReaderProtocol = new CardReaderProtocol(portName, baudRate);
    }

    /**
     * 开启卡检测
     *
     * @param durationSecond        检测时长（秒），小于0时持续检测
     * @param onDiscoverCardListener 通知
     */
    public void startCheckCard(long connectorId, int durationSecond, OnDiscoverCardListener onDiscoverCardListener) {
        LogUtils.LOGD(TAG, "CardReader startCheckCard(durationSecond=" + durationSecond + ";listener=" + onDiscoverCardListener + ")");
        checkCardCnt = 0;
        // A durationSecond of 0 times out on the first tick, because the elapsed time is already >= 0.
        startCheckDurationSecond = durationSecond;
        checkCardStartMs = SystemClock.elapsedRealtime();
        this.onDiscoverCardListener = onDiscoverCardListener;
        startTimer(checkCardInterval_Ms, this);//启动计时器
        mConnectorId = connectorId;
    }

    public void stopCheckCard() {
        LogUtils.LOGD(TAG, "stopCheckCard()");
        checkCardCnt = 0;
        startCheckDurationSecond = 0;
        stopTimer();
        mConnectorId = -1;
    }

    @Override
    public void onTimerLoopTaskTimeOut() {
        SystemClock.sleep(checkCardInterval_Ms);
        LogUtils.LOGD(TAG, "onTimerLoopTaskTimeOut()");
        // The inner listener runs while cardReaderProtocol.startCheckCard is still on the stack,
        // because that call invokes it directly after parsing the reply; a null card is ignored
        // and polling continues on the next tick.
        if (startCheckDurationSecond < 0) { //一直检测，持续监听卡
            cardReaderProtocol.startCheckCard(new OnDiscoverCardListener() {
                @Override
                public void onDiscoverCard(CardInfo cardInfo) {
                    LogUtils.LOGD(TAG, "onDiscoverCard(CardInfo=" + cardInfo + ")");
                    if (cardInfo != null) {
                        // When GlobalValue.isReverseCard is set, the card number string goes
                        // through ByteUtils.reorderHex before the app sees it; the timed branch
                        // below repeats this step.
                        if (GlobalValue.isReverseCard){
                            cardInfo.setCardNumber(ByteUtils.reorderHex(cardInfo.getCardNumber()));
                        }
                        onDiscoverCardListener.onDiscoverCard(cardInfo);//通知app
                        // Stopping after notifying ends polling once the first card is reported.
                        stopCheckCard();
                    }
                }

                @Override
                public void onCheckCardFailed(int errorCode, String errorInfo, long connectorId) {
                    LogUtils.LOGD(TAG, "onCheckCardFailed(errorCode=" + errorCode + "errorInfo" + errorInfo + ")");
                }
            });
            return;
        }
        LogUtils.LOGD(TAG, "onTimerLoopTaskTimeOut()startCheckDurationSecond < 0");
        // checkCardCnt holds the measured time in ms since startCheckCard, so the timeout follows
        // the requested duration.
        checkCardCnt = (int) (SystemClock.elapsedRealtime() - checkCardStartMs);
        // Worked example: durationSecond 5 gives a 5000 ms limit, so a tick at 5003 ms elapsed
        // reports the timeout instead of polling again.
        if (checkCardCnt >= startCheckDurationSecond * 1000) { //累计检测到规定时间后，停止检测
            checkCardCnt = 0;
            // The app is notified before stopCheckCard resets mConnectorId to -1, so the callback
            // still receives the id passed to startCheckCard.
            onDiscoverCardListener.onCheckCardFailed(-1, "timeout", mConnectorId);//通知app
            stopCheckCard();
            return;
        } else {
            LogUtils.LOGD(TAG, "onTimerLoopTaskTimeOut()cardReaderProtocol.startCheckCard(new OnDiscoverCardListener() {");
            // Protocol failures and a false return (no reply) are not acted on here; the next tick
            // simply polls again until the deadline.
            cardReaderProtocol.startCheckCard(new OnDiscoverCardListener() {
                @Override
                public void onDiscoverCard(CardInfo cardInfo) {
                    if (cardInfo != null) {
                        if (GlobalValue.isReverseCard){
                            cardInfo.setCardNumber(ByteUtils.reorderHex(cardInfo.getCardNumber()));
                        }
                        onDiscoverCardListener.onDiscoverCard(cardInfo);//通知app
                        stopCheckCard();
                    }
                }

                @Override
                public void onCheckCardFailed(int errorCode, String errorInfo, long connectorId) {

                }
            });
        }
    }
}
