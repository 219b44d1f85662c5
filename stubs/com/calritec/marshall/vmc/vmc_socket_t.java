package com.calritec.marshall.vmc;

/**
 * Stand-in for the Nayax Marshall SDK's socket service (the SDK is not served by any registry).
 * The stand-in VPOS opens no sockets, so the callbacks are only kept.
 */
public class vmc_socket_t {

    public interface socket_callbacks_t {
        void onReady();

        void onSocketOpened();

        void onSocketClosed();

        void onSocketError();

        void onTimerTick(long expected_tick_len);

        void onTransmitDone(boolean result);

        boolean onReceive(byte[] data, int len);

        void onFTPDone(boolean result);
    }

    socket_callbacks_t callbacks;

    public void register_callbacks(socket_callbacks_t callbacks) {
        this.callbacks = callbacks;
    }
}
