/*
 * Splash screen that holds startup until storage and phone-state runtime permissions are dealt
 * with and, on devices newer than API 25, the write-system-settings grant; then it runs one-time
 * setup on a worker thread and hands off to MainActivity. onStart checks permissions, and missing
 * ones are requested and come back through onRequestPermissionsResult; both paths end in
 * checkSecondPermission or startMainActivity. startMainActivity starts the runnable at most once
 * per instance. The runnable clears old downloads, runs initProgram, then posts to the main-thread
 * handler to open MainActivity with the "inited" extra and finish this screen.
 */
package com.example.chargepointerui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.Language.LanguageContextWrapper;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Language.LocaleTransform;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.StringUtil;
import com.example.chargepointerui.Util.USBUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.ChargingProfileManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.ModbusSlaveServiceManager;
import com.melrivia.chargermanagerlib.PlatformRequestConfigManager;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.db.chargingrecord.ConnectorStatusHelp;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.SPUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

public class FlashActivity extends AppCompatActivity {
    public static final String TAG = "FlashActivity";
    /**
     * Filled in onCreate before onStart reads it; being static, every instance writes and reads
     * the same array.
     */
    private static String[] REQUIRED_PERMISSIONS;
    private final int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted from the
     * setup thread run on the main looper.
     */
    public Handler handler = new Handler();
    /**
     * Set by startMainActivity, so repeated onStart calls or permission callbacks cannot start a
     * second setup thread.
     */
    private boolean setupStarted = false;
    private AlertDialog requestPermissionDialog = null;
    /**
     * Splash images; onCreate shows one of them chosen at random.
     */
    private final int[] data = new int[]{
            R.mipmap.ic_flash_1
            , R.mipmap.ic_flash_2
            , R.mipmap.ic_flash_3
            , R.mipmap.ic_flash_4
            , R.mipmap.ic_flash_5
            , R.mipmap.ic_flash_6
    };

    /**
     * Logs the reboot, hands a MainActivity launch in a new task to the system, then kills its own
     * process, so the launch request must be issued before killProcess.
     */
    static public void restartApp(Context context) {
        GlobalData.log("Events\tSystem\tReboot App");
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // When switching is supported, the base context is replaced by one carrying
        // LanguageUtils.language, so this screen's strings come out in the selected language;
        // otherwise the system context is used as is.
        if (Constants.isSupportLanguageSwitching) {
            Context context = newBase;
            // 判断SDK版本是否>=11 不同设置语言的方式
            if (LanguageUtils.isSystemVersionGreaterThan11()) {
                // 11以上
                context = LanguageUtils.updateResources(newBase, LocaleTransform.getLanguage(LanguageUtils.language));
            } else {
                // 11以下
                context = LanguageContextWrapper.wrap(newBase, LanguageUtils.language);
            }
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.LOGI(TAG, "onCreate");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {

            REQUIRED_PERMISSIONS = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else {

            REQUIRED_PERMISSIONS = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        }
        // Cancel finishes the splash screen; OK only closes the dialog, because its click handler
        // is empty.
        requestPermissionDialog = new AlertDialog.Builder(FlashActivity.this)
                .setTitle("获取权限")
                .setMessage(R.string.InitInquire)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FlashActivity.this.finish();
                    }
                }).create();
        setContentView(R.layout.activity_flash);
        ImageView iv = this.findViewById(R.id.iv);
        TextView tvVersion = this.findViewById(R.id.tvVersion);
        // The version label is built from the localized prefix plus a fixed suffix.
        tvVersion.setText(getString(R.string.Version) + "1.43.37");
        TextView tv_reboot = this.findViewById(R.id.tv_reboot);
        tv_reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApkUtils.restartApp(FlashActivity.this, 1500L);
            }
        });
        int count = data.length;
        // nextInt(count) returns 0 to count - 1, so with six images the index is 0..5 and always
        // valid.
        int position = new Random().nextInt(count);
        iv.setImageResource(data[position]);

        LogUtils.LOGD(TAG, "设备信息: model = " + Build.MODEL + " brand = " + Build.BRAND + " hardware = " + Build.HARDWARE + " device = " + Build.DEVICE + " PRODUCT = " + Build.PRODUCT);
    }

    /**
     * Runs on the setup thread and prepares storage, logging, rates, charger services and
     * databases in a fixed order; steps later in the list rely on the earlier ones.
     */
    public void initProgram() {
        try {
            // The folders must exist before the logger below is pointed at log/.
            FileUtil.createFolders(GlobalValue.FILE_ROOT_PATH, new String[]{"ChargerPointerUi/", "data/", "log/", "configs/", "record/", "diagnostics/"});
            // Drops the stored reserve-now file so that state is not carried into this run.
            FileUtil.delete(GlobalValue.FILE_ROOT_PATH + "configs/ReserveNowManager.json");

            // Logger initialisation comes before the first GlobalData.log call on the next line.
            GlobalData.initLogger("logger", GlobalValue.FILE_ROOT_PATH + "log/");

            GlobalData.log("", "Melrivia Charging Pointer Ui Log Version1.43.37", false, 0);
            USBUtils.copyFilesFromUsb();

            USBUtils.handleDataStoreOrStation();

            GlobalValue.isOpenWholeRate = SPUtils.getInstance().getBoolean("open_level_rate", false); // 记录是否开启全日段费率常量

            //记录所有设置的全日段费率 各个费率和 开始时间 结束时间
            String levelRateJson = SPUtils.getInstance().getString("level_rate", "");
            if (!levelRateJson.isEmpty()) {
                // A TypeToken is needed because List<FiveLevelRateBean> loses its element type at
                // runtime; malformed JSON throws and the catch below skips every later step.
                Type listType = new TypeToken<List<FiveLevelRateBean>>() {
                }.getType();
                List<FiveLevelRateBean> telRateBreakBeanList = new Gson().fromJson(levelRateJson, listType);
                GlobalValue.fiveLevelRateList = telRateBreakBeanList;
            }

            // ChargerManager is initialised before the OCPP connects and services that follow.
            ChargerManager.getInstance().init(StringUtil.getLocalVersionName(MyApplication.getInstance()), "", "", null);
            ChargerManager.getInstance().setCloseDoorAlarm(false);
            LogUtils.LOGD(TAG, "ChargerManager.getInstance().init(getLocalVersionName(MyApplication.getInstance()), \"\", \"\",  null);");

            // Only the first authPOS entry counts: 1 enables POS and any other value disables it;
            // a null or empty list leaves the POS setting untouched.
            if (GsonUiConfigManager.getInstance().getConfig().getAuthPOS() != null && !GsonUiConfigManager.getInstance().getConfig().getAuthPOS().isEmpty()) {
                if (GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(0) == 1) {
                    ChargerSettingManager.getInstance().getPosSettings().setEnable(true);
                } else {
                    ChargerSettingManager.getInstance().getPosSettings().setEnable(false);
                }
            }
            // OCPP 1 and OCPP 2 are checked independently, so both can connect; they use different
            // URLs but the same getOcppId value.
            if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
            }

            if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
                ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
            }

            // The Modbus slave service starts only when the MMKV flag and the build constant are
            // both true; MMKV must already be initialised, which MyApplication.initLanguageConfig
            // does.
            if (MMKV.defaultMMKV().getBoolean("MultipleDcPileLoadBalance", false) && Constants.isSupportMultipleDCLoadBalance) {
                ModbusSlaveServiceManager.getInstance().startService();
            }

            ChargingProfileManager.getInstance();
            ConnectorStatusHelp.init(BaseApplication.getInstance(), "connectorStatus.db");
            PlatformRequestConfigManager.getInstance().init();
            CertificateManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGE(e.getMessage());
        }
    }

    /**
     * Work for the setup thread: delete leftover .apk and .bin files in the download folder, run
     * initProgram, then switch to the main thread to change screens.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String filepath = GlobalValue.DOWNLOAD_FILES_PATH + "/";
            // Deletion results are only logged; a failed delete does not stop startup.
            boolean flag = FileUtil.deleteFileByNameWithReturn(filepath, ".apk", "");
            LogUtils.LOGD("apk delete state:" + flag);
            flag = FileUtil.deleteFileByNameWithReturn(filepath, ".bin", "");
            LogUtils.LOGD("bin delete state:" + flag);
            initProgram();
            // Starting the next activity is posted through handler so it runs on the main thread
            // rather than on the setup thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.LOGI(TAG, "startActivity MainActivity");
                    Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                    intent.putExtra("inited", true);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    FlashActivity.this.finish();
                }
            });
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // allPermissionsGranted returns an empty string only when every permission is granted,
            // so the SIM identifiers are read only in that case.
            if (TextUtils.isEmpty(allPermissionsGranted(REQUIRED_PERMISSIONS))) {
                String[] iccId_imsi = getIccIdAndImsi(BaseApplication.getInstance());
                // A null result leaves BaseApplication.iccId and imsi unchanged; single entries
                // inside the array may still be null.
                if (iccId_imsi != null) {
                    BaseApplication.iccId = iccId_imsi[0];
                    BaseApplication.imsi = iccId_imsi[1];
                }

                checkSecondPermission();
            } else {
                // A denial only shows a toast; startup still continues to the write-settings
                // check.
                Toast.makeText(this,
                        "Permission required!",
                        Toast.LENGTH_LONG).show();
                checkSecondPermission();
            }
        }
    }

    /**
     * Returns a two-element array of ICCID then IMSI, or null when there is no TelephonyManager or
     * any exception is thrown (for example a SecurityException when phone-state access is
     * refused); exceptions are logged.
     */
    public static String[] getIccIdAndImsi(Context context) {

        String[] string = new String[2];
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                @SuppressLint({"HardwareIds", "MissingPermission"}) final String iccId = telephonyManager.getSimSerialNumber();//获取iccid
                string[0] = iccId;
                @SuppressLint({"HardwareIds", "MissingPermission"}) final String imsi = telephonyManager.getSubscriberId();//获取imsi
                string[1] = imsi;
                return string;
            } else return null;
        } catch (Exception e) {
            GlobalData.log(e.toString());
            return null;
        }
    }

    /**
     * Returns the first permission in the array that is not granted, or an empty string when all
     * are, so callers test the result with TextUtils.isEmpty.
     */
    private String allPermissionsGranted(String[] REQUIRED_PERMISSIONS) {
        String permission = "";
        for (String element : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    this, element) != PackageManager.PERMISSION_GRANTED) {
                permission = element;
                break;
            }
        }
        return permission;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Entry point of the permission flow, run each time the activity becomes visible again,
     * including on return from the settings screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        String permissions = allPermissionsGranted(REQUIRED_PERMISSIONS);
        if (!TextUtils.isEmpty(permissions)) {
            // The whole array is requested; the system only prompts for the ones not yet granted,
            // and the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        } else {
            // Above API 25 the write-settings grant is checked too; on older devices setup starts
            // directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                LogUtils.LOGI(TAG, "onStart checkSecondPermission");
                checkSecondPermission();
            } else {
                LogUtils.LOGI(TAG, "onStart MainActivity");
                startMainActivity();
            }
        }
    }

    /**
     * Starts setup when the app may write system settings; otherwise opens the system screen for
     * granting that to this package.
     */
    public void checkSecondPermission() {
        if (Settings.System.canWrite(MyApplication.getInstance())) {
            startMainActivity();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:com.example.chargepointerui"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On return from that screen onStart runs again and repeats this check, and
            // setupStarted keeps setup from starting twice.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.LOGI(TAG, "onDestroy");
    }

    /**
     * Starts the setup thread on the first call; later calls do nothing.
     */
    public void startMainActivity() {
        if (setupStarted) {
            return;
        }
        setupStarted = true;
        // Setup runs off the main thread because initProgram does file, USB and database work.
        Thread thread = new Thread(runnable);
        thread.start();
    }


}
