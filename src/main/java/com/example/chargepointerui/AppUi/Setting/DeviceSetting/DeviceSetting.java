/*
 * Shows the UI, OCPP and control-board versions on a device-info screen, and starts a
 * control-board firmware update from a .bin file on removable storage. On each resume, onResume
 * registers a ChargerManager download listener. Its callbacks log, show a StatusDialogUi and post
 * Messages to mhandler, which drives a horizontal progress dialog. onDestroy clears that listener
 * and dismisses the dialog. The control-board version is read on a worker thread and handed back
 * through runOnUiThread. The update button runs root shell listings to pick the first non-emulated
 * /storage volume and the first .bin file in it, reads that file into memory, and passes both path
 * and bytes to updateFirmWare.
 */
package com.example.chargepointerui.AppUi.Setting.DeviceSetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceSetting extends AppCompatActivity {
    private TextView txt_ui_version;
    private TextView txt_ocpp_version;
    private  TextView txt_control_board_version;

    /**
     * The failure and completion callbacks set this to true, and the "Back-end running" button
     * sets it to false; mhandler declares and reads its own field of the same name, not this one.
     */
    private  boolean firmware_cancel = true;
    /**
     * Built once per activity instance on the first resume and kept for later resumes; its max of
     * 100 lets a percentage in arg1 go straight into setProgress.
     */
    private ProgressDialog firmware_process_dialog;
    /**
     * The bar inflated in initView replaces the placeholder include; this reference is what the
     * status bar manager updates.
     */
    private View deviceStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);

        initView();
        initActionListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        GlobalData.log("Events\tDeviceInfo\tEntry Devices Info Normal");

        // Passes the replacement bar, not the include id, because initView removed the include
        // from the layout.
        MainActivity.statusBarManager.updateStatusBar(deviceStatusBar, 8);
        // Re-reads the versions on every resume, so the screen shows new values after an update.
        init();
        // Replaces any listener already registered. Progress, failure and completion go to
        // mhandler as Messages, so only the handler changes the progress dialog.
        ChargerManager.getInstance().setonUpdateFirmwareListener(new OnDownloadFirmwareListener() {
            @Override
            public void onDownloadingFirmware(FirmwareType firmwareType, String s, long l, int i, int i1) {
                GlobalData.log("Events\tFirmware\tDownloading "+firmwareType.toString()+ " " + i + "%");
                Message message= new Message();
                message.what = Defines.msg_what_firmware_loading;
                message.arg1 = i;
                message.arg2 = i1;
                mhandler.sendMessage(message);
            }

            @Override
            public void onDownloadFirmwareFailed(FirmwareType firmwareType, String s, int i, String s1) {
                GlobalData.log("Events\tFirmware\tFailed "+firmwareType.toString()+" Reason "+s1);
                StatusDialogUi.with(DeviceSetting.this)
                        .setCancelable(false)
                        .setPrompt(firmwareType.toString()+" "+getString(R.string.DownloadFailed))
                        .setType(0x20)
                        .setDelayTime(5000)
                        .setCancelable(true)
                        .show();

                // Sets the activity field back to true before the handler dismisses the progress
                // dialog.
                firmware_cancel = true;
                Message message = new Message();
                message.what = Defines.msg_what_firmware_failed;
                mhandler.sendMessage(message);
            }

            @Override
            public void onDownloadFirmwareCompleted(FirmwareType firmwareType, String s) {
                GlobalData.log("Events\tFirmware Update\tCompleted "+firmwareType.toString());
                StatusDialogUi.with(DeviceSetting.this)
                        .setCancelable(false)
                        .setPrompt(firmwareType.toString()+" "+getString(R.string.DownloadingSuccess))
                        .setType(0x21)
                        .setDelayTime(5000)
                        .setCancelable(true)
                        .show();

                firmware_cancel = true;
                Message message = new Message();
                message.what = Defines.msg_what_firmware_finish;
                mhandler.sendMessage(message);
            }
        });

        // On later resumes the first dialog is kept, so its progress and title carry over; the
        // listener is registered above this return and so is still refreshed.
        if (firmware_process_dialog != null) {
            return;
        }
        firmware_process_dialog = new ProgressDialog(DeviceSetting.this);
        firmware_process_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The back key can close the dialog, but a touch outside it cannot.
        firmware_process_dialog.setCancelable(true);
        firmware_process_dialog.setCanceledOnTouchOutside(false);
        firmware_process_dialog.setTitle("Firmware Downloading");
        firmware_process_dialog.setMax(100);
        // This button hides the dialog while the download keeps running. It stays hidden until the
        // download ends, because the handler sets its own flag to false when it first shows the
        // dialog and resets it only on finish or failure.
        firmware_process_dialog.setButton(ProgressDialog.BUTTON_POSITIVE, "Back-end running", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                firmware_cancel = false;
                firmware_process_dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the updateStatusBar call in onResume.
        MainActivity.statusBarManager.closeUpdate();
    }

    /**
     * Returns the versionName of this app's own package; if the lookup throws
     * NameNotFoundException, it prints the stack trace and returns "".
     */
    public static String getUiVersionName(Context context)
    {
        String versionName="";
        try {
            PackageInfo packageInfo =  context.getApplicationContext().getPackageManager()
                    .getPackageInfo( context.getPackageName(), 0 );

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionName;
    }

    /**
     * The UI version and the fixed OCPP text "1.6" are set at once. The control-board text arrives
     * later from a new thread, and the builder is read on the UI thread only after the worker has
     * finished appending to it.
     */
    public void init(){
        txt_ui_version.setText(getUiVersionName(this));
        txt_ocpp_version.setText("1.6");

        StringBuilder stringBuilder = new StringBuilder();
        Thread t = new Thread(()->{
            if(ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode()== ControlBoardStackedMode.ControlBoardsUseIncrementalAddress //控制板数量大于1的情况
                 && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null) { //连接器信息非空
                // For each connector index i, this queries board address i+1. A null version is
                // skipped, but the separator depends only on i > 0: if board 1 returns null and
                // boards 2 and 3 return "V1" and "V2", the text is "、V1、V2".
                for (int i = 0; i < ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size(); i++) { //枪的数量
                    String version = ChargerManager.getInstance().getCtrlBoardSoftWareVersion(i + 1); //获取枪的版本号
                    if (version != null) {
                        if (i > 0) {
                            stringBuilder.append("、"); //隔开字符串
                        }
                        stringBuilder.append(version); //合并字符串
                    }
                }
            }
            else{
                // In any other mode only board 1 is queried, and "000" is shown when it returns
                // null.
                String version=ChargerManager.getInstance().getCtrlBoardSoftWareVersion(1);
                stringBuilder.append(version==null?"000":version);
            }
            // A TextView may only be changed on the UI thread, so the joined text is posted there.
            this.runOnUiThread(()->{
                txt_control_board_version.setText(stringBuilder.toString());
            });
        });
        t.start();
    }

    /**
     * Swaps the include placeholder for a new activity_status_bar2 at the same child index, so the
     * order of views is kept. Inflating with the parent and attachToRoot false gives the new view
     * the parent's layout params without attaching it twice.
     */
    public void initView(){
        View statusBar = findViewById(R.id.include_device_setting_status_bar);
        ViewGroup parent = (ViewGroup) statusBar.getParent();
        deviceStatusBar = LayoutInflater.from(this).inflate(R.layout.activity_status_bar2,parent,false);
        int index = parent.indexOfChild(statusBar);
        parent.removeView(statusBar);
        parent.addView(deviceStatusBar,index);

        txt_ui_version = findViewById(R.id.txt_ui_version);
        txt_ocpp_version = findViewById(R.id.txt_ocpp_version);
        txt_control_board_version = findViewById(R.id.txt_control_board_version);
    }

    public void initActionListener(){
        findViewById(R.id.bt_device_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.bt_device_setting_firmware_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isExist = false;

                // The root listing of /storage leaves out names containing "emulated" or "self";
                // any output means a removable volume is mounted.
                if (!CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"").equals("")){
                    isExist = true;
                }

                if (isExist == true) {
                    String root = null;
                    root = CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"");
                    String external_dir = null;
                    // The volume name is everything before the first newline, so this expects the
                    // output to hold one. For example, "ABCD-1234\nXYZ\n" gives
                    // /storage/ABCD-1234.
                    external_dir = root.substring(0, CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"").indexOf('\n'));
                    File modify_path = new File("/storage/"+ external_dir);
                    if (modify_path.isDirectory()) {
                        String file_list = null;
                        // Quoting keeps a volume name with spaces or quotes as one shell argument.
                        // Empty output means the directory has no .bin file.
                        file_list = CmdUtils.runRootCmd("cd "+quoteShellArg("/storage/"+external_dir)+" && ls *.bin");
                        if(file_list.equals("")){
                            StatusDialogUi.with(DeviceSetting.this)
                                    .setCancelable(true)
                                    .setPrompt(getString(R.string.FirmwareNotFind))
                                    .setType(0x23)
                                    .setDelayTime(1000)
                                    .show();
                        }else{
                            // Only the first name that ls prints is used, and ls sorts names, so
                            // "a.bin\nb.bin\n" picks a.bin.
                            String file_name= file_list.substring(0, file_list.indexOf('\n'));
                            String file_path = modify_path + "/" + file_name;
                            // Loads the whole file into memory; a null result means opening it
                            // failed, and the update is skipped.
                            byte[] binArray = readBinFile(file_path);
                            if (binArray == null) {
                                GlobalData.log("Events\tFirmware\tControlBoard -> "+file_name+" read failed");
                                return;
                            }
                            GlobalData.log("Events\tFirmware\tControlBoard -> "+file_name+" ready to start local update");
                            // Progress and the outcome of this call come back through the listener
                            // registered in onResume.
                            ChargerManager.getInstance().updateFirmWare(FirmwareType.ControlBoradApp,file_path,binArray);
                        }
                    }else {
                        StatusDialogUi.with(DeviceSetting.this)
                                .setCancelable(true)
                                .setPrompt(getString(R.string.FirmwareNotFind))
                                .setType(0x23)
                                .setDelayTime(1000)
                                .show();
                    }
                }else {
                    StatusDialogUi.with(DeviceSetting.this)
                            .setCancelable(true)
                            .setPrompt(getString(R.string.ExternalStorageNotFind))
                            .setType(0x23)
                            .setDelayTime(1000)
                            .show();
                }
            }
        });
    }

    /**
     * Uses shell single-quote escaping: each ' becomes '\'' (close the quote, an escaped quote,
     * reopen). For example, it's becomes 'it'\''s'.
     */
    private static String quoteShellArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Allocates a buffer of the file's length, cast to int, and fills it with one read call. If
     * opening throws, b is still null; if the read throws after the allocation, the allocated
     * array is returned.
     */
    public static byte[] readBinFile(String file_path) {
        File binFile = new File(file_path);
        byte[] b= null;
        try (FileInputStream fis = new FileInputStream(binFile)) {
            b = new byte[(int) binFile.length()];
            fis.read(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so it binds to
     * the main looper, and every case below runs on the UI thread.
     */
    Handler mhandler = new Handler(new Handler.Callback() {
        private AlertDialog error_dialog_show;
        // This flag alone controls whether a loading message may show the dialog again.
        private boolean firmware_cancel = true;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Defines.msg_what_firmware_loading:
                    if (firmware_process_dialog != null){
                        // Shows the dialog only on the first loading message of a download; later
                        // messages just update the title and the progress.
                        if (firmware_process_dialog.isShowing() == false && firmware_cancel == true) {
                            firmware_process_dialog.show();
                            firmware_cancel = false;
                        }
                        firmware_process_dialog.setTitle(getString(R.string.Downloading)+"-number:"+msg.arg2);
                        firmware_process_dialog.setProgress(msg.arg1);
                    }
                    break;
                case Defines.msg_what_firmware_finish:
                    // Re-arms the flag so that the first progress message of the next download
                    // shows the dialog again.
                    firmware_cancel = true;
                    firmware_process_dialog.dismiss();
                    break;
                case Defines.msg_what_firmware_failed:
                    firmware_cancel = true;
                    firmware_process_dialog.dismiss();
                    break;
                case Defines.msg_what_firmware_cancel:
                    error_dialog_show.dismiss();
                    break;
                case Defines.msg_what_version_update:
                    TextView txt_control_board_version = findViewById(R.id.txt_control_board_version);
                    // The sender must put a String in obj, or this cast throws.
                    txt_control_board_version.setText((String)msg.obj);
                    txt_control_board_version.setVisibility(View.VISIBLE);
                    break;
                case Defines.msg_what_version_lost:
                    TextView txt_control_board_version1 = findViewById(R.id.txt_control_board_version);
                    txt_control_board_version1.setText("Error");
                    txt_control_board_version1.setVisibility(View.VISIBLE);
                    break;
                case Defines.msg_what_usb_find:
                    View deviceSettingStatusBar = findViewById(R.id.include_device_setting_status_bar);
                    View usb_status= deviceSettingStatusBar.findViewById(R.id.icon_usb_status);
                    usb_status.setVisibility(View.VISIBLE);
                    break;
                case Defines.msg_what_usb_lost:
                    View deviceSettingStatusBar1 = findViewById(R.id.include_device_setting_status_bar);
                    View usb_status1= deviceSettingStatusBar1.findViewById(R.id.icon_usb_status);
                    usb_status1.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Returning false lets Handler.handleMessage run as well; in this plain Handler it
            // does nothing.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops ChargerManager from calling into the destroyed activity, and
        // dismissing the dialog closes any window that is still showing.
        ChargerManager.getInstance().setonUpdateFirmwareListener(null);
        if (firmware_process_dialog != null) {
            firmware_process_dialog.dismiss();
        }
        GlobalData.log("Events\tGeneralSetting\tDestroy General Setting Normal");
    }
}
