/*
 * Hosts the record settings screen: three buttons load a charging record, logger or delete page
 * into the record_setting_detail container, and each also removes whatever fragment sits in
 * record_setting_sub. The layout variant is picked from the screen width, and updateButtonShow
 * highlights whichever of the first two buttons was clicked, using button_arr. The status bar is
 * refreshed while the activity is resumed and its updates are stopped on pause; back queues a
 * ChargerSettingManager save and closes without animation.
 */
package com.example.chargepointerui.AppUi.Setting.Record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.Record.ChargingRecord.ChargingRecordDetail;
import com.example.chargepointerui.AppUi.Setting.Record.DeleteRecord.DeleteRecord;
import com.example.chargepointerui.AppUi.Setting.Record.Logger.LoggerDetail;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordSetting extends AppCompatActivity {
    private Button bt_charging_record;
    private Button bt_logger;
    private Button bt_delete;
    private View statusBarView;
    private ArrayList<Button> button_arr;
    /**
     * Shared by the three click handlers; each assigns a fresh transaction before committing it,
     * so no transaction is committed twice.
     */
    FragmentTransaction fragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a width of exactly 1024 dp selects the alternate layout; every other width, wider
        // or narrower, gets the default one.
        if(GlobalValue.screenWidthDp == 1024) {
            setContentView(R.layout.activity_record_setting2);
        }else {
            setContentView(R.layout.activity_record_setting);
        }
        GlobalData.log("Events\tRecordSetting\tEntry Record Setting Normal");
        initView();
        initActionListener();
    }

    void initView()
    {
        // Swaps the included placeholder for a freshly inflated status bar at the same index and
        // keeps a reference so onResume can update it.
        View include_general_setting_status_bar = findViewById(R.id.include_record_setting_status_bar);
        ViewGroup parent = (ViewGroup) include_general_setting_status_bar.getParent();
        View newStatusBar = LayoutInflater.from(this).inflate(R.layout.activity_status_bar2, parent, false);
        int index = parent.indexOfChild(include_general_setting_status_bar);
        parent.removeView(include_general_setting_status_bar);
        parent.addView(newStatusBar, index);
        statusBarView = newStatusBar;

        bt_charging_record = findViewById(R.id.record_setting_charging_record);
        bt_logger = findViewById(R.id.record_setting_log);
        bt_delete = findViewById(R.id.record_setting_delete_record);

        // The delete button is left out of this list, so updateButtonShow never highlights it.
        List<Button> buttonList = Arrays.asList(
                bt_charging_record,bt_logger);
        button_arr = new ArrayList<Button>(buttonList);
    }
    void initActionListener()
    {
        findViewById(R.id.bt_record_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存配置
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The save runs on the shared thread pool; finish does not wait for it to
                        // complete.
                        ChargerSettingManager.getInstance().save();
                    }
                });
                finish();
                overridePendingTransition(0, 0);
            }
        });

        bt_charging_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_charging_record);
                ChargingRecordDetail fragmentA = new ChargingRecordDetail();
                // replace removes whatever fragment is in the detail container, so pressing a
                // button twice leaves one new page instead of stacking them.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.record_setting_detail, fragmentA);
                fragmentTransaction.commit();
                // After the detail page is queued, any fragment found in record_setting_sub is
                // removed in a second transaction; when none is there, nothing more happens.
                GlobalData.log("Events\tRecordSetting\tTry Entry Record Normal");
                // 获取指定ID的Fragment实例
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.record_setting_sub);

                // 如果Fragment实例不为空，则执行删除操作
                if (fragment != null) {
                    // 开启事务
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // 删除Fragment实例
                    transaction.remove(fragment);
                    // 提交事务
                    transaction.commit();
                    GlobalData.log("Events\tRecordSetting\tClean Sub Fragment Success");
                }
            }
        });

        // Same sequence as the charging record handler, with LoggerDetail as the page shown.
        bt_logger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_logger);
                LoggerDetail fragmentB = new LoggerDetail();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.record_setting_detail, fragmentB);
                fragmentTransaction.commit();
                GlobalData.log("Events\tRecordSetting\tTry Entry Logger Normal");
                // 获取指定ID的Fragment实例
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.record_setting_sub);

                // 如果Fragment实例不为空，则执行删除操作
                if (fragment != null) {
                    // 开启事务
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // 删除Fragment实例
                    transaction.remove(fragment);
                    // 提交事务
                    transaction.commit();
                    GlobalData.log("Events\tRecordSetting\tClean Sub Fragment Success");
                }
            }
        });

        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All charging records are deleted as soon as the button is pressed, and the
                // DeleteRecord page is shown only after that.
                ChargerManager.getInstance().getChargingRecordManager().deleteAll();
                // bt_delete is not in button_arr, so indexOf gives -1 and both listed buttons are
                // drawn unselected.
                updateButtonShow(bt_delete);
                DeleteRecord fragmentB = new DeleteRecord();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.record_setting_detail, fragmentB);
                fragmentTransaction.commit();
                GlobalData.log("Events\tRecordSetting\tTry Entry Delete Normal");
                // 获取指定ID的Fragment实例
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.record_setting_sub);

                // 如果Fragment实例不为空，则执行删除操作
                if (fragment != null) {
                    // 开启事务
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // 删除Fragment实例
                    transaction.remove(fragment);
                    // 提交事务
                    transaction.commit();
                    GlobalData.log("Events\tRecordSetting\tClean Sub Fragment Success");
                }
            }
        });
    }
    /**
     * Highlights the given button and resets the rest: for bt_logger the index is 1, so button 0
     * gets the default style with black text and button 1 the pressed grey background with white
     * text.
     */
    private void updateButtonShow(Button button){
        int index = button_arr.indexOf(button);
        for(int i = 0;i < button_arr.size();i++){
            if(index == i){
                button_arr.get(i).setBackgroundResource(R.mipmap.button_pressed_grey);
                button_arr.get(i).setTextColor(0xffffffff);
            }else {
                button_arr.get(i).setBackgroundResource(R.drawable.main_button_style);
                button_arr.get(i).setTextColor(0xff000000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is refreshed on every resume, not only on creation, and onPause stops its
        // updates, so the two calls bracket the time the screen is visible.
        MainActivity.statusBarManager.updateStatusBar(statusBarView, View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.statusBarManager.closeUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs the exit; settings are saved by the back button, not here.
        GlobalData.log("Events\tRecordSetting\tDestroy Record Setting Normal");
    }
}
