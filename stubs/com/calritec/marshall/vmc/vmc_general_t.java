package com.calritec.marshall.vmc;

/**
 * Stand-in for the Nayax Marshall SDK's general service (the SDK is not served by any registry).
 * The stand-in VPOS has no display, settings or clock to report, so the callbacks are only kept.
 */
public class vmc_general_t {

    public interface GeneralEvents {
        void onDCSParamChange(int param, byte[] value);

        void onTransferData(byte[] data);

        void onTimeUpdate(byte year, byte month, byte day, byte hour, byte minute, byte second);

        void onDisplayEventButtonPressed(byte button);

        void onDisplayEventTextInput(String text);
    }

    GeneralEvents callbacks;

    public void register_callbacks(GeneralEvents callbacks) {
        this.callbacks = callbacks;
    }
}
