package com.calritec.marshall.vmc;

import com.calritec.marshall.interfaces.serial_port_i;
import com.calritec.marshall.models.vmc_configuration;

/**
 * Stand-in for the Nayax Marshall SDK's link layer (the SDK is not served by any registry): it
 * holds the serial port, the machine configuration and the link callbacks. The stand-in VPOS
 * answers in-process, so the port is kept for its name only.
 */
public class vmc_link {

    public static class vpos_config_t {
    }

    public interface vmc_link_events_t {
        void onReady(vpos_config_t vpos_config);

        void onCommError();
    }

    serial_port_i port;
    vmc_configuration config;
    vmc_link_events_t events;

    public void set_serial_port(serial_port_i port) {
        this.port = port;
    }

    public void configure(vmc_configuration config) {
        this.config = config;
    }

    public void set_events(vmc_link_events_t events) {
        this.events = events;
    }
}
