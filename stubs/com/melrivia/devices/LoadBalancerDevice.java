package com.melrivia.devices;

import android_serialport_api.SerialPortManager;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the load-balancer box on /dev/ttyS4: the Modbus RTU master that polls the charger's
 * load-balancing slave. It speaks first, with real frames and CRCs (low byte first): function 03
 * reads (the charger's output power at 0x8000/0x8001, the vehicles' required power at
 * 0x8002/0x8003, both in 0.1 kW, low word first) and 0x10 writes (the power limit at 0x8004/0x8005
 * in 0.1 kW, the box's status at 0x8006: 0 normal, 1 fault). Each exchange waits up to a second for
 * the slave's answer; none comes when no port is open on the path or the slave stays silent.
 */
public class LoadBalancerDevice extends SerialDevice {

    public static final String PORT = "/dev/ttyS4";

    private final String path;
    private final LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();

    private LoadBalancerDevice(String path) {
        this.path = path;
    }

    /** The box at path, attached there if none is. */
    public static LoadBalancerDevice on(String path) {
        return on(path, LoadBalancerDevice.class, new LoadBalancerDevice(path));
    }

    /** Reads count registers from start, or null when the slave doesn't answer in kind. */
    public int[] read(int slave, int start, int count) {
        byte[] reply = exchange(new byte[]{(byte) slave, 0x03, (byte) (start >> 8), (byte) start,
                (byte) (count >> 8), (byte) count, 0, 0});
        if (reply == null || reply[1] != 0x03 || reply.length != 5 + count * 2) {
            return null;
        }
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = (reply[3 + i * 2] & 0xFF) << 8 | reply[4 + i * 2] & 0xFF;
        }
        return values;
    }

    /** Writes values from start with function 0x10; true when the slave echoes the write. */
    public boolean write(int slave, int start, int... values) {
        byte[] frame = new byte[9 + values.length * 2];
        frame[0] = (byte) slave;
        frame[1] = 0x10;
        frame[2] = (byte) (start >> 8);
        frame[3] = (byte) start;
        frame[5] = (byte) values.length;
        frame[6] = (byte) (values.length * 2);
        for (int i = 0; i < values.length; i++) {
            frame[7 + i * 2] = (byte) (values[i] >> 8);
            frame[8 + i * 2] = (byte) values[i];
        }
        byte[] reply = exchange(frame);
        return reply != null && reply.length == 8 && reply[1] == 0x10
                && Arrays.equals(Arrays.copyOf(reply, 6), Arrays.copyOf(frame, 6));
    }

    /** The slave's answers come back as the packets the port sends. */
    @Override
    public byte[] answer(byte[] packet) {
        answers.add(packet);
        return null;
    }

    private byte[] exchange(byte[] frame) {
        int crc = ControlBoardDevice.crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        answers.clear();
        if (!SerialPortManager.receive(path, frame)) {
            return null;
        }
        try {
            byte[] reply = answers.poll(1, TimeUnit.SECONDS);
            if (reply == null || reply.length < 5 || ControlBoardDevice.crc(reply, reply.length - 2)
                    != ((reply[reply.length - 2] & 0xFF) | (reply[reply.length - 1] & 0xFF) << 8)
                    || reply[0] != frame[0]) {
                return null;
            }
            return reply;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
