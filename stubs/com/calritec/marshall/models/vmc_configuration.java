package com.calritec.marshall.models;

/**
 * Stand-in for the Nayax Marshall SDK's machine configuration (the SDK is not served by any
 * registry): what the vending machine tells the VPOS about itself.
 */
public class vmc_configuration {
    public int machine_type;
    public String model;
    public String serial;
    public String sw_ver;
    public String hw_ver;
    public String manuf_code;
    public boolean multi_vend_support;
    public boolean multi_session_support;
    public boolean price_not_final_support;
    public boolean reader_always_on;
    public boolean always_idle;
    public int vend_denied_policy;
    public boolean explicit_vend_success;
    public boolean mifare_approved_by_vmc_support;
    public boolean mag_card_approved_by_vmc_support;
    public int dump_packets_level;
    public boolean debug;
}
