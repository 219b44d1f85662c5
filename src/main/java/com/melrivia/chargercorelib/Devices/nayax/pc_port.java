/*
 * Adapts a jSerialComm SerialPort to the framework's serial_port_i interface. The constructor only
 * stores the port name and baud rate. open looks the port up, sets 8 data bits, 1 stop bit and no
 * parity, and opens it; when opening fails the field is left null, which is_open, write and read
 * treat as closed. write sends a copied slice, and read returns only bytes already waiting.
 */
package com.melrivia.chargercorelib.Devices.nayax;

import com.calritec.marshall.interfaces.serial_port_i;
import com.calritec.utils.logger;
import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

public class pc_port implements serial_port_i {

    private static final String TAG = pc_port.class.getSimpleName();

    private String m_serial_port_number;
    private int m_serial_port_baud_rate;
    private SerialPort m_serial_port;

    public pc_port(String port, int baudRate) {
        m_serial_port_number = port;
        m_serial_port_baud_rate = baudRate;
    }

    @Override
    public boolean open() {
        m_serial_port = SerialPort.getCommPort(m_serial_port_number);
        m_serial_port.setComPortParameters(m_serial_port_baud_rate, 8, 1, SerialPort.NO_PARITY);
        if (m_serial_port == null || !m_serial_port.openPort()) {
            m_serial_port = null;
            return false;
        }

        return true;
    }

    @Override
    public boolean open(String port, int baud_rate, int bits, int stop_bits, int parity) {
        m_serial_port_number = port;
        m_serial_port_baud_rate = baud_rate;
        return open();
    }

    @Override
    public boolean close() {
        if (m_serial_port != null) {
            m_serial_port.closePort();
            return true;
        }
        return false;
    }

    @Override
    public boolean is_open() {
        return m_serial_port != null && m_serial_port.isOpen();
    }

    @Override
    public boolean write(byte[] data, int offset, int len) {
        if (m_serial_port != null) {
            try {
                byte[] dataArr=new byte[len];
                System.arraycopy(data,offset,dataArr,0,len);
                if (m_serial_port.writeBytes(dataArr, len) != len) {
                    logger.e(TAG, "did not write");
                    return false;
                }

            } catch(Exception e) {
                logger.e(TAG, "did not write");
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        if (m_serial_port == null) {
            return 0;
        }
        synchronized (m_serial_port) {
            // Reads only bytes already available, capped by len and by the space left in buffer.
            // It returns 0 when nothing is pending or on an IOException.
            int len2read = Math.min(m_serial_port.bytesAvailable(), Math.min(len, buffer.length - offset));
            if (len2read > 0) {
                try {
                    return m_serial_port.getInputStream().read(buffer, offset, len2read);
                } catch (IOException x) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public String name() {return m_serial_port_number;}

}
