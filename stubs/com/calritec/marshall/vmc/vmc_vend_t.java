package com.calritec.marshall.vmc;

import com.calritec.utils.logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Nayax Marshall SDK's vend service (the SDK is not served by any registry), with
 * the VPOS's side played in-process. A session begins when asked; a vend request gets a
 * transaction id and is then approved only if a card is presented to the VPOS, which never happens
 * here, so every vend is denied and settles false. Only a test may present a card, by setting
 * vmc_framework.vend to a subclass that overrides cardUid().
 */
public class vmc_vend_t {

    private static final String TAG = "vmc_vend_t";

    public static class vend_item_t {
        public short code;
        public short price;

        public vend_item_t(short code, short price) {
            this.code = code;
            this.price = price;
        }
    }

    public static class vend_session_data_t {
        public String prop_card_uid = "";
        public String card_bin = "";
        public String cc_last_4_digits = "";
        public long transaction_id;
        public int vmc_auth_status;
        public int com_status;
        public short product_code;
    }

    public static class vend_session_t {
        public List<vend_item_t> products_list = new ArrayList<>();
        public int funds_avail;
        public int session_status;
        public vend_session_data_t data = new vend_session_data_t();

        public vend_session_t(short code, int quantity, byte unit, short price) {
            products_list.add(new vend_item_t(code, price));
        }
    }

    public interface vend_callbacks_t {
        void onReady(vend_session_t session);

        void onSessionBegin(int funds_avail);

        void onTransactionInfo(vend_session_data_t data);

        boolean onVendApproved(vend_session_t session);

        void onVendDenied(vend_session_t session);

        void onSettlement(boolean result);

        void onSessionTimeout(int id);

        void onStatus(int status, byte[] reserved);

        void onOpenedSessions(short[] sessions);

        void onReaderState(boolean enabled);

        void onRemoteVend(short price, short code, int product_id);

        void onReceipt(int format, String receipt);
    }

    private vend_callbacks_t callbacks;
    private final Set<Long> approved = ConcurrentHashMap.newKeySet();
    private long lastTransaction;

    /** The UID of the card presented to the VPOS; no card is ever presented here. */
    protected String cardUid() {
        return null;
    }

    public void register_callbacks(vend_callbacks_t callbacks) {
        this.callbacks = callbacks;
    }

    public void session_start(int funds_avail) {
        post(() -> callbacks.onSessionBegin(funds_avail));
    }

    public void vend_request(vend_session_t session) {
        post(() -> {
            String card = cardUid();
            session.data.transaction_id = ++lastTransaction;
            session.data.prop_card_uid = card == null ? "" : card;
            session.data.product_code = session.products_list.get(0).code;
            callbacks.onTransactionInfo(session.data);
            if (card == null) {
                callbacks.onVendDenied(session);
            } else {
                approved.add(session.data.transaction_id);
                callbacks.onVendApproved(session);
            }
        });
    }

    /** Settles the session: true only for an approved vend that was not cancelled. */
    public void session_close(vend_session_t session) {
        post(() -> callbacks.onSettlement(approved.remove(session.data.transaction_id) && session.session_status == 0));
    }

    public void session_cancel() {
        logger.d(TAG, "session cancelled");
    }

    /** The stand-in VPOS keeps no session open between requests, so there is nothing to report. */
    public void get_session_status() {
        logger.d(TAG, "no opened sessions");
    }

    private void post(Runnable event) {
        vmc_framework.post(() -> {
            if (callbacks != null) {
                event.run();
            }
        });
    }
}
