/*
 * Drives the on-screen state of one charging connector. Callers set the inherited dev_gun_status
 * and call updateStatusUi, which posts that number to mhandler; the handler callback switches on
 * it and sets the visibility, text and images of the views passed in through Defines.InitGun.
 * CheckingTimer, hideCheckingTimer, HideBillingRightNow and ShowBillingTimer rewrite
 * dev_gun_status from other threads or paths and post follow-up messages, so some transitions take
 * two messages. The flags is_billing, waiting_certified, certified_type and statusRegister are
 * shared between these paths and the handler. Charging figures and the is_charging flag go to a
 * SharedPreferences file, and the same file decides which authorization buttons appear.
 */
package com.example.chargepointerui.AppUi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.example.chargepointerui.AppUi.Device.GunDev;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is bound to one connectorId and works only on the views, preferences and bitmap it
 * receives from its Defines.InitGun, so several instances can run side by side.
 */
public class GunDevUi extends GunDev {

    /**
     * Log tag for handler traces and the checking and billing timers; the field is public and
     * static, so changing it affects every instance.
     */
    public static String TAG = "GunDev";
    public AppCompatTextView txt_gun_info, txt_gun_name;
    public TextView txt_SOC, txt_time, txt_time_to_finish, txt_current_amount, txt_elect, txt_power;
    public ImageView gun_status_action;
    public AppCompatButton bt_start_stop_charging;
    public ImageView battery_gif;
    /**
     * charging_time, power_w, current_amount, SOC, time_to_finish and txt_status are written by
     * callers; in this class only SaveChargingInfo reads them and copies them into the preferences
     * file.
     */
    public int charging_time = 0;
    public double power_w = 0;
    public View include_elect, include_power, include_charging_time, include_time_to_finish, include_current_amount, include_SOC;
    public float time_to_finish = 0;
    public float SOC;
    public String chargingAmount = "0";
    public double current_amount = 0;
    public Button bt_QR , bt_RFID, bt_POS, bt_VIN;
    /**
     * Outcome of authorization, read once the checking wait ends; false makes CheckingTimer and
     * hideCheckingTimer restore dev_gun_status_old.
     */
    public boolean is_certified = false;
    /**
     * Authorization method in use: 1 RFID, 2 QR, 3 POS, 5 VIN, 4 plug-and-charge, 0 none. The
     * ready screen and the checking screen pick button highlights and icons from it.
     */
    public int certified_type = 0;
    /**
     * True while an authorization result is pending; it makes cases 2 and 3 skip their screen
     * updates and keeps CheckingTimer polling.
     */
    public boolean waiting_certified = false;
    /**
     * Set once the try-start animation is loaded so repeated status-1 messages do not restart it;
     * cleared on idle, charging, suspended and checking.
     */
    public boolean is_try_start = false;
    /**
     * Status recorded on entering reserved (4), idle (0), suspended (3) or charging (2). The
     * checking resolvers restore it or branch on it.
     */
    public int dev_gun_status_old = 0;
    /**
     * Whether a vehicle is plugged in; in status 0 it splits the idle screen from the
     * ready-to-start screen.
     */
    public boolean is_plugin = false;
    /**
     * Mirrors the "is_charging" preference; stopChargingUi clears both. The checking resolvers
     * choose billing (9) over charging (2) when it is false.
     */
    public boolean is_charging = false;
    /**
     * Persisted by SaveChargingInfo under "charging_info".
     */
    public String txt_status = "";
    public String QR_url = "";
    public String debugInfo = "";
    /**
     * Appended to most status texts shown in txt_gun_info; a null value also makes status 0 repost
     * itself after 2 s.
     */
    public String debugInfoForDisplay = "";
    public boolean updatePlugAndCharge = false;
    /**
     * Set by charging and suspended so the billing page can follow. While it holds,
     * ShowBillingTimer keeps forcing status 9. Status 9 hides the billing page at once when it is
     * false.
     */
    public boolean is_billing = false;
    /**
     * Guards against arming a second 30 s billing timeout; cleared by try start, idle, charging
     * and checking.
     */
    public boolean is_billing_countdown = false;
    public TextView txt_positive_temperature,txt_negative_temperature;
    public TextView txt_billing_energy, txt_billing_money, txt_billing_time, txt_billing_finish_time;
    /**
     * Last status written to the GlobalData log; each case logs only when it differs, so one
     * transition gives one entry. 99 matches no case, so the first status is always logged. The
     * ready screen uses 11, which keeps it apart from idle (0).
     */
    public int statusRegister = 99;
    /**
     * Authorization buttons that updateButtonShow recolours; the selected button must be an
     * element of this list to be highlighted.
     */
    public ArrayList<Button> buttonArrayList;
    public String connectorId;
    /**
     * QR image shown on the checking screen when certified_type is 2; CreateQR can build such a
     * bitmap.
     */
    public Bitmap qrBitmap;
    /**
     * Localized energy label prefix ("Energy: ") and unit text, built once in the constructor.
     */
    public String head, tail;
    /**
     * Runs ShowBillingTimer, which blocks while is_billing holds. A Thread object can be started
     * only once, so a second billing period needs a new Thread.
     */
    private Thread show_billing_thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                ShowBillingTimer(5000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    });
    /**
     * Runs CheckingTimer with 60 000 ms, which waits up to 60 one-second steps for
     * waiting_certified to drop. Like any Thread it cannot be started twice.
     */
    private Thread auth_thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                CheckingTimer(60 * 1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    });
    /**
     * AC or DC; it decides which meter fields SaveChargingInfo writes and whether the SOC and
     * time-to-finish tiles can appear.
     */
    public ConnectorOutputVoltageType current_type;
    public Context context;

    /**
     * Copies every view and setting out of initGun. Field initializers such as mhandler run before
     * this body even though they appear below it, so the updateStatusUi call at the end can post
     * safely. chargingInfosharedPreferences must be non-null here, because edit() is called on it.
     */
    public GunDevUi(Defines.InitGun initGun) {
        current_type = initGun.current_type;
        chargingInfosharedPreferences = initGun.sharedPreferences;
        chargingInfosharedPreferences_name = initGun.sharedPreferences_name;
        txt_gun_info = initGun.gun_info;
        txt_gun_name = initGun.txt_gun_name;
        txt_SOC = initGun.SOC;
        txt_time = initGun.time;
        txt_time_to_finish = initGun.time_to_finish;
        txt_current_amount = initGun.current_amount;
        txt_elect = initGun.elect;
        txt_power = initGun.power;
        gun_status_action = initGun.gun_status_action;
        bt_start_stop_charging = initGun.gun_start_stop_charging;
        battery_gif = initGun.battery_gif;
        include_elect = initGun.include_elect;
        include_power = initGun.include_power;
        include_charging_time = initGun.include_charging_time;
        include_time_to_finish = initGun.include_time_to_finish;
        include_current_amount = initGun.include_current_amount;
        include_SOC = initGun.include_SOC;
        debugInfo = initGun.debugInfo;
        debugInfoForDisplay = initGun.debugInfoForDisplay;
        bt_QR = initGun.bt_QR;
        bt_RFID = initGun.bt_RFID;
        bt_POS = initGun.bt_POS;
        bt_VIN = initGun.bt_VIN;
        QR_url = initGun.url;
        txt_positive_temperature = initGun.positive_temperature;
        txt_negative_temperature = initGun.negative_temperature;
        txt_billing_energy = initGun.txt_charging_energy;
        txt_billing_money = initGun.txt_charging_money;
        txt_billing_time = initGun.txt_charging_time;
        txt_billing_finish_time = initGun.txt_finish_time;
        buttonArrayList = initGun.buttonArray;
        connectorId = initGun.connectorId;
        qrBitmap = initGun.qrBitmap;
        context = initGun.context;
        // One editor is kept for the object's lifetime and shared by every write below; each write
        // is followed by apply(), which commits asynchronously.
        editor = chargingInfosharedPreferences.edit();
        // Stores the connector type as the string "AC" or "DC" under "current type"; any type
        // other than AC is recorded as "DC".
        if (current_type == ConnectorOutputVoltageType.AC) {
            editor.putString("current type", "AC");
        } else {
            editor.putString("current type", "DC");
        }
        editor.apply();

        head = initGun.context.getString(R.string.Energy) + ": ";
        tail = initGun.context.getString(R.string.kWh);

        // Posts the current dev_gun_status with this text. Only cases 4 and 10 read message.obj,
        // so the text appears only in the unavailable state (4 keeps txt_gun_info hidden).
        updateStatusUi("Communication Failed!\nCheckout Please");
    }

    /**
     * Assigned in the constructor, not at declaration, so it is null until the constructor runs.
     */
    private SharedPreferences.Editor editor;

    /**
     * Per-connector preferences; besides charging data it holds the "Auth ..." switches that
     * showAuthMethod reads.
     */
    public SharedPreferences chargingInfosharedPreferences;
    public String chargingInfosharedPreferences_name;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this object, so the
     * instance must be created on a Looper thread and every case runs on that thread. Posting from
     * the timer threads is how they reach the views.
     */
    private final Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // Traces every message with the fields that most often decide the branch taken.
                LogUtils.LOGV(TAG, "handleMessage connectorId = " + connectorId + " Message.what = " + (message.what) + ", certified_type =" + certified_type + ", is_plugin= " + is_plugin);
                // Status codes are used as message codes. The Defines constants below must differ
                // from 0, 1, 2, 3, 4, 5, 8, 9 and 10, because duplicate case labels do not
                // compile.
                switch (message.what) {
                    // reserved
                    case 4:
                        // Remembered so a later authorization check can return to reserved.
                        dev_gun_status_old = 4;
                        ShowBilling(View.INVISIBLE);
                        // Reserved still shows the authorization buttons the preferences allow,
                        // and may set certified_type as a side effect.
                        showAuthMethod(true);
                        battery_gif.setVisibility(View.INVISIBLE);
                        ShowChargingView(View.INVISIBLE);
                        include_charging_time.setVisibility(View.VISIBLE);
                        gun_status_action.setEnabled(false);
                        Glide.with(context).load(R.drawable.pre_charging).fitCenter().into(gun_status_action);
                        // Whatever the button showed, it ends up a visible, enabled Start button
                        // when is_plugin is set, and hidden and disabled otherwise.
                        if (bt_start_stop_charging.getVisibility() == View.VISIBLE&&bt_start_stop_charging.getText().toString().equals(context.getString(R.string.StartCharging))){
                            if (is_plugin) {
                                bt_start_stop_charging.setVisibility(View.VISIBLE);
                                bt_start_stop_charging.setText(R.string.StartCharging);
                                bt_start_stop_charging.setEnabled(true);
                            } else {
                                bt_start_stop_charging.setVisibility(View.INVISIBLE);
                                bt_start_stop_charging.setEnabled(false);
                            }
                        }else {
                            if (is_plugin) {
                                bt_start_stop_charging.setVisibility(View.VISIBLE);
                                bt_start_stop_charging.setText(R.string.StartCharging);
                                bt_start_stop_charging.setEnabled(true);
                            } else {
                                bt_start_stop_charging.setVisibility(View.INVISIBLE);
                                bt_start_stop_charging.setEnabled(false);
                            }
                        }

                        // The message text is stored in the hidden info field rather than shown.
                        txt_gun_info.setVisibility(View.INVISIBLE);
                        txt_gun_info.setText((String) message.obj);
                        if (statusRegister != 4) {
                            // The log line carries whatever text the charging-time tile currently
                            // holds.
                            TextView textView = include_charging_time.findViewById(R.id.txt_charging);
                            GlobalData.log("Status\tConnector id: " + connectorId + "\tReserved -> " + textView.getText().toString());
                        }
                        statusRegister = 4;
                        break;
                    // unavailable
                    case 10:
                        // Logs the reason text from message.obj once per entry into this state.
                        if (statusRegister != 10) {
                            GlobalData.log("Status\tConnector id: " + connectorId + "\tUnavailable Reason -> " + (String) message.obj);
                        }
                        statusRegister = 10;
                        bt_start_stop_charging.setVisibility(View.INVISIBLE);
                        // Picks the unavailable icon from the lower-cased gun name, tested in this
                        // order. "nacs" must come before "ac" because it contains "ac"; for
                        // example "NACS 1" gives the tesla icon, while "Type2 AC" reaches the "ac"
                        // test. A name matching none, such as "gun 1", gets the CCS1 icon.
                        String unavailableName = txt_gun_name.getText().toString().toLowerCase();
                        if (unavailableName.contains("ccs2")) {
                            gun_status_action.setImageResource(R.drawable.ccs2__unvailable);
                        } else if (unavailableName.contains("ccs1")) {
                            gun_status_action.setImageResource(R.drawable.ccs1_unvailable);
                        } else if (unavailableName.contains("chademo")) {
                            gun_status_action.setImageResource(R.drawable.chademo__unvailable);
                        } else if (unavailableName.contains("gbt")) {
                            gun_status_action.setImageResource(R.drawable.gbt__unvailable);
                        } else if (unavailableName.contains("nacs")) {
                            gun_status_action.setImageResource(R.drawable.tesla__unvailable);
                        } else if (unavailableName.contains("ac")) {
                            gun_status_action.setImageResource(R.drawable.unaviable);
                        } else {
                            gun_status_action.setImageResource(R.drawable.ccs1_unvailable);
                        }
                        LogUtils.LOGV("gun_status_action", "name= " + unavailableName + ", connectorId=" + connectorId);
                        gun_status_action.setEnabled(false);
                        gun_status_action.setVisibility(View.VISIBLE);
                        // Hides all authorization buttons; with false, certified_type is left
                        // unchanged.
                        showAuthMethod(false);
                        ShowChargingView(View.INVISIBLE);
                        txt_gun_info.setVisibility(View.VISIBLE);
                        battery_gif.setVisibility(View.INVISIBLE);
                        txt_gun_info.setText((String) message.obj);
                        // Clears is_charging in memory and in the preferences file.
                        stopChargingUi();
                        ShowBilling(View.INVISIBLE);
                        break;
                    // faulted
                    case 5:
                        if (statusRegister != 5) {
                            GlobalData.log("Status\tConnector id: " + connectorId + "\tFault -> " + (String) message.obj);
                        }
                        statusRegister = 5;
                        // Same name-to-icon order as the unavailable case, so the fault screen
                        // shows the same pictures.
                        String faultName = txt_gun_name.getText().toString().toLowerCase();
                        if (faultName.contains("ccs2")) {
                            gun_status_action.setImageResource(R.drawable.ccs2__unvailable);
                        } else if (faultName.contains("ccs1")) {
                            gun_status_action.setImageResource(R.drawable.ccs1_unvailable);
                        } else if (faultName.contains("chademo")) {
                            gun_status_action.setImageResource(R.drawable.chademo__unvailable);
                        } else if (faultName.contains("gbt")) {
                            gun_status_action.setImageResource(R.drawable.gbt__unvailable);
                        } else if (faultName.contains("nacs")) {
                            gun_status_action.setImageResource(R.drawable.tesla__unvailable);
                        } else if (faultName.contains("ac")) {
                            gun_status_action.setImageResource(R.drawable.unaviable);
                        } else {
                            gun_status_action.setImageResource(R.drawable.ccs1_unvailable);
                        }
                        LogUtils.LOGV("gun_status_action", "faultName= " + faultName + ", connectorId=" + connectorId);
                        showAuthMethod(false);
                        txt_gun_info.setVisibility(View.VISIBLE);
                        // Fault shows a fixed localized text plus debugInfoForDisplay; message.obj
                        // is only logged above.
                        txt_gun_info.setText(context.getString(R.string.ChargingStatusFault) + debugInfoForDisplay);
                        battery_gif.setVisibility(View.INVISIBLE);
                        bt_start_stop_charging.setVisibility(View.INVISIBLE);
                        ShowChargingView(View.INVISIBLE);
                        ShowBilling(View.INVISIBLE);
                        break;
                    // try start
                    case 1:
                        // A new attempt drops any armed billing timeout guard and clears the
                        // charging flag before the session starts.
                        is_billing_countdown = false;
                        ShowBilling(View.INVISIBLE);
                        stopChargingUi();
                        showAuthMethod(false);
                        battery_gif.setVisibility(View.INVISIBLE);
                        bt_start_stop_charging.setVisibility(View.INVISIBLE);
                        gun_status_action.setEnabled(false);
                        gun_status_action.setVisibility(View.VISIBLE);
                        // Billing fields are reset to zero and the end time is stamped with now,
                        // so a billing page reached straight from here shows zeros and the
                        // start-attempt time.
                        txt_billing_time.setText(context.getString(R.string.ChargingTime) + ": 00:00:00");
                        txt_billing_energy.setText(context.getString(R.string.Energy) + ": 0 " + context.getString(R.string.kWh));
                        txt_billing_money.setText(context.getString(R.string.Amount) + ": 0 " + GsonUiConfigManager.getInstance().getConfig().getCurrencyType());
                        txt_billing_finish_time.setText(context.getString(R.string.EndTime) + ": " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        // Glide reloads only on the first status-1 message; later ones leave the
                        // running animation alone.
                        if (!is_try_start) {
                            Glide.with(context).load(R.drawable.loading178x178).fitCenter().into(gun_status_action);
                            is_try_start = true;
                        }
                        txt_gun_info.setVisibility(View.VISIBLE);
                        txt_gun_info.setText(context.getString(R.string.ChargingStatusConfigure) + debugInfoForDisplay);
                        if (statusRegister != 1) {
                            GlobalData.log("Status\tConnector id: " + connectorId + "\tTry Start");
                        }
                        statusRegister = 1;
                        break;
                    // idle or plugged in
                    case 0:
                        // Drops a pending billing timeout, so a msg_what_finish_count_down
                        // scheduled during an earlier session cannot fire after the connector has
                        // returned to idle.
                        mhandler.removeMessages(Defines.msg_what_finish_count_down);
                        // Idle also clears is_try_start and the charging flag, so the next session
                        // starts fresh.
                        is_billing_countdown = false;
                        dev_gun_status_old = 0;
                        ShowBilling(View.INVISIBLE);
                        stopChargingUi();
                        is_try_start = false;
                        battery_gif.setVisibility(View.INVISIBLE);
                        gun_status_action.setEnabled(false);
                        Glide.with(context).load(R.drawable.tran).fitCenter().into(gun_status_action);
                        gun_status_action.setBackgroundResource(R.drawable.charing_background361x361);
                        // The image is cleared so only the background shows until one of the
                        // branches below sets the idle or plug-in picture.
                        gun_status_action.setImageBitmap(null);
                        gun_status_action.setVisibility(View.VISIBLE);
                        // Not plugged in: idle text, no buttons, idle picture. Plugged in: ready
                        // text, Start button and authorization buttons.
                        if (!is_plugin) {
                            showAuthMethod(false);
                            txt_gun_info.setText(context.getString(R.string.Idle) + debugInfoForDisplay);
                            if (statusRegister != 0) {
                                GlobalData.log("Status\tConnector id: " + connectorId + "\tIdle");
                            }
                            statusRegister = 0;
                            bt_start_stop_charging.setVisibility(View.INVISIBLE);
                            Glide.with(context).load(R.drawable.idle328x178).fitCenter().into(gun_status_action);
                        } else {
                            // Highlights the button of the method already chosen. For example
                            // certified_type 2 greys bt_QR and resets the others; codes 1, 2, 3
                            // and 5 leave the Start button enabled with default colours.
                            txt_gun_info.setText(context.getString(R.string.ChargingStatusReady) + debugInfoForDisplay);
                            bt_start_stop_charging.setText(R.string.StartCharging);
                            if (certified_type == 1) {
                                updateButtonShow(buttonArrayList, bt_RFID);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                                bt_start_stop_charging.setTextColor(0xff424059);
                                bt_start_stop_charging.setEnabled(true);
                            } else if (certified_type == 2) {
                                updateButtonShow(buttonArrayList, bt_QR);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                                bt_start_stop_charging.setTextColor(0xff424059);
                                bt_start_stop_charging.setEnabled(true);
                            } else if (certified_type == 5) {
                                updateButtonShow(buttonArrayList, bt_VIN);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                                bt_start_stop_charging.setTextColor(0xff424059);
                                bt_start_stop_charging.setEnabled(true);
                            } else if (certified_type == 3) {
                                updateButtonShow(buttonArrayList, bt_POS);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                                bt_start_stop_charging.setTextColor(0xff424059);
                                bt_start_stop_charging.setEnabled(true);
                            } else if (certified_type == 4) {
                                LogUtils.LOGV("GunDev", "bt_start_stop_charging text=" + bt_start_stop_charging.getText().toString());
                                if (!bt_start_stop_charging.getText().toString().equals(context.getString(R.string.PlugAndCharger))) {
                                    bt_start_stop_charging.setText(R.string.PlugAndCharger);
                                    bt_start_stop_charging.setEnabled(false);
                                }
                                bt_start_stop_charging.setTextColor(Color.WHITE);
                                bt_start_stop_charging.setBackgroundResource(R.mipmap.button_pressed_grey);
                                updateButtonShow(buttonArrayList, null);
                            } else {
                                if (!bt_start_stop_charging.getText().toString().equals(context.getString(R.string.StartCharging))) {
                                    bt_start_stop_charging.setText(R.string.StartCharging);
                                }
                                certified_type = 0;
                                updateButtonShow(buttonArrayList, null);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                                bt_start_stop_charging.setTextColor(0xff424059);
                                bt_start_stop_charging.setEnabled(true);
                            }
                            // Runs after the highlight above, so a certified_type it sets (4 or 0
                            // under "Auth No Need") only takes effect on the next status-0
                            // message.
                            showAuthMethod(true);
                            gun_status_action.setImageResource(R.drawable.plugin_ready);
                            bt_start_stop_charging.setVisibility(View.VISIBLE);
                            // The ready screen logs under register 11 so idle and ready each log
                            // once when they alternate.
                            if (statusRegister != 11) {
                                GlobalData.log("Status\tConnector id: " + connectorId + "\tReady to Charging");
                            }
                            statusRegister = 11;
                        }
                        txt_gun_info.setVisibility(View.VISIBLE);
                        ShowChargingView(View.INVISIBLE);
                        // Persists is_charging, which stopChargingUi has already set false above;
                        // the apply() below commits it.
                        editor.putBoolean("is_charging", is_charging);
                        // With no debug text, the status in force at that moment is posted again
                        // after 2 s with an empty message.
                        if (debugInfoForDisplay == null) {
                            updateStatusUi("", 2000);
                        }
                        editor.apply();
                        break;
                    // suspended
                    case 3:
                        // Recorded even while authorization is pending, so the resolvers know the
                        // connector was suspended.
                        dev_gun_status_old = 3;
                        ShowBilling(View.INVISIBLE);
                        // While waiting_certified holds, the checking screen stays and nothing
                        // below runs.
                        if (!waiting_certified) {
                            is_try_start = false;
                            showAuthMethod(false);
                            battery_gif.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.charging_battery100x164).fitCenter().into(battery_gif);
                            bt_start_stop_charging.setVisibility(View.VISIBLE);
                            bt_start_stop_charging.setEnabled(true);
                            // Suspended shows the same Stop button as charging, but its text and
                            // style are reset on every message.
                            bt_start_stop_charging.setText(R.string.StopCharging);
                            bt_start_stop_charging.setBackgroundResource(R.drawable.stop_button);
                            bt_start_stop_charging.setTextColor(0xff424059);
                            gun_status_action.setEnabled(true);
                            Glide.with(context).load(R.drawable.tran).into(gun_status_action);
                            gun_status_action.setBackgroundResource(R.drawable.charing_background361x361);
                            ShowChargingView(View.VISIBLE);
                            txt_gun_info.setVisibility(View.VISIBLE);
                            txt_gun_info.setText(context.getString(R.string.ChargingStatusSuspend) + debugInfoForDisplay);
                            // Clears the end time so the next billing page stamps its own finish
                            // time.
                            txt_billing_finish_time.setText("");
                            editor.putBoolean("is_charging", true);
                            editor.apply();
                            // Arms the billing page that follows the end of this session.
                            is_billing = true;
                            if (statusRegister != 3) {
                                GlobalData.log("Status\tConnector id: " + connectorId + "\tSuspend");
                            }
                            statusRegister = 3;
                        }
                        break;
                    // charging
                    case 2:
                        is_billing_countdown = false;
                        dev_gun_status_old = 2;
                        ShowBilling(View.INVISIBLE);
                        // Skipped during authorization, so a status-2 message cannot replace the
                        // checking screen.
                        if (!waiting_certified) {
                            is_try_start = false;
                            showAuthMethod(false);
                            battery_gif.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.charging_battery100x164).fitCenter().into(battery_gif);
                            bt_start_stop_charging.setVisibility(View.VISIBLE);
                            bt_start_stop_charging.setEnabled(true);
                            // Text and style are rewritten only when the button does not already
                            // read Stop, so repeated charging messages change nothing.
                            if (!bt_start_stop_charging.getText().toString().equals(context.getString(R.string.StopCharging))) {
                                bt_start_stop_charging.setText(R.string.StopCharging);
                                bt_start_stop_charging.setBackgroundResource(R.drawable.stop_button);
                                bt_start_stop_charging.setTextColor(0xff424059);
                            }
                            gun_status_action.setEnabled(true);
                            Glide.with(context).load(R.drawable.tran).into(gun_status_action);
                            gun_status_action.setBackgroundResource(R.drawable.charing_background361x361);
                            ShowChargingView(View.VISIBLE);
                            txt_gun_info.setVisibility(View.VISIBLE);
                            txt_gun_info.setText(context.getString(R.string.ChargingStatusCharging) + debugInfoForDisplay);
                            txt_billing_finish_time.setText("");
                            editor.putBoolean("is_charging", true);
                            editor.apply();
                            // Arms the billing page; the flag stays set until the timeout or
                            // another path clears it.
                            is_billing = true;
                            if (statusRegister != 2) {
                                GlobalData.log("Status\tConnector id: " + connectorId + "\tCharging");
                            }
                            statusRegister = 2;
                        }
                        break;
                    // countdown on the start/stop button, arg1 in milliseconds
                    case Defines.msg_what_timer:
                    case Defines.msg_what_Clear_billing:
                        // arg1 is in milliseconds and integer division gives whole seconds: arg1 =
                        // 4500 shows "4", arg1 = 999 shows "0".
                        bt_start_stop_charging.setText(String.valueOf(message.arg1 / 1000));
                        break;
                    // refresh with the current status
                    case Defines.msg_what_change_gun_status:
                        // Second half of a two-step change: the resolvers first rewrite
                        // dev_gun_status and post this code, and updateStatusUi then posts the new
                        // status.
                        updateStatusUi("");
                        break;
                    // billing page timeout
                    case Defines.msg_what_finish_count_down:
                        // The 30 s timeout clears is_billing only if the connector is still on
                        // billing (9). ShowBillingTimer then leaves its loop and returns the
                        // connector to idle.
                        if (is_billing && (dev_gun_status == 9)) {
                            is_billing = false;
                        }
                        break;
                    // checking authorization
                    case 8:
                        // Entering the checking screen drops billing and charging state and turns
                        // the main button into an enabled Cancel.
                        is_billing_countdown = false;
                        bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                        bt_start_stop_charging.setTextColor(0xff424059);
                        is_try_start = false;
                        ShowBilling(View.INVISIBLE);
                        stopChargingUi();
                        showAuthMethod(false);
                        battery_gif.setVisibility(View.INVISIBLE);
                        bt_start_stop_charging.setVisibility(View.VISIBLE);
                        if (!bt_start_stop_charging.getText().toString().equals(context.getString(R.string.Cancel))) {
                            bt_start_stop_charging.setText(R.string.Cancel);
                        }
                        bt_start_stop_charging.setEnabled(true);
                        gun_status_action.setEnabled(false);
                        gun_status_action.setBackgroundResource(R.drawable.charing_background361x361);
                        // Icon by method: RFID icon for 1, the QR bitmap for 2 (with both
                        // temperature labels hidden so they do not cover it), POS icon for 3; any
                        // other code keeps the previous image.
                        if (certified_type == 1) {
                            Glide.with(context).load(R.drawable.rfid_icon).fitCenter().into(gun_status_action);
                        } else if (certified_type == 2) {
                            Glide.with(context).load(qrBitmap).centerCrop().into(gun_status_action);
                            txt_negative_temperature.setVisibility(View.INVISIBLE);
                            txt_positive_temperature.setVisibility(View.INVISIBLE);
                        } else if (certified_type == 3) {
                            Glide.with(context).load(R.drawable.pos_icon).fitCenter().into(gun_status_action);
                        }
                        txt_gun_info.setVisibility(View.VISIBLE);
                        txt_gun_info.setText(context.getString(R.string.ChargingStatusChecking) + debugInfoForDisplay);
                        ShowChargingView(View.INVISIBLE);
                        // Without a pending wait the check is resolved at once by
                        // hideCheckingTimer.
                        if (!waiting_certified) {
                            hideCheckingTimer();
                        }
                        break;
                    // billing page
                    case 9:
                        LogUtils.LOGV(TAG, "展示结算页面");
                        ShowBilling(View.VISIBLE);
                        stopChargingUi();
                        showAuthMethod(false);
                        gun_status_action.setVisibility(View.VISIBLE);
                        gun_status_action.setEnabled(false);
                        // Both bitmap and drawable are cleared so only the background remains
                        // behind the billing text.
                        gun_status_action.setImageBitmap(null);
                        gun_status_action.setImageDrawable(null);
                        battery_gif.setVisibility(View.INVISIBLE);
                        // The OK button is set up only when it is hidden or shows other text, so
                        // repeated billing messages do not reapply it.
                        if ((bt_start_stop_charging.getVisibility() != View.VISIBLE) || !(bt_start_stop_charging.getText().toString().equals(context.getString(R.string.OK)))) {
                            bt_start_stop_charging.setVisibility(View.VISIBLE);
                            bt_start_stop_charging.setBackgroundResource(R.drawable.main_button_style);
                            bt_start_stop_charging.setText(R.string.OK);
                        }
                        gun_status_action.setEnabled(false);
                        ShowChargingView(View.INVISIBLE);
                        txt_gun_info.setText(context.getString(R.string.ThankYou) + " " + debugInfoForDisplay);
                        txt_gun_info.setVisibility(View.VISIBLE);
                        // An empty end time means charging or suspended cleared it, so the first
                        // billing message stamps now. Coming straight from try start, the time
                        // written there stays.
                        if (txt_billing_finish_time.getText().toString().equals("")) {
                            txt_billing_finish_time.setText(context.getString(R.string.EndTime) + ": " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        }
                        gun_status_action.setBackgroundResource(R.drawable.charing_background361x361);
                        if (statusRegister != 9) {
                            String money;
                            // The logged amount keeps one digit after the first dot. For example
                            // "Amount: 12.345 USD" becomes "Amount: 12.3"; text without a dot is
                            // logged whole.
                            if (txt_billing_money.getText().toString().contains(".")) {
                                money = txt_billing_money.getText().toString().substring(0, txt_billing_money.getText().toString().indexOf(".") + 2);
                            } else {
                                money = txt_billing_money.getText().toString();
                            }
                            GlobalData.log("Status\tConnector id: " + connectorId + " Finish -> " + txt_billing_finish_time.getText().toString() + " " + txt_billing_time.getText().toString() + " " + txt_billing_energy.getText().toString() + " " + money);
                        }
                        statusRegister = 9;

                        // Billing without an armed session returns straight to idle through a
                        // status-0 message.
                        if (!is_billing) {
                            HideBillingRightNow();
                            break;
                        }
                        // Unless the MMKV flag "keepPaymentPage" is set, one timeout per billing
                        // page is armed; is_billing_countdown stops repeated status-9 messages
                        // from re-arming it.
                        if (!MMKV.defaultMMKV().decodeBool("keepPaymentPage",false)&&is_billing_countdown == false) {
                            is_billing_countdown = true;
                            // Drops any earlier timeout so only one is pending.
                            mhandler.removeMessages(Defines.msg_what_finish_count_down);
                            Message msg = mhandler.obtainMessage();
                            msg.what = Defines.msg_what_finish_count_down;
                            mhandler.sendMessageDelayed(msg, 30000);//延时结算
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception ex) {
                // Any exception in a case is logged and the rest of that case is skipped; the
                // handler keeps running.
                GlobalData.log(ex.toString());
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * The status number is read now, not when the message is handled, so a later change to
     * dev_gun_status does not alter a message already posted.
     */
    public void updateStatusUi(String status) {
        try {
            Message msg = new Message();
            msg.what = dev_gun_status;
            // A PlugAndCharger label gets 14 sp text and a disabled button; any other label gets
            // 28 sp and is enabled, even when the coming status will disable it again.
            if (bt_start_stop_charging.getText().toString().equals(context.getString(R.string.PlugAndCharger))){
                bt_start_stop_charging.setTextSize(14);
                bt_start_stop_charging.setEnabled(false);
            } else {
                bt_start_stop_charging.setTextSize(28);
                bt_start_stop_charging.setEnabled(true);
            }
            // Only the reserved and unavailable cases read this text.
            msg.obj = status;
            mhandler.sendMessage(msg);
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Same as the one-argument form, but a non-zero delay posts after that many milliseconds; the
     * status is still captured now. For example (text, 2000) shows the status current at call time
     * 2 s later.
     */
    public void updateStatusUi(String status, int delay) {
        try {
            Message msg = new Message();
            msg.what = dev_gun_status;
            if (bt_start_stop_charging.getText().toString().equals(context.getString(R.string.PlugAndCharger))){
                bt_start_stop_charging.setTextSize(14);
                bt_start_stop_charging.setEnabled(false);
            } else {
                bt_start_stop_charging.setTextSize(28);
                bt_start_stop_charging.setEnabled(true);
            }
            msg.obj = status;
            if (delay != 0) {
                mhandler.sendMessageDelayed(msg, delay);
            } else {
                mhandler.sendMessage(msg);
            }
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * With visible false all four method buttons are hidden and certified_type is kept. With true
     * the preferences decide, where a missing key counts as 0 and only the value 1 shows a button.
     */
    void showAuthMethod(boolean visible) {
        try {
            if (visible) {
                // "Auth No Need" set to 1 hides every method and sets certified_type to 4 when the
                // charger settings enable plug-and-charge, otherwise to 0.
                if (chargingInfosharedPreferences.getInt("Auth No Need", 0) == 1) {
                    bt_RFID.setVisibility(View.GONE);
                    bt_QR.setVisibility(View.GONE);
                    bt_POS.setVisibility(View.GONE);
                    bt_VIN.setVisibility(View.GONE);
                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()){
                        certified_type = 4;
                    } else {
                        certified_type = 0;
                    }
                } else {
                    // Each of RFID, QR, VIN and POS is shown independently according to its own
                    // key.
                    if (chargingInfosharedPreferences.getInt("Auth RFID", 0) == 1) {
                        bt_RFID.setVisibility(View.VISIBLE);
                    } else {
                        bt_RFID.setVisibility(View.GONE);
                    }

                    LogUtils.LOGV(TAG, "showAuthMethod Auth Auth QR:" + chargingInfosharedPreferences.getInt("Auth QR", 0));
                    if (chargingInfosharedPreferences.getInt("Auth QR", 0) == 1) {
                        bt_QR.setVisibility(View.VISIBLE);
                    } else {
                        bt_QR.setVisibility(View.GONE);
                    }
                    LogUtils.LOGV(TAG, "showAuthMethod Auth Auth VIN:" + chargingInfosharedPreferences.getInt("Auth VIN", 0));
                    if (chargingInfosharedPreferences.getInt("Auth VIN", 0) == 1) {
                        bt_VIN.setVisibility(View.VISIBLE);
                    } else {
                        bt_VIN.setVisibility(View.GONE);
                    }
                    LogUtils.LOGV(TAG, "showAuthMethod Auth POS:" + chargingInfosharedPreferences.getInt("Auth POS", 0));
                    if (chargingInfosharedPreferences.getInt("Auth POS", 0) == 1) {
                        bt_POS.setVisibility(View.VISIBLE);
                    } else {
                        bt_POS.setVisibility(View.GONE);
                    }

                }
            } else {
                bt_RFID.setVisibility(View.GONE);
                bt_QR.setVisibility(View.GONE);
                bt_POS.setVisibility(View.GONE);
                bt_VIN.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Encodes url as a QR code sized width by height, with UTF-8 set as the character set hint.
     */
    public static Bitmap CreateQR(String url, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hintsmap = new HashMap<EncodeHintType, String>();
        hintsmap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix mat = null;
        try {
            mat = writer.encode(url, BarcodeFormat.QR_CODE, width,
                    height, hintsmap);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        // The bitmap array is row-major: module (i, j) goes to index j * width + i, so with width
        // 200 the point (3, 2) lands at 403.
        int[] pixels = new int[(width * height)];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Set modules become opaque black, clear ones opaque white.
                if (mat.get(i, j)) {
                    pixels[j * width + i] = 0xff000000;
                } else {
                    pixels[j * width + i] = 0xffffffff;
                }
            }
        }
        // RGB_565 holds no alpha, which is enough for the black-and-white image.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }

    /**
     * Body of show_billing_thread; it blocks its thread for as long as is_billing holds.
     */
    public void ShowBillingTimer(int max) throws InterruptedException {
        try {
            // While is_billing holds, dev_gun_status is forced back to 9 every 100 ms, so any
            // updateStatusUi call in that window posts the billing page. The loop ends once the
            // msg_what_finish_count_down case or another path clears is_billing; it then posts
            // status 0. This blocks the calling thread, so it must not run on the thread that
            // owns mhandler.
            while ((is_billing)) {
                dev_gun_status = 9;
                LogUtils.LOGV(TAG, "设置结算消息1");
                Thread.sleep(100);
            }
            HideBillingRightNow();
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * dev_gun_status is set to 0 before posting, so later updateStatusUi calls also show idle. The
     * idle case runs later on the handler thread and also cancels any pending billing timeout.
     */
    public void HideBillingRightNow() {
        Message msg = new Message();
        dev_gun_status = 0;
        msg.what = dev_gun_status;
        mhandler.sendMessage(msg);
    }

    public void auth_thread() {
    }

    /**
     * Body of auth_thread: waits in one-second steps while waiting_certified holds. With max 60000
     * the loop runs at most 60 times; if the flag drops after 12 s the loop ends at the next
     * check, about 1 s later.
     */
    public void CheckingTimer(int max) throws InterruptedException {
        try {
            while ((max > 0) && waiting_certified) {
                max -= 1000;
                Thread.sleep(1000);
            }
            // Not certified: dev_gun_status reverts to the status saved before checking. Certified
            // from checking (8): it moves to charging (2). Certified from charging: it moves to
            // billing (9) when charging has stopped, otherwise stays at 2. In these three cases
            // the posted msg_what_change_gun_status triggers a second post that carries the
            // updated status. In any other case the message carries dev_gun_status unchanged.
            Message msg = new Message();
            msg.what = dev_gun_status;
            if (!is_certified) {
                dev_gun_status = dev_gun_status_old;
                msg.what = Defines.msg_what_change_gun_status;
            } else if (dev_gun_status_old == 8) {
                LogUtils.LOGV(TAG, "CheckingTimer() dev_gun_status_old == Types.STATUS_CHECKING");
                msg.what = Defines.msg_what_change_gun_status;
                dev_gun_status = 2;
            } else if (dev_gun_status_old == 2) {
                LogUtils.LOGV(TAG, "CheckingTimer() dev_gun_status_old == Types.STATUS_CHARGING");
                msg.what = Defines.msg_what_change_gun_status;
                dev_gun_status = !is_charging ? 9 : 2;
                if (!is_charging) {
                    LogUtils.LOGV(TAG, "设置结算消息2");
                }
            }
            mhandler.sendMessage(msg);
            // Cleared after the post, which lets cases 2 and 3 update the screen again on later
            // messages.
            waiting_certified = false;


        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Resolves a check at once with the same rules as CheckingTimer, without waiting. Case 8 calls
     * it when no authorization is pending.
     */
    public void hideCheckingTimer() {
        Message msg = new Message();
        msg.what = dev_gun_status;
        // The certified branches for old status 2 and 8 are exclusive, so their order here does
        // not change the result.
        if (!is_certified) {
            dev_gun_status = dev_gun_status_old;
            msg.what = Defines.msg_what_change_gun_status;
        } else if (dev_gun_status_old == 2) {
            LogUtils.LOGW(TAG, "hideCheckingTimer() dev_gun_status_old == Types.STATUS_CHARGING");
            msg.what = Defines.msg_what_change_gun_status;
            dev_gun_status = !is_charging ? 9 : 2;
            if (!is_charging) {
                LogUtils.LOGV(TAG, "设置结算消息3");
            }
        } else if (dev_gun_status_old == 8) {
            LogUtils.LOGW(TAG, "hideCheckingTimer() dev_gun_status_old == Types.STATUS_CHARGING");
            msg.what = Defines.msg_what_change_gun_status;
            dev_gun_status = 2;
        } else {
            LogUtils.LOGV(TAG, "hideCheckingTimer() dev_gun_status_old = " + dev_gun_status_old + "dev_gun_status = " + dev_gun_status);
        }
        // When no branch matched, the message carries the current status and its screen is simply
        // redrawn.
        mhandler.sendMessage(msg);
        waiting_certified = false;
    }

    /**
     * Writes the meter readings of the inherited meter_dev and this object's charging figures,
     * narrowed from double to float, into the connector's preferences.
     */
    public void SaveChargingInfo() {
        try {
            editor.putFloat("voltage_1", (float) meter_dev.voltage_1);
            editor.putFloat("current_1", (float) meter_dev.current_1);
            editor.putFloat("elect", (float) meter_dev.elect);
            editor.putInt("charging_time", charging_time);
            editor.putString("charging_info", txt_status);
            editor.putFloat("power", (float) power_w);
            // The amount is stored as a string, for example "12.5" for 12.5.
            editor.putString("amount", String.valueOf(current_amount));

            // AC also stores phases two and three; DC stores SOC and time to finish. The other
            // type's keys keep whatever they held.
            if (current_type == ConnectorOutputVoltageType.AC) {
                Log.i("save AC info", Float.toString((float) meter_dev.voltage_1));
                editor.putFloat("voltage_2", (float) meter_dev.voltage_2);
                editor.putFloat("voltage_3", (float) meter_dev.voltage_3);
                editor.putFloat("current_2", (float) meter_dev.current_2);
                editor.putFloat("current_3", (float) meter_dev.current_3);
            } else if (current_type == ConnectorOutputVoltageType.DC) {
                editor.putFloat("SOC", SOC);
                editor.putFloat("time_to_finish", time_to_finish);
            }
            editor.apply();
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Energy, time and power tiles follow v. The amount tile follows v only when
     * "show_charging_amount" is true and is GONE otherwise.
     */
    private void ShowChargingView(int v) {
        try {
            include_elect.setVisibility(v);
            include_charging_time.setVisibility(v);
            include_power.setVisibility(v);
            if (SPUtils.getInstance().getBoolean("show_charging_amount")) {
                include_current_amount.setVisibility(v);
            } else {
                include_current_amount.setVisibility(View.GONE);
            }
            // On AC the SOC and time-to-finish tiles are INVISIBLE whatever v is, so they keep
            // their layout space without showing.
            if (current_type == ConnectorOutputVoltageType.DC) {
                include_SOC.setVisibility(v);
                include_time_to_finish.setVisibility(v);
            } else {
                include_SOC.setVisibility(View.INVISIBLE);
                include_time_to_finish.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Shows or hides the billing texts and passes true to GsonUiConfigManager.updateConfig2 when v
     * is VISIBLE and false for any other value.
     */
    private void ShowBilling(int v) {
        try {
            txt_billing_time.setVisibility(v);
            if (v == View.VISIBLE) {
                GsonUiConfigManager.getInstance().updateConfig2(true);
            } else {
                GsonUiConfigManager.getInstance().updateConfig2(false);
            }
            // The money line follows v only when "show_amount" is set; otherwise it is GONE even
            // on the billing page.
            if (SPUtils.getInstance().getBoolean("show_amount")){
                txt_billing_money.setVisibility(v);
            } else {
                txt_billing_money.setVisibility(View.GONE);
            }
            txt_billing_finish_time.setVisibility(v);
            txt_billing_energy.setVisibility(v);
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }

    private double matchNumber(String str) {
        Double temp = 0.0;
        if (TextUtils.isEmpty(str)) {
            return 0.0;
        }
        try {
            str = str.replace(head, "").replace(tail, "").replace("Wh", "").trim();
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return temp;
    }


    /**
     * Resets the status and authorization flags only; no view changes until a status message is
     * next posted.
     */
    public void initGun() {
        dev_gun_status = 0;
        dev_gun_status_old = 0;
        is_charging = false;
        is_certified = false;
        waiting_certified = false;
    }

    /**
     * Clears is_charging in memory and in the preferences file; despite its name it changes no
     * view.
     */
    private void stopChargingUi() {
        is_charging = false;
        editor.putBoolean("is_charging", false);
        editor.apply();
    }

    /**
     * With null every button gets the default style. Otherwise the button equal to the given one
     * is greyed with white text and the rest get the default style.
     */
    public void updateButtonShow(ArrayList<Button> buttonArrayList, Button button) {
        try {
            if (button == null) {
                for (int it = 0; it < buttonArrayList.size(); it++) {
                    buttonArrayList.get(it).setBackgroundResource(R.drawable.main_button_style);
                    buttonArrayList.get(it).setTextColor(0xff424059);
                }
            } else {
                // indexOf gives -1 for a button not in the list, so every button is reset then;
                // for example bt_VIN absent from the list highlights nothing.
                int index = buttonArrayList.indexOf(button);
                for (int it = 0; it < buttonArrayList.size(); it++) {
                    if (index == it) {
                        buttonArrayList.get(it).setBackgroundResource(R.mipmap.button_pressed_grey);
                        buttonArrayList.get(it).setTextColor(Color.WHITE);
                    } else {
                        buttonArrayList.get(it).setBackgroundResource(R.drawable.main_button_style);
                        buttonArrayList.get(it).setTextColor(0xff424059);
                    }
                }
            }
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
    }


}
