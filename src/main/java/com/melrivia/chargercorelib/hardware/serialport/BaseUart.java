/*
 * Wraps one serial port: the constructor fills a Device with the path, baud rate and blocking flag
 * and hands it to a SerialPortManager. All sending, listener registration and closing then pass
 * through that manager. Static helpers choose the card-reader and POS port paths by device model.
 */
package com.melrivia.chargercorelib.hardware.serialport;

import android.os.Build;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import com.melrivia.common.utilslib.LogUtils;

public class BaseUart {

    private static final String TAG = "BaseUart";

    private SerialPortManager serialPortManager;

    private Device device = null;

    public BaseUart(final String path, final int baud) {
        LogUtils.LOGD(TAG, "BaseUart init");
        device = new Device();
        device.block = true;
        device.path = path;
        device.speed = baud;
        serialPortManager = new SerialPortManager(device);
    }

    /**
     * Only rewrites the speed on the Device the manager was built with, and always reports true;
     * nothing here reopens the port.
     */
    public boolean resetBaud(int baud) {
        device.speed = baud;
        return true;
    }

    public void send(byte[] datas) {
        serialPortManager.sendPacket(datas);
    }

    public void setOnDataReceiveListener(SerialPortManager.OnDataReceiveListener listener) {
        serialPortManager.setOnDataReceiveListener(listener);
    }

    public void release() {
        LogUtils.LOGV(TAG, "release()");
        serialPortManager.closeSerialPort();
    }

    public static final String PortName_ttyS0 = "/dev/ttyS0";
    public static final String PortName_ttyS1 = "/dev/ttyS1";
    public static final String PortName_ttyS2 = "/dev/ttyS2";
    public static final String PortName_ttyS3 = "/dev/ttyS3";
    public static final String PortName_ttyS4 = "/dev/ttyS4";
    public static final String PortName_ttyS5 = "/dev/ttyS5";

    /**
     * On the A133P model the card reader is on ttyS2 and the POS on ttyS0; any other model gets
     * ttyS1 for the card reader and ttyS2 for the POS.
     */
    public static String getCardReaderPortName() {

        if ("A133P".equals(Build.MODEL)) {
            return PortName_ttyS2;
        } else {
            return PortName_ttyS1;
        }
    }

    public static String getPosPortName() {

        if ("A133P".equals(Build.MODEL)) {
            return PortName_ttyS0; // POS
        } else {
            return PortName_ttyS2; // POS
        }
    }
}
