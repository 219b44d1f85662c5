/*
 * Shows the live figures of one charging connector from a preferences file chosen by the launching
 * intent. onCreate opens that file, decides once whether phase B and C rows or the SOC and
 * remaining-time rows apply, and wires the back button. onResume starts a self-repeating refresh
 * on the main thread and the status bar; onPause stops both. Each refresh pass first checks the
 * charging flag, so the screen can close itself between passes.
 */
package com.example.chargepointerui.AppUi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.databinding.ActivityChargingInfoAc2Binding;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;

/**
 * Detail screen of one charging connector. It shows what GunDevUi.SaveChargingInfo keeps in the
 * preferences named by the "charging info" extra, reads them again every second, and closes when
 * that connector stops charging.
 */
public class ChargingInfoUi extends AppCompatActivity {
    /**
     * Delay in milliseconds between refresh passes, handed to postDelayed.
     */
    private static final long REFRESH_INTERVAL = 1000;

    private ActivityChargingInfoAc2Binding binding;
    private SharedPreferences chargingInfo;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread where the binding's views may
     * be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps itself alive by posting itself again; the chain ends when charging stops or onPause
     * removes the pending post.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A file without "is_charging" reads as false, so the screen closes on its first pass.
            if (!chargingInfo.getBoolean("is_charging", false)) {
                GlobalData.log("Events\tCharging Detailed\tCharging ended, back to main");
                finish();
                // Zero animations make the return to the previous screen instant.
                overridePendingTransition(0, 0);
                return;
            }
            showChargingInfo();
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargingInfoAc2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String name = getIntent().getStringExtra("charging info");
        chargingInfo = getSharedPreferences(name, MODE_PRIVATE);
        GlobalData.log("Events\tCharging Detailed\tEntry " + name);

        // 交流显示三相，直流显示一路及SOC、剩余时间
        boolean isAC = "AC".equals(chargingInfo.getString("current type", "DC"));
        // Phase A rows stay visible in both cases; only the B and C voltage and current rows
        // follow the current type.
        int phases = isAC ? View.VISIBLE : View.GONE;
        binding.txtChargingInfoVB.setVisibility(phases);
        binding.txtChargingInfoVoltageB.setVisibility(phases);
        binding.txtChargingInfoAB.setVisibility(phases);
        binding.txtChargingInfoCurrentB.setVisibility(phases);
        binding.txtChargingInfoVC.setVisibility(phases);
        binding.txtChargingInfoVoltageC.setVisibility(phases);
        binding.txtChargingInfoAC.setVisibility(phases);
        binding.txtChargingInfoCurrentC.setVisibility(phases);
        // SOC and remaining time are shown only for DC, the reverse of the phase rows.
        binding.linearlayoutSoc.setVisibility(isAC ? View.GONE : View.VISIBLE);
        binding.linearlayoutRemindTime.setVisibility(isAC ? View.GONE : View.VISIBLE);

        binding.btChargingInfoBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.statusBarManager != null) {
            MainActivity.statusBarManager.updateStatusBar(binding.includeChargingInfoStausBar.getRoot(), View.GONE);
        }
        // Posted rather than called directly, so the first pass runs on the next loop turn instead
        // of waiting a full interval.
        mHandler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this the chain would keep reading preferences and touching views while the
        // screen is in the background; onResume starts it again.
        mHandler.removeCallbacks(refreshTask);
        if (MainActivity.statusBarManager != null) {
            MainActivity.statusBarManager.closeUpdate();
        }
    }

    private void showChargingInfo() {
        binding.txtChargingInfoVoltageA.setText(chargingInfo.getFloat("voltage_1", 0) + " V");
        binding.txtChargingInfoCurrentA.setText(chargingInfo.getFloat("current_1", 0) + " A");
        binding.txtChargingInfoVoltageB.setText(chargingInfo.getFloat("voltage_2", 0) + " V");
        binding.txtChargingInfoCurrentB.setText(chargingInfo.getFloat("current_2", 0) + " A");
        binding.txtChargingInfoVoltageC.setText(chargingInfo.getFloat("voltage_3", 0) + " V");
        binding.txtChargingInfoCurrentC.setText(chargingInfo.getFloat("current_3", 0) + " A");
        binding.txtChargingInfoEnergy.setText(chargingInfo.getFloat("elect", 0) + " " + getString(R.string.kWh));
        binding.txtChargingInfoPower.setText(chargingInfo.getFloat("power", 0) + " " + getString(R.string.kW));
        int time = chargingInfo.getInt("charging_time", 0);
        // Seconds split into hours, minutes and seconds, e.g. 3725 gives 3725/3600 = 1,
        // (3725%3600)/60 = 2, 3725%60 = 5, shown as "01:02:05".
        binding.txtChargingInfoChargingTime.setText(String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60));
        binding.txtChargingInfoSOC.setText(chargingInfo.getFloat("SOC", 0) + " %");
        // The cast drops the fraction, so 12.7 minutes shows as "12".
        binding.txtChargingInfoRemindingTime.setText((int) chargingInfo.getFloat("time_to_finish", 0) + " " + getString(R.string.min));
        // With no UI config the amount is shown with no currency after it.
        String currencyType = GsonUiConfigManager.getInstance().getConfig() == null ? "" : GsonUiConfigManager.getInstance().getConfig().getCurrencyType();
        binding.tvChargingAmount.setText(chargingInfo.getString("amount", "0") + " " + currencyType);
    }
}
