package com.calritec.marshall.vmc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Nayax Marshall SDK's framework (the SDK is not served by any registry), with
 * the VPOS terminal it talks to played in-process: a billing stand-in that takes no money (see
 * vmc_vend_t). The VPOS's events come on one thread of their own, as the SDK's would.
 */
public class vmc_framework {

    private static vmc_framework instance;
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vmc");
        thread.setDaemon(true);
        return thread;
    });

    public vmc_link link = new vmc_link();
    public vmc_socket_t socket = new vmc_socket_t();
    public vmc_general_t general = new vmc_general_t();
    public vmc_vend_t vend = new vmc_vend_t();

    public static synchronized vmc_framework getInstance() {
        if (instance == null) {
            instance = new vmc_framework();
        }
        return instance;
    }

    public static String get_version() {
        return "stand-in";
    }

    /** Brings the link up: the VPOS reports ready. */
    public void start() {
        post(() -> {
            if (link.events != null) {
                link.events.onReady(new vmc_link.vpos_config_t());
            }
        });
    }

    static void post(Runnable event) {
        EVENTS.execute(event);
    }
}
