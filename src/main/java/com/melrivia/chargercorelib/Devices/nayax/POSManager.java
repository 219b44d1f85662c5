/*
 * Drives a card-payment terminal over a serial line through a vend framework singleton, with one
 * payment session per charging box. init fills the terminal configuration, sizes the per-box
 * arrays, attaches a pc_port, registers link, socket, general and vend callbacks, and then starts
 * the framework, so setPort and setVendNum must be called before it. A charge runs as follows:
 * PreAuthorization starts a session and a 30-second card-wait timer, onSessionBegin sends the vend
 * request, onTransactionInfo records the card and transaction ids, onVendApproved or onVendDenied
 * reports to the listener, CompleteVend closes the session, and onSettlement reports the result.
 * The callbacks read the static m_active_session, so they act on whichever box was named last.
 */
package com.melrivia.chargercorelib.Devices.nayax;

import android.text.TextUtils;

import com.calritec.marshall.models.vmc_configuration;
import com.calritec.marshall.vmc.vmc_framework;
import com.calritec.marshall.vmc.vmc_general_t;
import com.calritec.marshall.vmc.vmc_link;
import com.calritec.marshall.vmc.vmc_socket_t;
import com.calritec.marshall.vmc.vmc_vend_t;
import com.calritec.utils.logger;
import com.calritec.utils.misc_utils;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class POSManager {

    private static final String TAG = "VPOS";
    /**
     * Created lazily by getInstance; the setters and init return it so calls can be chained.
     */
    public static POSManager instacnce;
    private String m_port = "";
    private ArrayList<vmc_vend_t.vend_item_t> m_vend_items = new ArrayList<>();
    /**
     * Set in init. getSessionStatus and CancelSession dereference it outside any try block, so
     * calling them before init throws NullPointerException.
     */
    private static vmc_framework m_vmc;
    private static vmc_vend_t.vend_session_t[] m_sessions;
    private static int m_vend_num = 0;
    /**
     * Zero-based index into m_sessions, cardIds and transactionIds. PreAuthorization and
     * CompleteVend set it from a one-based box number, and the vend callbacks read it.
     */
    private static int m_active_session;
    private static vmc_configuration vmc_config;
    /**
     * Non-null only while the card-wait timer runs; session_timer_start relies on this to avoid
     * starting a second timer.
     */
    private static Timer m_session_timer;
    private static Timer m_vend_request_timer;

    /**
     * Per-box card identifiers filled by onTransactionInfo; initVends is the only place this array
     * and transactionIds are allocated or reset.
     */
    private static String[] cardIds = null;
    /**
     * Per-box transaction ids, where 0 means none is pending; onVendDenied and onSettlement report
     * nothing for a box whose entry is 0.
     */
    public static long[] transactionIds = null;
    private static PosVendListener iposEventListener = null;

    static {
        // The native jSerialComm library is loaded when this class initialises, before any pc_port
        // is opened through it; where none is installed (a JVM), jSerialComm loads its own copy.
        try { System.loadLibrary("jSerialComm"); } catch (UnsatisfiedLinkError ignored) { }
    }

    /**
     * The second null check inside the lock stops a thread that was waiting on the lock from
     * building another instance after the first thread has set the field.
     */
    public static POSManager getInstance() {
        if (instacnce == null) {
            synchronized (POSManager.class) {
                //synchronized关键字就是同步块的实现，它可以保证仅有一个线程处于同步块中
                if (instacnce == null) {
                    instacnce = new POSManager();
                }
            }
        }
        return instacnce;
    }

    /**
     * init reads this value only once; an empty string makes init fall back to /dev/ttyS2.
     */
    public POSManager setPort(String port) {
        this.m_port = port;
        return instacnce;
    }

    /**
     * A negative count becomes 0, which gives empty session arrays, so every later box number is
     * out of range. Call this before init, because init sizes the arrays from this value.
     */
    public POSManager setVendNum(int num) {
        this.m_vend_num = Math.max(num, 0);
        return instacnce;
    }

    /**
     * Allocates all three per-box arrays afresh, dropping any stored card and transaction ids.
     * Each slot gets a default session whose first argument is its index and whose last argument
     * is the index times 10, so with 4 vends those values are 0, 10, 20 and 30.
     */
    public POSManager initVends() {
        m_sessions = new vmc_vend_t.vend_session_t[m_vend_num];
        transactionIds = new long[m_vend_num];
        cardIds = new String[m_vend_num];
        for (int i = 0; i < m_vend_num; i++) {
            m_sessions[i] = new vmc_vend_t.vend_session_t((short) i, 1, (byte) 0, (short) (i * 10));//price(i * 10)
        }
        return instacnce;
    }

    public void getSessionStatus() {
        // Only sends the request through the framework's vend interface; nothing is returned here.
        m_vmc.vend.get_session_status ();

    }

    /**
     * The steps run in a fixed order: the log file stream goes to the logger first, then the
     * configuration is filled and the arrays sized, then the serial port and callbacks are
     * attached, and start comes last. If the log file cannot be opened, a RuntimeException escapes
     * before any framework setup.
     */
    public POSManager init(PosVendListener posListener) {
        LogUtils.LOGD(TAG, "init()");
        try {
            // FileWriter without an append flag truncates poslog.txt on every init.
            FileWriter fileWriter = new FileWriter(GlobalValue.FILE_ROOT_PATH + "log/poslog.txt");
            logger.stream(new BufferedWriter(fileWriter));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Stored in a static field, so a later init replaces the listener used by all callbacks.
        this.iposEventListener = posListener;

        m_vmc = vmc_framework.getInstance();

        vmc_config = new vmc_configuration ();
        vmc_config.machine_type = 2;
        vmc_config.model = "marshall-java-sdk";
        vmc_config.serial = "01234567";
        vmc_config.sw_ver = vmc_framework.get_version();
        vmc_config.hw_ver = "01234567";
        vmc_config.manuf_code = "manuf";
        vmc_config.multi_vend_support = false;
        vmc_config.multi_session_support = false;
        // With this false, PreAuthorization and CompleteVend leave the product price as built
        // instead of writing the funds or the final amount into it.
        vmc_config.price_not_final_support = false;
        vmc_config.reader_always_on = false;
        vmc_config.always_idle = false;
        vmc_config.vend_denied_policy = 0;
        vmc_config.explicit_vend_success = false;
        vmc_config.mifare_approved_by_vmc_support = false;
        vmc_config.mag_card_approved_by_vmc_support = false;
        vmc_config.dump_packets_level = 2;
        vmc_config.debug = true;
        // Uses m_vend_num as it stands at this point, and rebuilds the sessions on every init.
        initVends();


        String port_name = m_port;
        // Only the empty string triggers the default; a null port is passed to pc_port unchanged.
        if (Objects.equals(m_port, "")) {
            port_name = "/dev/ttyS2";
        }

        // pc_port only records the name and the 115200 baud rate here; the port opens when its
        // open method is called.
        m_vmc.link.set_serial_port(new pc_port(port_name, 115200));
        logger.d(TAG, "ts nayax port=" + port_name);
        LogUtils.LOGD(TAG, "ts nayax port=" + port_name);
        m_vmc.link.configure(vmc_config);//config参数
        m_vmc.link.set_events(new vmc_link_events());
        m_vmc.socket.register_callbacks(new vmc_socket_events ());

        // These general callbacks only log. Time updates are ignored, and the dcs payload is
        // decoded with the platform default charset.
        m_vmc.general.register_callbacks(new vmc_general_t.GeneralEvents() {
            @Override
            public void onDCSParamChange(int i, byte[] bytes) {
                logger.d(TAG, String.format("dcs(%d): %s", i, new String(bytes)));
                LogUtils.LOGD(TAG, String.format("dcs(%d): %s", i, new String(bytes)));
            }

            @Override
            public void onTransferData(byte[] bytes) {
                logger.d("--->", String.format("received %d bytes in transfer data", bytes.length));
                LogUtils.LOGD(TAG, String.format("received %d bytes in transfer data", bytes.length));
            }

            @Override
            public void onTimeUpdate(byte b, byte b1, byte b2, byte b3, byte b4, byte b5) {

            }

            @Override
            public void onDisplayEventButtonPressed(byte b) {
                logger.d("--->", String.format("button pressed: %d", b));
                LogUtils.LOGD(TAG, String.format("button pressed: %d", b));
            }

            @Override
            public void onDisplayEventTextInput(String s) {
                logger.d("--->", String.format("text input: %s", s));
            }
        });

        m_vmc.vend.register_callbacks(new vmc_vend_events ());

        m_vmc.start();
        LogUtils.LOGD(TAG, "after m_vmc.start()");

        return instacnce;
    }

    /**
     * Of the link events, only onReady reaches the listener, telling it the terminal can take
     * requests; a comm error is logged and not reported.
     */
    private static class vmc_link_events implements vmc_link.vmc_link_events_t {

        @Override
        public void onReady(vmc_link.vpos_config_t vpos_config) {
            LogUtils.LOGD(TAG, "****************** Link ready ******************");
            // on link ready you should start sending other messages like get session status or start session or remote vend
            if(iposEventListener!=null)
                iposEventListener.onReady();
        }

        @Override
        public void onCommError() {
            LogUtils.LOGD(TAG, "****************** Link lose ******************");
        }
    }


    /**
     * Adds up bytes across onReceive calls. On onFTPDone it logs throughput as bytes per
     * millisecond since onSocketOpened, which is about kilobytes per second: 50,000 bytes over
     * 2,000 ms logs 25.0.
     */
    private static class vmc_socket_events implements vmc_socket_t.socket_callbacks_t {

        int received_bytes = 0;
        long start_time_stamp;

        @Override
        public void onReady() {
            LogUtils.LOGD(TAG, String.format("vmc_socket_events onReady()"));
        }

        @Override
        public void onSocketOpened() {
            start_time_stamp = System.currentTimeMillis ();
            LogUtils.LOGD(TAG, "vmc_socket_events onSocketOpened() start_time_stamp = "+start_time_stamp);
        }

        @Override
        public void onSocketClosed() {
            LogUtils.LOGD(TAG, "vmc_socket_events onSocketClosed()");
        }

        @Override
        public void onSocketError() {
            LogUtils.LOGD(TAG, "vmc_socket_events onSocketError()");
        }

        @Override
        public void onTimerTick(long expected_tick_len) {
            LogUtils.LOGV(TAG, "vmc_socket_events onTimerTick()");
        }

        @Override
        public void onTransmitDone(boolean result) {
            LogUtils.LOGD(TAG, "vmc_socket_events onTransmitDone()");
        }

        @Override
        public boolean onReceive(byte[] data, int len) {
            received_bytes += len;
            LogUtils.LOGD(TAG, String.format("received: %d bytes, total: %d", len, received_bytes));
            logger.d("--->", String.format("received: %d bytes, total: %d", len, received_bytes));
            return true;
        }

        @Override
        public void onFTPDone (boolean result) {
            // If no socket was opened first, start_time_stamp is still 0 and the period is the
            // whole epoch time.
            long period = System.currentTimeMillis() - start_time_stamp;
            logger.d("--->", String.format("ftp done. total: %d bytes. throughput = %f kb/sec", received_bytes, ((float) received_bytes) / period));
            received_bytes = 0;
        }
    }

    /**
     * The callbacks are static, so they work on the shared session arrays through m_active_session
     * rather than on the session object passed in.
     */
    private static class vmc_vend_events implements vmc_vend_t.vend_callbacks_t {

        @Override
        public void onReady(vmc_vend_t.vend_session_t vend_session_t) {
            LogUtils.LOGD(TAG, "vmc_vend_events onReady() vend_session_t = "+vend_session_t);
        }

        @Override
        public void onSessionBegin(int funds_avail) {
            LogUtils.LOGD(TAG, "session begin: funds avail: " + funds_avail);
            // Stopping first makes the 30-second wait restart from now, because
            // session_timer_start does nothing while a timer exists.
            session_timer_stop ();
            session_timer_start ();
            // Sends the session that PreAuthorization prepared for the active box.
            m_vmc.vend.vend_request(m_sessions[m_active_session]);

        }

        @Override
        public void onTransactionInfo(vmc_vend_t.vend_session_data_t data) {

            try {
                LogUtils.LOGD("POS","onTransactionInfo prop_card_uid = " + data.prop_card_uid + " transaction_id = " + data.transaction_id+" vmc_auth_status = "
                        + data.vmc_auth_status+" com_status = " + data.com_status+" product_code = " + (int) data.product_code);

                // The proprietary card uid is preferred. When it is null or empty, a masked id is
                // built from the card BIN, ten asterisks and the last four digits: BIN 123456 and
                // 7890 give 123456**********7890.
                cardIds[m_active_session] = data.prop_card_uid;
                if (TextUtils.isEmpty(cardIds[m_active_session])) {
                    cardIds[m_active_session] = data.card_bin + "**********" + data.cc_last_4_digits;
                }
                // A zero id is skipped, so an id already recorded for this box is kept.
                if (data.transaction_id != 0) {
                    transactionIds[m_active_session] = data.transaction_id;
                }

                // The ReadCardInfo callback fires once and is then cleared.
                if (m_pos_read_info_callback != null) {
                    m_pos_read_info_callback.getId(cardIds[m_active_session]);
                    m_pos_read_info_callback = null;
                }


            } catch (Exception e) {
                // Any exception here, such as arrays not yet allocated, is logged and dropped.
                LogUtils.LOGE(e.toString());
            }

        }


        /**
         * Stops the card-wait timer so it cannot cancel an approved session, then reports success
         * with the stored card id, the transaction id as a string and the one-based box number. It
         * returns true for every approval.
         */
        @Override
        public boolean onVendApproved(vmc_vend_t.vend_session_t vend_session_t) {
            if (vend_session_t != null) {
                LogUtils.LOGD(TAG, "onVendApproved vmc_auth_status = " + vend_session_t.data.vmc_auth_status + " session_status = "+vend_session_t.session_status+" prop_card_uid = "+vend_session_t.data.prop_card_uid);
            }

            session_timer_stop ();
            if(iposEventListener!=null)
                iposEventListener.onVendApproved(true,cardIds[m_active_session],""+transactionIds[m_active_session],m_active_session+1);
            return  true;
        }

        @Override
        public void onVendDenied(vmc_vend_t.vend_session_t vend_session_t) {
            if(iposEventListener!=null) {
                try {
                    LogUtils.LOGD(TAG, "onVendDenied vmc_auth_status = " + vend_session_t.data.vmc_auth_status + " session_status = "+vend_session_t.session_status+" prop_card_uid = "+vend_session_t.data.prop_card_uid);
                    // A denial is reported as onVendApproved(false) only when a transaction id was
                    // recorded; with no listener, even the log line is skipped.
                    if (transactionIds[m_active_session] != 0) {
                        iposEventListener.onVendApproved(false,cardIds[m_active_session],""+transactionIds[m_active_session],m_active_session+1);
                    }
                } catch (Exception e) {
                    // A null session object throws at the log line and ends up here, so nothing is
                    // reported.
                    LogUtils.LOGW(TAG, e.getMessage());
                }
            }
        }

        @Override
        public void onSettlement(boolean result) {
            try {
                LogUtils.LOGD(TAG, "onSettlement success = " + result+" transactionId = " + transactionIds[m_active_session]+" m_active_session = "+m_active_session);

                if(iposEventListener!=null) {
                    // Only a box with a pending id is reported. The id is cleared only after a
                    // successful settlement, so after a failure it stays, and the next denial or
                    // settlement for that box reports it again.
                    if(transactionIds[m_active_session] !=0 ) {
                        iposEventListener.onVendFinished(result,""+transactionIds[m_active_session],m_active_session+1);

                        if (result) {
                            transactionIds[m_active_session] = 0;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.LOGW(TAG, e.getMessage());
            }
        }

        @Override
        public void onSessionTimeout(int id) {
            logger.d("--->", String.format("session timeout. id: %d", id));
            LogUtils.LOGD(TAG, String.format("session timeout. id: %d", id));
        }

        @Override
        public void onStatus(int status, byte[] reserved) {
            String status_string = status2str (status, reserved);
            logger.d(TAG, status_string != null ? status_string : "onStatus() msg = null");
            LogUtils.LOGD(TAG, "onStatus() status = " +status+" extra_data = "+reserved);
            // The status text is logged a second time only when extra data came with the status.
            if (reserved != null) {
                LogUtils.LOGD(TAG,status_string != null ? status_string : "onStatus() msg = null");
            }
        }

        @Override
        public void onOpenedSessions(short[] sessions) {
            LogUtils.LOGD(TAG, "onOpenedSessions");
            // Each reported id is used directly as an index into m_sessions, so ids must be below
            // m_vend_num. The session's product code is set to its id and a close is sent for it.
            for (final short session : sessions) {
                logger.d("--->", String.format("    session: %d", session));
                LogUtils.LOGD(TAG,"onOpenedSessions()"+String.format("    session: %d", session));
                m_sessions[session].products_list.get (0).code = session;
                m_vmc.vend.session_close(m_sessions[session]);
            }
        }

        @Override
        public void onReaderState(boolean enabled) {
            logger.d(TAG, String.format("reader state: %s", enabled ? "enabled" : "disabled"));
            LogUtils.LOGD(TAG, String.format("reader state: %s", !enabled ? "disabled" : "enabled"));
        }

        /**
         * Remote vends and receipts are only logged; nothing reaches the listener.
         */
        @Override
        public void onRemoteVend(short price, short code, int product_id) {
            logger.d(TAG, String.format("remote vend: price: %d, code: %d", price, code));
            LogUtils.LOGD(TAG, String.format("remote vend: price: %d, code: %d", price, code));
        }

        @Override
        public void onReceipt(int format, String receipt) {
            logger.d(TAG, String.format("received qr e-receipt: %s", receipt));
            LogUtils.LOGD(TAG, String.format("received qr e-receipt: %s", receipt));
        }
    }

    /**
     * Keeps the callback for onTransactionInfo and starts a session with argument 1, where
     * PreAuthorization uses 0. A second call before card data arrives replaces the first callback,
     * which then never fires.
     */
    public void ReadCardInfo(IPOSReadInfo readInfoCallback) {
        try {
            LogUtils.LOGD("VPOS ReadCardInfo");
            m_pos_read_info_callback = readInfoCallback;

            m_vmc.vend.session_start(1);
        }catch (Exception e){
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Does nothing while a timer exists. The daemon Timer does not keep the JVM alive, and its
     * task runs at once and then every 1000 ms.
     */
    private static void session_timer_start () {
        if (m_session_timer == null) {
            m_session_timer = new Timer(true);
            m_session_timer.scheduleAtFixedRate(new WaitForCreditCardTimerTask(), 0, 1 * 1000);
        }
    }

    /**
     * Cancelling the timer and clearing the field lets the next start build a new timer and task
     * with a fresh start time.
     */
    private static void session_timer_stop () {
        if (m_session_timer != null) {
            m_session_timer.cancel();
            m_session_timer = null;
        }
    }

    /**
     * Box numbers are one-based, so box 2 uses index 1. The timer starts before the session is
     * built, and any failure, such as a box number of 0 or above m_vend_num, is only logged as a
     * warning.
     */
    public void PreAuthorization(int t_box_num,int t_funds_avail) {
        try {
            LogUtils.LOGD(TAG,"VPOS PreAuthorization t_session_num = "+t_box_num+" t_funds_avail = "+t_funds_avail);

            m_active_session = t_box_num - 1;

            session_timer_start();

            if (m_sessions != null) {
                LogUtils.LOGD(TAG, "m_sessions.size = "+m_sessions.length);

                if (m_active_session < m_sessions.length && m_sessions[m_active_session].products_list != null) {
                    LogUtils.LOGD(TAG, "products_list.size = "+m_sessions[m_active_session].products_list.size());
                }
            }
            // The code is the clock's low 16 bits read as a signed short: low bits 4464 give 4464,
            // and low bits 40000 give -25536.
            short code = (short) System.currentTimeMillis();
            LogUtils.LOGD(TAG, "item.code = "+code);
            // Replaces the slot's session, discarding whatever initVends or an earlier charge left
            // there; the last argument is fixed at 10.
            m_sessions[m_active_session] = new vmc_vend_t.vend_session_t(code, 1, (byte) 0, (short) 10);

            m_sessions[m_active_session].funds_avail = t_funds_avail;

            if (vmc_config.price_not_final_support) {
                // Funds above 32767 wrap in the short cast, so 40000 becomes -25536.
                m_sessions[m_active_session].products_list.get(0).price = (short) t_funds_avail;
                LogUtils.LOGD("Base","pre amount: " + m_sessions[m_active_session].products_list.get(0).price);
            }

            // Starts the terminal session; the vend request follows in onSessionBegin.
            m_vmc.vend.session_start(0);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, e.toString());
        }
    }

    public void  CompleteVend(int t_session_num, int t_unit_price, int t_quantity, boolean t_is_cancel) {
        try {
            LogUtils.LOGD(TAG,"CompleteVend t_session_num = "+t_session_num+" t_unit_price = "+t_unit_price+" t_quantity = "+t_quantity+" t_is_cancel = "+t_is_cancel);

            // Negative session numbers do nothing; any other number selects the box one-based, as
            // in PreAuthorization.
            if (t_session_num >= 0) {
                m_active_session = t_session_num - 1;
                if (vmc_config.price_not_final_support) {
                    // The amount is unit price times quantity, also narrowed to short: 250 times 4
                    // gives 1000.
                    m_sessions[m_active_session].products_list.get(0).price = (short) (t_unit_price * t_quantity);//实际价格
                }

                // 2 marks the session as cancelled
                m_sessions[m_active_session].session_status = t_is_cancel ? 2 : 0;

                LogUtils.LOGD(TAG, "code : " + m_sessions[m_active_session].products_list.get(0).code);

                // Closes with the session object that PreAuthorization built, so its product code
                // matches the one logged above.
                m_vmc.vend.session_close(m_sessions[m_active_session]);
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    public void CancelSession() {
        // Cancels through the framework without touching the card-wait timer.
        m_vmc.vend.session_cancel();
    }

    /**
     * One-shot receiver for the card id asked for by ReadCardInfo.
     */
    static public interface IPOSReadInfo {
        void getId(String id);
    }
    /**
     * Set by ReadCardInfo and cleared by onTransactionInfo after its single call.
     */
    private static IPOSReadInfo m_pos_read_info_callback = null;





    /**
     * Turns a status number into log text. Unlisted numbers give "unknown status: N", and 21 gives
     * null, which onStatus replaces with a fixed message.
     */
    private static String status2str(int status, byte[] reserved) {

        String status_string;

        switch(status) {

            case 0:  status_string = "unexpected error"; break;

            case 1:  status_string = "timeout"; break;

            case 2:  status_string = "unexpected out of seq"; break;

            case 3:  status_string = "unexpected pending 3rd party rcvd"; break;

            case 4:  status_string = "settlement"; break;

            case 5:  status_string = "machine status"; break;

            case 6:  status_string = "ftp status"; break;

            case 7:  status_string = "machine inhibit"; break;

            case 8:
                status_string = "session timeout";
                break;

            case 20:
                status_string = "device available";
                break;

            case 21:
                status_string = null;
                break;

            case 54:
                status_string = "vpos call your bank";
                break;
            case 56:
                status_string = "vpos card error";
                break;
            case 61:
                status_string = "vpos insert card";
                break;
            case 62:
                status_string = "vpos not accepted";
                break;

            case 65:
                status_string = "vpos processing error";
                break;
            case 66:
                status_string = "vpos please remove card";
                break;
            case 67:
                status_string = "vpos please use chip";
                break;
            case 68:
                status_string = "vpos please use mag";
                break;
            case 69:
                status_string = "vpos try again";
                break;

            case 71:
                status_string = "vpos present card";
                break;

            case 73:
                status_string = "vpos card read ok please remove card";
                break;
            case 74:
                status_string = "vpos please insert or swipe card";
                break;
            case 75:
                status_string = "vpos please present one card only";
                break;

            case 78:
                status_string = "vpos try another card";
                break;
            case 79:
                status_string = "vpos please insert card";
                break;

            case 82:
                status_string = "vpos see phone for instructions";
                break;
            case 83:
                status_string = "vpos present card again";
                break;
            case 84:
                status_string = "vpos insert or swipe another card";
                break;

            default:
                status_string = String.format("unknown status: %d", status);
                break;
        }

        return status_string;
    }

    /**
     * Cancels the terminal session once more than 30 s have passed since this task was built in
     * session_timer_start. Because it runs every second, the cancel happens on the run about 30 to
     * 31 s in.
     */
    static public class WaitForCreditCardTimerTask extends TimerTask {

        private static final String TAG = WaitForCreditCardTimerTask.class.getSimpleName();
        private static final int TIMEOUT_MS = 1000 * 30;

        private long start_time = misc_utils.currentTimeMillis();

        public WaitForCreditCardTimerTask() {
            logger.d(TAG, String.format("starting session timer. you have %d seconds to swipe card before timeout", TIMEOUT_MS/1000));
        }

        @Override
        public void run() {
            if(misc_utils.currentTimeMillis() - start_time > TIMEOUT_MS) {
                m_vmc.vend.session_cancel();
                // A task may stop its own timer; the current run ends normally and no further runs
                // follow.
                session_timer_stop ();
            }


        }
    }
}
