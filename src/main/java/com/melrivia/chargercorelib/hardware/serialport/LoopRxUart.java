/*
 * Collects incoming serial bytes into a fixed 4096-byte buffer by registering itself as the port's
 * data listener, so callers can poll for a reply of a given length. onDataReceive appends under
 * bufferLock, while receive and receive_2 wait on the shared count and copy from index 0. Reads
 * leave bytes in place, so the buffer only empties through clearReceiveBuffer.
 */
package com.melrivia.chargercorelib.hardware.serialport;

import android.os.SystemClock;

import android_serialport_api.SerialPortManager;

public class LoopRxUart extends BaseUart implements SerialPortManager.OnDataReceiveListener {

    private static final String TAG = "LoopRxUart";
    private final int RECEIVE_BUFFER_LEN = 4096;

    private String portName = "";
    private byte[] receiveDataBuffer = new byte[RECEIVE_BUFFER_LEN];
    private volatile int receiveDataLen = 0;
    private final Object bufferLock = new Object();

    public LoopRxUart(final String path, final int baud) {
        super(path, baud);
        portName = path;
        setOnDataReceiveListener(this);
    }

    public boolean reSetBaud(int baud) {
        resetBaud(baud);
        return true;
    }

    public void clearReceiveBuffer() {
        synchronized (bufferLock) {
            receiveDataBuffer = new byte[RECEIVE_BUFFER_LEN];
            receiveDataLen = 0;
        }
    }

    /**
     * Polls once per millisecond for up to timeout tries, so timeout is roughly milliseconds and 0
     * means no wait. Returns null if fewer than len bytes arrived, otherwise a copy of the first
     * len bytes, which stay in the buffer.
     */
    public byte[] receive(int timeout, int len) {
        int i;
        for (i = 0; i < timeout; i++) {
            if (len <= receiveDataLen) {
                break;
            }
            SystemClock.sleep(1);
        }
        if (len > receiveDataLen) {
            return null;
        }
        byte[] byteData = new byte[len];
        System.arraycopy(receiveDataBuffer, 0, byteData, 0, byteData.length);
        byte[] buf = new byte[receiveDataBuffer.length - len];
        System.arraycopy(receiveDataBuffer, len, buf, 0, buf.length);
        return byteData;
    }

    /**
     * Same wait, but on timeout it returns whatever arrived: len 10 with 6 bytes received gives 6
     * bytes, and nothing received gives an empty array.
     */
    public byte[] receive_2(int timeout, int len) {
        int i;
        for (i = 0; i < timeout; i++) {
            if (len <= receiveDataLen) {
                break;
            }
            SystemClock.sleep(1);
        }
        if (len > receiveDataLen) {
            len = receiveDataLen;
        }
        byte[] byteData = new byte[len];
        System.arraycopy(receiveDataBuffer, 0, byteData, 0, byteData.length);
        byte[] buf = new byte[receiveDataBuffer.length - len];
        System.arraycopy(receiveDataBuffer, len, buf, 0, buf.length);
        return byteData;
    }

    @Override
    public void onDataReceive(byte[] buffer, int size) {
        synchronized (bufferLock) {
            if (size > 0 && receiveDataBuffer != null) {
                // A chunk that would bring the count to 4096 or more is dropped whole, e.g. 4090
                // stored plus 6 new; the null check ignores data arriving after release.
                if ((receiveDataLen + size) < receiveDataBuffer.length) {
                    System.arraycopy(buffer, 0, receiveDataBuffer, receiveDataLen, size);
                    receiveDataLen += size;
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (bufferLock) {
            receiveDataLen = 0;
            receiveDataBuffer = null;
        }
    }
}
