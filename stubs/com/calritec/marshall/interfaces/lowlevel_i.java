package com.calritec.marshall.interfaces;

/**
 * Stand-in for the Nayax Marshall SDK's low-level link interface (the SDK is not served by any
 * registry): a transport that hands each whole frame it receives to the link.
 */
public interface lowlevel_i {

    interface link_events_t {
        void onReceive(byte[] data, int offset, int len);
    }

    void init(Object port, Object baud_rate);

    void reset();

    void register_link_events(link_events_t link_events);

    void start();

    String name();

    void stop();

    boolean transmit(byte[] data, int len);
}
