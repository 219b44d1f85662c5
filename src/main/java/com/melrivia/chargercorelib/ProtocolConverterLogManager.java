/*
 * Owns one serial link on a fixed device at 115200 baud and writes each received chunk to the file
 * log as text. The instance is created lazily and shared; init() opens the port and must be called
 * before any logging happens. release() closes it.
 */
package com.melrivia.chargercorelib;

import android_serialport_api.SerialPortManager;

import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.LogToFile;

import java.util.Arrays;

/**
 * 类描述：转接板串口日志
 */
public class ProtocolConverterLogManager {

    private final static String LOG_TAG = "";
    private static ProtocolConverterLogManager instance;
    private BaseUart baseUart;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ProtocolConverterLogManager getInstance() {
        if (instance == null)
            instance = new ProtocolConverterLogManager();
        return instance;
    }


    private ProtocolConverterLogManager() {
    }

    public void init() {
        baseUart = new BaseUart("/dev/ttyS4", 115200);
        baseUart.setOnDataReceiveListener(new SerialPortManager.OnDataReceiveListener() {
            @Override
            public void onDataReceive(byte[] data, int size) {
                if (data != null) {
                    if (data.length > 0) {
                        // Only the first size bytes are valid, so the buffer is trimmed before
                        // conversion.
                        String str = ByteUtils.bytesToString(Arrays.copyOfRange(data, 0, size));
                        LogToFile.d(LOG_TAG, str);
                    }
                }
            }
        });
    }

    public void release() {
        if (baseUart != null)
            baseUart.release();
        // Clearing the field makes another release() harmless and lets init() open a fresh port.
        baseUart = null;
    }


}
