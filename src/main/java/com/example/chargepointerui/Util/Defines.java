/*
 * Holds shared int constants used as Message what codes, log levels, authentication types, network
 * status values, and test, setting and record menu selectors. It also holds the InitGun holder
 * that bundles one charging connector's views and settings. The class has no behaviour, so senders
 * and receivers must agree on these values. Several groups reuse the same numbers, so a receiver
 * can tell a code apart only by the group it expects.
 */
package com.example.chargepointerui.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;

import java.util.ArrayList;

public class Defines {
    /**
     * The extra leading zero does not change the value: this equals 0x111, the same as
     * advanced_setting_type_configure_charging_gun.
     */
    public static final int msg_what_timer = 0x000000111;

    /**
     * The count-down codes sit in their own 0x400 range, apart from the 0x1xx message codes.
     */
    public static final int msg_what_finish_count_down = 0x00000400;
    public static final int msg_what_checking_count_down = 0x00000401;


    /**
     * Hide and show schuko use adjacent codes 0x126 and 0x125, next to msg_what_Clear_billing at
     * 0x124.
     */
    public static final int msg_what_hide_schuko  =     0x00000126;

    public static final int msg_what_show_schuko  =     0x00000125;

    /**
     * Log levels rise from LevelInfo at 0 to LevelError at 2, so a numeric comparison orders them
     * by severity.
     */
    public static   final int  LevelDebug = 1;
    public static   final int  LevelError = 2;

    public static   final int  LevelInfo = 0;
    /**
     * Authentication types run from 0 (NO_NEED) to 5 (VIN) without gaps.
     */
    public static final int authentication_type_NO_NEED = 0x00;
    public static final int authentication_type_RFID = 0x01;
    public static final int authentication_type_QR = 0x02;

    public static final int authentication_type_POS = 0x03;
    public static final int authentication_type_plug_and_charge = 0x04;
    public static final int authentication_type_VIN = 0x05;


    /**
     * Network status values are not contiguous: 0, 1 and 2 are followed directly by 19 and 20.
     */
    public static final int Network_Status_unavailable = 0;
    public static final int Network_Status_available = 1;
    public static final int Network_Status_validated = 2;
    public static final int Network_Status_invalidated = 19;
    public static final int Network_Status_lost = 20;


    /**
     * A plain holder with only public fields and no logic, grouping one connector's views,
     * buttons, preferences and strings so they travel as one object. Every field stays null until
     * a caller sets it.
     */
    public static class InitGun{
        public String connectorId;
        public Bitmap qrBitmap;
        public Context context;
        public View include_SOC;
        public View include_current_amount;
        public View include_power;
        public View include_elect;
        public View include_time_to_finish;
        public AppCompatButton gun_start_stop_charging;
        /**
         * buttonArray is separate from the four named authentication buttons below, and nothing
         * here links the two.
         */
        public ArrayList<Button> buttonArray;


        public AppCompatTextView gun_info;

        public   TextView current_amount;
        public   TextView elect;
        public   TextView power;
        public   TextView SOC;
        public   TextView time;
        public   TextView time_to_finish;

        public   TextView txt_charging_time;
        public   TextView txt_finish_time;
        public   TextView txt_charging_energy;
        public   TextView txt_charging_money;

        /**
         * There is one button for each of the QR, RFID, POS and VIN authentication types. NO_NEED
         * and plug_and_charge have no button field.
         */
        public Button bt_QR;
        public Button bt_RFID;
        public Button bt_POS;
        public Button bt_VIN;
        public ImageView battery_gif;
        public AppCompatTextView txt_gun_name;
        /**
         * sharedPreferences_name is kept as a String beside the SharedPreferences object, and
         * neither is derived from the other here.
         */
        public SharedPreferences sharedPreferences;

        public String sharedPreferences_name;
        public String url;

        public String debugInfo;
        public String debugInfoForDisplay;

        public ImageView gun_status_action;

        public View include_charging_time;

        /**
         * Positive and negative temperature each have their own TextView and their own View.
         */
        public   TextView positive_temperature;
        public   TextView negative_temperature;
        public View include_temperature_positive;
        public View include_temperature_negative;

        /**
         * Uses ConnectorOutputVoltageType from the charger core library, not the CurrentType enum
         * in Types.
         */
        public ConnectorOutputVoltageType current_type;
    }
    /**
     * 0x102 has the same value as test_type_insulation.
     */
    public static final int msg_what_update = 0x00000102;

    public static final int msg_what_update_version = 0x00000104;

    /**
     * 0x112 is shared with advanced_setting_type_configure_meter.
     */
    public static final int msg_what_change_gun_status = 0x00000112;

    public static final int msg_what_no_network = 0x00000113;

    /**
     * Link codes come in connected / not-connected pairs: Ethernet 0x114/0x115, WIFI 0x116/0x117
     * and 4G 0x118/0x119.
     */
    static public final int msg_what_WIFI = 0x00000116;
    static public final int msg_what_WIFI_no_connected = 0x00000117;
    static public final int msg_what_ethernet = 0x00000114;
    static public final int msg_what_ethernet_no_connected = 0x00000115;


    static public final int msg_what_4G = 0x00000118;
    static public final int msg_what_4G_no_connected = 0x00000119;
    /**
     * The first OCPP pair is 0x11A/0x11B. The second pair below puts connected at 0x134 and not
     * connected at 0x133, the reverse order.
     */
    static public final int msg_what_ocpp_connected = 0x0000011A;
    static public final int msg_what_ocpp_not_connected = 0x0000011B;

    static public final int msg_what_ocpp_connected2 = 0x00000134;

    static public final int msg_what_ocpp_not_connected2 = 0x133;

    /**
     * Version and USB codes 0x120 to 0x123 equal general_setting_system through
     * general_setting_charging_connector, one for one.
     */
    static public final int msg_what_version_update = 0x00000120;
    static public final int msg_what_version_lost= 0x00000121;

    static public final int msg_what_usb_find = 0x00000122;
    static public final int msg_what_usb_lost = 0x00000123;

    /**
     * Firmware progress codes 0x11C to 0x11F fill the range between the OCPP codes and 0x120.
     */
    static public final int msg_what_firmware_loading = 0x0000011C;
    static public final int msg_what_firmware_finish = 0x0000011D;
    static public final int msg_what_firmware_failed = 0x0000011E;
    static public final int msg_what_firmware_cancel = 0x0000011F;

    public static final int test_type_meter = 0x00000100;
    public static final int test_type_dc_charging_module = 0x00000101;

    public static final int test_type_insulation = 0x00000102;

    /**
     * Advanced setting codes run 0x110 to 0x114, with the log entry apart at 0x160. The codes
     * 0x111 and 0x112 match msg_what_timer and msg_what_change_gun_status.
     */
    public static final int advanced_setting_type_configure_charging_station = 0x00000110;
    public static final int advanced_setting_type_configure_charging_gun = 0x00000111;
    public static final int advanced_setting_type_configure_meter = 0x00000112;
    public static final int advanced_setting_type_configure_dc_module = 0x00000113;
    public static final int advanced_setting_type_log = 0x000000160;
    public static final int advanced_setting_type_configure_password = 0x00000114;

    /**
     * Record setting codes 0x130 to 0x132 sit just below the second OCPP pair at 0x133 and 0x134.
     */
    public static final int record_setting_charging_record = 0x00000130;
    public static final int record_setting_logger = 0x00000131;
    public static final int record_setting_delete = 0x00000132;
    public static final int general_setting_system = 0x00000120;
    public static final int general_setting_user_preference = 0x00000121;
    public static final int general_setting_charging_station = 0x00000122;
    public static final int general_setting_charging_connector = 0x00000123;
    public static final int msg_what_Clear_billing = 0x00000124;



    /**
     * Video player codes occupy 0x600 to 0x603, and msg_what_selectamount_hide follows at 0x604.
     */
    public static final int msg_what_videoplayer_inittimer = 0x00000600;
    public static final int msg_what_videoplayer_startplay = 0x00000601;
    public static final int msg_what_videoplayer_pauseplay = 0x00000602;

    public static final int msg_what_videoplayer_stopplay = 0x00000603;
    public static final int  msg_what_selectamount_hide = 0x00000604;

}
