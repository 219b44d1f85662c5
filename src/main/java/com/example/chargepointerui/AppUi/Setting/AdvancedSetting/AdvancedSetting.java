/*
 * Hosts two detail panels in the advanced_setting_info_detail container: a charging-station panel
 * and a connector panel. Each panel is created on its first selection and added hidden, then shown
 * by a separate transaction; currentFragment and currentFragmentType track which one is visible.
 * The connector panel is sized from the connector-settings list at the moment it is created. The
 * back button removes both panels, resets that state, sets a "configure changed" preference flag
 * and finishes without animation. A static helper runs a command through su and returns its
 * output.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation.ConfigChargingStation;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

public class AdvancedSetting extends AppCompatActivity{
    /**
     * The panel now visible, hidden by the next switch; null until a button is pressed and again
     * after back.
     */
    private Fragment currentFragment;
    // Defines.advanced_setting_type_configure_charging_station or _gun, -1: none
    private int currentFragmentType;
    /**
     * Null means not added yet or removed by back, which makes the matching *Needed method build
     * and add a fresh instance.
     */
    private AdvancedSettingDetail chargingStationFragment;
    private AdvancedSettingDetail chargingGunFragment;
    /**
     * m_num carries the connector count into the connector panel; m_gun_id is overwritten by
     * ConfigChargingConnector with the zero-based index of the clicked connector.
     */
    public static class FragmentData{
        public int m_num;
        public int m_gun_id;
    }
    public AdvancedSetting() {
        this.currentFragmentType = -1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        // On recreation the fragment manager restores the panels it had, but the fields above
        // start null, so restored copies would be left untracked under newly added ones; they are
        // removed here first.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.advanced_setting_info_detail) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        initActionListener();
    }
    /**
     * Adds the station panel hidden when none exists; otherwise it commits an empty transaction.
     * Commits run in order, so this add is applied before the click handler's show transaction.
     */
    private void chargingStationFragmentNeeded(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (chargingStationFragment == null) {
            chargingStationFragment = AdvancedSettingDetail.newInstance(Defines.advanced_setting_type_configure_charging_station, new ConfigChargingStation.ChargingStationFragmentData());
            transaction.add(R.id.advanced_setting_info_detail, chargingStationFragment);
            transaction.hide(chargingStationFragment);
        }
        transaction.commit();
    }
    private void createChargingGunFragmentNeeded(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.chargingGunFragment == null) {
            FragmentData data = new FragmentData();
            //获取充电桩抢数量
            LinkedList<ConnectorSettings> connectorSettingsList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
            // A null list counts as zero connectors, so the panel starts with no connector
            // buttons.
            int num = connectorSettingsList == null ? 0 : connectorSettingsList.size();
            data.m_num = num;
            this.chargingGunFragment = AdvancedSettingDetail.newInstance(Defines.advanced_setting_type_configure_charging_gun, data);
            transaction.add(R.id.advanced_setting_info_detail, this.chargingGunFragment);
            transaction.hide(this.chargingGunFragment);
        }
        transaction.commit();
    }
    public void initActionListener() {

        findViewById(R.id.advanced_setting_config_charging_station).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing the button of the panel already shown returns at once instead of hiding
                // and reshowing it.
                if(currentFragmentType == Defines.advanced_setting_type_configure_charging_station){
                    return;
                }
                chargingStationFragmentNeeded();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (chargingStationFragment != null) {
                    transaction.show(chargingStationFragment);
                    currentFragment = chargingStationFragment;
                    currentFragmentType = Defines.advanced_setting_type_configure_charging_station;
                }
                transaction.commit();
            }
        });

        findViewById(R.id.advanced_setting_config_gun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(currentFragmentType == Defines.advanced_setting_type_configure_charging_gun){
                    return;
                }
                createChargingGunFragmentNeeded();
                if(chargingGunFragment!=null){
                    //获取充电桩抢数量
                    FragmentData data = new FragmentData();
                    LinkedList<ConnectorSettings> connectorSettingsList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
                    int num = connectorSettingsList == null ? 0 : connectorSettingsList.size();
                    data.m_num = num;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (chargingGunFragment != null) {
                    transaction.show(chargingGunFragment);
                    currentFragment = chargingGunFragment;
                    currentFragmentType = Defines.advanced_setting_type_configure_charging_gun;
                }
                transaction.commit();

            }
        });


        findViewById(R.id.bt_advanced_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Nulling the fields after removal makes the next visit rebuild both panels, so
                // the connector count is read again.
                if (chargingStationFragment != null) {
                    transaction.remove(chargingStationFragment);
                    //删除后重新更新
                    chargingStationFragment = null;
                }
                if (chargingGunFragment != null) {
                    transaction.remove(chargingGunFragment);
                    //删除后重新更新
                    chargingGunFragment = null;
                }
                transaction.commit();
                currentFragment = null;
                currentFragmentType = -1;
                // The flag is written on every exit through this button, whether or not anything
                // was edited.
                SharedPreferences sharedPreferences = getSharedPreferences("Charger Ui",MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("configure changed",true);
                edit.apply();
                finish();
                // Passing 0 for both animations closes the screen with no transition.
                overridePendingTransition(0,0);
            }
        });

    }

    /**
     * Reads until end of stream, 4096 bytes at a time, and decodes all bytes together with the
     * platform default charset.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at end of stream and may fill fewer than 4096 bytes, so only the first n
        // bytes of each read are copied.
        for (int n; (n = inputStream.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        return out.toString();
    }

    /**
     * Starts a su shell, writes the command and then exit to its stdin, reads stdout until the
     * shell closes it and waits for the process. Any exception yields the string "false", which
     * cannot be told apart from a command whose output is "false". Stderr is not read, and the
     * process is destroyed in every case.
     */
    public static String runRootCmd(String cmd){
            Process process=null;
            try {
                process = Runtime.getRuntime().exec("su");
                OutputStream outputStream=process.getOutputStream();
                DataOutputStream dataOutputStream=new DataOutputStream(outputStream);
                dataOutputStream.writeBytes(cmd+"\n");
                dataOutputStream.flush();
                // Without exit the shell would keep stdout open and inputStreamToString would
                // never reach end of stream.
                dataOutputStream.writeBytes("exit\n");
                dataOutputStream.flush();
                InputStream is= process.getInputStream();
                String read = inputStreamToString(is);
                process.waitFor();
                return read;
            } catch(Exception e) {
                return "false";
            } finally {
                try {
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Exception e) {
                }
            }
    }
    @Override
    protected void onResume() {
        super.onResume();
        View status = findViewById(R.id.include_advanced_setting_status_bar);
        // Updates start here and are stopped in onPause, so they run only while this screen is in
        // front.
        MainActivity.statusBarManager.updateStatusBar(status, 8);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.statusBarManager.closeUpdate();
    }
}
