package android_serialport_api;

/**
 * Stand-in for the Device of the Android serial port library (a JNI library no registry serves):
 * the settings a port is opened with. SerialPortManager keeps this object, so a later change of
 * speed applies to the open port.
 */
public class Device {
    public String path;
    public int speed;
    public boolean block;
    public char parity;
    public int stopBits;
}
