/*
 * Turns a serial port into a framed message link. init stores the port path and baud rate. start
 * opens the port with no parity, one stop bit and blocking mode, then installs a receive listener.
 * The listener gathers bytes, splits them into frames using a two-byte length field, and passes
 * each whole frame to the registered link events. init and register_link_events must therefore run
 * before start, and transmit needs the port that start opens.
 */
package com.melrivia.chargercorelib.Devices.nayax;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import com.calritec.marshall.interfaces.lowlevel_i;
import com.calritec.marshall.vmc.marshall_t;
import com.calritec.utils.misc_utils;
import com.calritec.utils.string_utils;
import com.melrivia.common.utilslib.LogUtils;

public class LowLevelSerial implements lowlevel_i {
    private SerialPortManager m_serial_port;	//串口对象
    private String  m_serial_port_number;
    private int     m_serial_port_baud_rate;

    /**
     * Rewinds both indices, so any bytes not yet parsed are dropped.
     */
    private void serial_reset() {
        head = tail = 0;
    }

    private byte[] rx_buf;
    /**
     * Unparsed bytes lie between tail (start of the next frame) and head (next write position).
     */
    private int head, tail;
    private long last_rx_timestamp;
    private lowlevel_i.link_events_t m_link_events;		//链路接口

    @Override
    public void init(Object port_number, Object baud_rate) {
        m_serial_port_number   = (String) port_number;
        m_serial_port_baud_rate  = (int) baud_rate;
    }
    @Override
    public void reset() {

    }
    @Override
    public void register_link_events(lowlevel_i.link_events_t link_events) {
        m_link_events   = link_events;
    }

    @Override
    public void start() {
        //打开串口设备
        Device m_serial_device = new Device();
        m_serial_device.path  = m_serial_port_number;
        m_serial_device.speed = m_serial_port_baud_rate;
        m_serial_device.parity  = 'n';
        m_serial_device.stopBits    = 1;
        m_serial_device.block = true ;
        m_serial_port =  new SerialPortManager(m_serial_device) ;

        // Twice the largest message, so a partial frame plus a new chunk can fit.
        rx_buf  = new byte[marshall_t.MARSHALL_MSG_MAX_SIZE * 2];
        serial_reset();
        m_serial_port.setOnDataReceiveListener(new SerialPortManager.OnDataReceiveListener() {
            @Override
            public void onDataReceive(byte[] bytes, int size) {
                //粘包处理
                int to_copy     = Math.min(bytes.length, rx_buf.length - head);
                long current_ms ;

                if (to_copy > 0) {
                    try {
                        System.arraycopy(bytes, 0, rx_buf, head, to_copy);
                    }catch (Exception e){
                        LogUtils.LOGE(e.toString());
                        e.printStackTrace();
                    }
                }
                head    += to_copy ;
                if (to_copy > 0) {
                    last_rx_timestamp   = misc_utils.currentTimeMillis();
                    // At least two bytes are needed to read the length field at tail.
                    while (head - tail >= 2) {
                    // The length field excludes its own two bytes: a field value of 7 gives
                    // packet_len 9, the smallest frame accepted.
                    int packet_len = 2 + string_utils.byte_arr_to_short(rx_buf, tail);

                    int rx_buf_size = head - tail ;
                    // 包长错误，重置了rx缓存，等待下一包数据再解析
                    if(packet_len < 9 || packet_len > marshall_t.MARSHALL_MSG_MAX_SIZE) {
                        serial_reset() ;
                    }else {
                        // 包长值没有超过上限，且已经收到完整一包数据
                        if(rx_buf_size >= packet_len) {
                            m_link_events.onReceive(rx_buf, tail, packet_len) ;
                            tail +=packet_len ;
                            //缓存耗尽，重置缓存
                            if(head == tail) {
                                serial_reset()  ;
                            }
                        } else {
                            break;
                        }
                    }
                    }
                }else {
                    current_ms = misc_utils.currentTimeMillis();
                    // A callback with no new data more than 100 ms after the last data discards a
                    // stale partial frame.
                    if (current_ms - last_rx_timestamp > 100) {
                        last_rx_timestamp = current_ms;
                        serial_reset();
                    }
                }
                misc_utils.threadSleep(5);
            }
        });
    }

    @Override
    public String name() {
        return "";
    }


    @Override
    public void stop() {
        // m_serial_port is null if start never ran.
        if (m_serial_port != null) {
            m_serial_port.closeSerialPort();
        }
    }

    @Override
    public boolean transmit(byte[] data, int len) {
        if (data != null) {

            // Only the first len bytes are sent; len above data.length makes arraycopy throw.
            byte[] tx_buf   = new byte[len];
            System.arraycopy(data, 0, tx_buf, 0, len);

            m_serial_port.sendPacket(tx_buf);
            return true;
        }
        return false;
    }
}
