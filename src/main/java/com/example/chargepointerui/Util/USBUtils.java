/*
 * Moves charger configuration JSON files from removable storage into the app's file area, and on
 * first run seeds the settings and the data store from them. checkHavaDataInUsb records the USB
 * root in GlobalValue.USB_ROOT_PATH, which copyDataFromUsb and checkUsbImportFile then read, so it
 * must run first. copyFilesFromUsb does a similar copy through root shell commands, taking the
 * first non-emulated volume under /storage. handleDataStoreOrStation then writes a default UI
 * config if none is present, loads it, fills in missing settings fields, pushes identity values
 * into the OCPP config keys and imports everything into the data store.
 */
package com.example.chargepointerui.Util;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargingProfileManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.commonk.utilslib.DataStoreUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class USBUtils {

    /**
     * check USB if have file to import
     */
    public static boolean checkHavaDataInUsb() {
        // Stores the USB root with a trailing separator whenever a device path is found, even when
        // the import files turn out to be missing.
        boolean result = false;
        String path = FileUtil.getUsbDevicePath();
        if(!path.isEmpty()){
            GlobalValue.USB_ROOT_PATH = path + File.separator;
        }
        if (!path.isEmpty() && checkUsbImportFile()) {
            result = true;
        }
        return result;
    }

    /***************************************
     * usb import Data
     */

    /**
     * handle copy USB data
     */
    public static void copyDataFromUsb() {
        try {
            // Copies only the three named files from input/configs/ on the USB root into the app's
            // configs/ folder. The progress callback is ignored and any exception is swallowed, so
            // a failed copy leaves no trace.
            FileUtil.importFilePathFromUsb(BaseApplication.getInstance(), GlobalValue.USB_ROOT_PATH + "input/configs/", GlobalValue.FILE_ROOT_PATH + "configs/", new FileUtil.FiletranceProgress() {
                @Override
                public void progress(int index, int total, int progress) {

                }
            }, "ChargerAppUi.json", "ChargerSettingManager.json", "OCPPConfigKeyManager.json");
        } catch (Exception e) {
        }
    }

    /**
     * Load the config files and import them into the data store
     * when no data store exists yet.
     */
    public static void handleDataStoreOrStation() {
        // Because checkDataStore returns false and checkSDcardConfigs returns true as shown, every
        // call takes the settings branch below.
        boolean isExitDataStore = checkDataStore();
        if (!isExitDataStore) {
            // The default UI file is written before the GsonUiConfigManager init below, so the
            // init has a file at that path to read.
            boolean isCopyFile = checkSDcardUIConfigs();
            if (!isCopyFile) {
                initializeUiDefaultData();
            }

            GsonUiConfigManager.getInstance().init(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
            boolean isCopySetting = checkSDcardConfigs();
            if (isCopySetting) {
                // A default model is set only on a POS settings block that has no model. Its
                // enable flag is then taken from the UI config's enablePOS, which depends on the
                // init above.
                if (ChargerSettingManager.getInstance().getPosSettings() != null && ChargerSettingManager.getInstance().getPosSettings().getModel() == null) {
                    ChargerSettingManager.getInstance().getPosSettings().setModel(POSModel.NayaxVposTouch);
                    ChargerSettingManager.getInstance().getPosSettings().setEnable(GsonUiConfigManager.getInstance().getConfig().getEnablePOS());
                }

                // A positive threshold from the settings replaces the connector over-temperature
                // stop value. Zero or a negative value is reset to 110 in the settings object
                // only, which leaves the stop value unchanged.
                if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getTemperatureThreshold() > 0) {
                    ChargerInfoUtil.ConnectorHighTemperatureStopChargingValue = ChargerSettingManager.getInstance().getChargerInfoSettings().getTemperatureThreshold();
                } else {
                    ChargerSettingManager.getInstance().getChargerInfoSettings().setTemperatureThreshold(110);
                }

                GlobalValue.isReverseCard = ChargerSettingManager.getInstance().getChargerInfoSettings().isReverseNumber();

                // A missing OCPP id falls back to the charge point id, and only this change is
                // saved here.
                if (ChargerSettingManager.getInstance().getOcppSettings().getOcppId() == null) {
                    ChargerSettingManager.getInstance().getOcppSettings().setOcppId(ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId());
                    ChargerSettingManager.getInstance().save();
                }
                // The three key writes are followed by a single save. Any failure is only logged,
                // and the data store import below still runs.
                try {
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPID, ChargerSettingManager.getInstance().getOcppSettings().getOcppId(), false);
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.CPID, ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId(), false);
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth() ? "true" : "false", false);
                    OCPPConfigKeyManager.getInstance().save();
                } catch (Exception e) {
                    LogUtils.LOGD(e.getMessage());
                }
                DataStoreUtils.Companion.importData();
            } else {
                initializeDefaultData();
                DataStoreUtils.Companion.importData();
            }
        }
    }

    //app copy settings from sdcard
    public static void copyFilesFromUsb() {
        //check sdcard
        String checkSdcard = CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"");
        // Empty output means no external volume is mounted, so nothing is copied or created.
        // Otherwise the first listed name, up to the first newline, is used as the volume.
        if (!checkSdcard.equals("")) {
            String sdcard = CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"").
                    substring(0, CmdUtils.runRootCmd("ls /storage | grep -v \"emulated\" | grep -v \"self\"").indexOf('\n'));
            File destFile = new File("/storage/" + sdcard);
            if (destFile.isDirectory()) {
                // File presence is tested by a substring search on the ls output, so a name that
                // merely contains ChargerAppUi.json would also match.
                String list = CmdUtils.runRootCmd("cd " + shellQuote("/storage/" + sdcard) + " && ls");
                if (list.contains("ChargerAppUi.json")) {
                    File uiDir = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/");
                    if (!uiDir.exists()) {
                        uiDir.mkdir();
                    }
                    CmdUtils.runRootCmd("cp " + shellQuote("/storage/" + sdcard + "/ChargerAppUi.json") + " " + GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi//");
                }
                File cfgDir = new File(GlobalValue.FILE_ROOT_PATH + "configs/");
                if (!cfgDir.exists()) {
                    CmdUtils.runRootCmd("mkdir " + GlobalValue.FILE_ROOT_PATH + "configs/");
                }
                if (list.contains("ChargerSettingManager.json")) {
                    CmdUtils.runRootCmd("cp " + shellQuote("/storage/" + sdcard + "/ChargerSettingManager.json") + " " + GlobalValue.FILE_ROOT_PATH + "configs/");
                }
                if (list.contains("OCPPConfigKeyManager.json")) {
                    CmdUtils.runRootCmd("cp " + shellQuote("/storage/" + sdcard + "/OCPPConfigKeyManager.json") + " " + GlobalValue.FILE_ROOT_PATH + "configs/");
                }
            }
            // Ensures the UI folder exists even when the volume was not a directory, since
            // initializeUiDefaultData writes into it.
            File cfgUIDir = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/");
            if (!cfgUIDir.exists()) {
                cfgUIDir.mkdir();
            }
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close the quote,
     * add an escaped quote, reopen). For example, a'b becomes 'a'\''b' and reaches the shell as
     * one literal argument.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Check for files to be imported.
     */
    public static boolean checkUsbImportFile() {
        // All three config files must exist and be at least 10 bytes long; any miss returns false
        // before the UI file is checked.
        boolean isExit = true;
        StringBuilder builder = new StringBuilder();
        String[] fileArrays = {
                ChargerSettingManager.class.getSimpleName(),
                ChargingProfileManager.class.getSimpleName(),
                OCPPConfigKeyManager.class.getSimpleName(),
        };
        for (String str : fileArrays) {
            builder.append(GlobalValue.USB_ROOT_PATH).append("configs/").append(str).append(".json");
            File file = new File(builder.toString());
            if (!file.exists()) {
                isExit = false;
                break;
            }
            if (file.length() < 10) {
                isExit = false;
                break;
            }
            // The builder is cleared only after a file passes. A failing pass breaks out with its
            // path still in the builder, which has no effect because the method returns right
            // after.
            builder.setLength(0);
        }
        if (!isExit) {
            return false;
        }
        fileArrays = new String[]{
                "ChargerAppUi",
        };
        for (String str : fileArrays) {
            builder.append(GlobalValue.USB_ROOT_PATH).append("ChargerPointerUi/").append(str).append(".json");
            File file = new File(builder.toString());
            if (!file.exists()) {
                isExit = false;
                break;
            }
            if (file.length() < 10) {
                isExit = false;
                break;
            }
            builder.setLength(0);
        }
        return isExit;
    }

    public static boolean checkSDcardUIConfigs() {
        boolean isExit = false;
        // Checks the copy in the app's own file area, not the one on the card.
        if (new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json").exists()) {
            isExit = true;
        }

        return isExit;
    }

    /**
     * Builds a default UiConfigure and writes it as JSON over ChargerAppUi.json in the app's UI
     * folder. Each auth list has eight entries; RFID is all 1 and the other methods are all 0.
     */
    public static void initializeUiDefaultData() {
        String Path = GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json";
        File settingsFile = new File(Path);
        // UiConfigure default
        Gson gson = new Gson();
        UiConfigure uiConfigure = new UiConfigure();

        List<Integer> authAnonymous = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0);
        uiConfigure.setAuthAnonymous(new ArrayList<>(authAnonymous));

        List<Integer> authRFIDTemp = Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1);
        uiConfigure.setAuthRFID(new ArrayList<>(authRFIDTemp));

        List<Integer> authPOSTemp = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0);
        uiConfigure.setAuthPOS(new ArrayList<>(authPOSTemp));

        List<Integer> authQRCodeTemp = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0);
        uiConfigure.setAuthQR(new ArrayList<>(authQRCodeTemp));

        List<Integer> authVINTemp = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0);
        uiConfigure.setAuthVIN(new ArrayList<>(authVINTemp));

        uiConfigure.setDefaultLoginType("user");

        uiConfigure.setLanguage("en");
        uiConfigure.setEnableBase64(false);
        uiConfigure.setEnablePOS(false);
        uiConfigure.setEnableShowLogo(true);
        uiConfigure.setEnableLoadBalancing(false);
        uiConfigure.setQuicklyLanguages(false);
        uiConfigure.setEnableTemperatureProtection(true);
        uiConfigure.setShowLogoName("Lumora");

        List<String> quickLanguages = Arrays.asList("QR1", "QR2", "QR3", "QR4", "QR5", "QR6", "QR7", "QR8");
        uiConfigure.setQRCode(new ArrayList<>(quickLanguages));

        uiConfigure.setCurrencyType("USD");

        // store UiConfigure to file
        String jsonString = gson.toJson(uiConfigure);
        // FileWriter fails if the ChargerPointerUi folder does not exist. The IOException is only
        // printed, so the caller then loads from a missing file.
        try (FileWriter writer = new FileWriter(settingsFile)) {
            writer.write(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkSDcardConfigs() {
        return true;
    }

    public static boolean checkDataStore() {
        return false;
    }

    public static void initializeDefaultData() {

    }
}
