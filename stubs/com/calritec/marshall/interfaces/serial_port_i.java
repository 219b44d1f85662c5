package com.calritec.marshall.interfaces;

/**
 * Stand-in for the Nayax Marshall SDK's serial port interface (the SDK is not served by any
 * registry): the port the SDK's link runs over.
 */
public interface serial_port_i {
    boolean open();

    boolean open(String port, int baud_rate, int bits, int stop_bits, int parity);

    boolean close();

    boolean is_open();

    boolean write(byte[] data, int offset, int len);

    int read(byte[] buffer, int offset, int len);

    String name();
}
