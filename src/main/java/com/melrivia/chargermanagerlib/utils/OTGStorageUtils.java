/*
 * Finds USB mass storage devices attached over OTG through libaums, checks or requests USB
 * permission for them, and reads, writes or copies files in the root directory of a device's first
 * partition. The public readers and writers all work on the first device that redDeviceList
 * returns. Every device is brought up through open, which shares the static openDevice so that
 * only one device is initialised at a time, and files listed by readRootFiles stay readable only
 * until the next open. A permission request only starts an asynchronous system prompt, so a method
 * that finds no permission returns failure and has to be called again once the user has granted
 * it. Stream copies go through redFileStream, and readFile runs its copy on the cached thread pool
 * and reports the result through OnCopyFileListener.
 */
package com.melrivia.chargermanagerlib.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileInputStream;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;
import com.github.mjdev.libaums.partition.Partition;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.SDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OTG工具類
 */

public class OTGStorageUtils {

    /**
     * Action of the broadcast PendingIntent handed to requestPermission; the system delivers the
     * user's answer as a broadcast with this action.
     */
    private final static String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Runs readFile's copies off the calling thread; a cached pool creates threads as needed and
     * reuses idle ones.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * The device that readRootFiles or creatFile opened last. Its files are read after they
     * return, so it stays open until the next one opens.
     */
    private static UsbMassStorageDevice openDevice;

    /**
     * 讀取到設備列表
     *
     * @return 連接到的存儲設備列表
     */
    public static UsbMassStorageDevice[] redDeviceList(){
        LogUtils.LOGD("开始读取设备列表...");
        // libaums lists each attached USB device that exposes a mass storage interface; callers
        // below index this array, so they check it for null and length first.
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(BaseApplication.getInstance());
        return storageDevices;
    }

    /**
     * 檢查OTG是否已經有權限(不申請)
     */
    public static boolean checkOTGPermissionDontQequest(Context context){
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        // Only the first device is examined: the loop returns true if it has permission and
        // otherwise breaks, and requestPermission is never called here.
        if (storageDevices != null && storageDevices.length != 0){
            for (UsbMassStorageDevice device : storageDevices) {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                if(usbManager.hasPermission(device.getUsbDevice())){
                    LogUtils.LOGD("检测到设备，有权限");
                    return true;
                }
                break;
            }

        }else{
            Toast.makeText(context, "没有发现OTG存储设备", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    /**
     * 檢查Otg是否有讀取權限
     */
    public static boolean checkOTGStoragePermission(){
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        // The loop body returns on its first pass, so only the first device is checked, and unlike
        // checkOTGPermissionDontQequest a missing permission triggers a request.
        if (storageDevices != null && storageDevices.length != 0){

            for (UsbMassStorageDevice device : storageDevices) {
                return checkPermission(BaseApplication.getInstance(), device);
            }

        }else{
            Toast.makeText(BaseApplication.getInstance(), "没有发现OTG存储设备", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean checkPermission(Context context, UsbMassStorageDevice device){
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice = device.getUsbDevice();
        // Without permission, requestPermission shows the system dialog and returns at once, so
        // false means the request was made and the caller should retry after the user answers.
        if(usbManager.hasPermission(device.getUsbDevice())){
            LogUtils.LOGD("检测到设备，有权限");
            return true;
        }else{
            LogUtils.LOGD("检测到设备，但是没有权限，进行申请");
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            return false;
        }
    }

    /**
     * 讀取到設備中的文件
     * @return 根文件夾下的所有文件
     */
    public static UsbFile[] readRootFiles(UsbMassStorageDevice storageDevice){
        try {
            // open closes whichever device was opened before, so UsbFile objects from an earlier
            // call stop working once this runs.
            open(storageDevice);
            // 獲取分區
            Partition partition = storageDevice.getPartitions().get(0);
            FileSystem fileSystem = partition.getFileSystem();
            LogUtils.LOGD("Capacity: " + fileSystem.getCapacity());
            LogUtils.LOGD("Occupied Space: " + fileSystem.getOccupiedSpace());
            LogUtils.LOGD("Free Space: " + fileSystem.getFreeSpace());
            LogUtils.LOGD("Chunk size: " + fileSystem.getChunkSize());
            // 獲取根目錄文件
            UsbFile root = fileSystem.getRootDirectory();
            LogUtils.LOGD("正在读取U盘" + fileSystem.getVolumeLabel());
            if (root == null){
                return null;
            }
            // Lists the root entries only, directories included; the device stays open as
            // openDevice, so callers can still read these files after the method returns.
            UsbFile[] files = root.listFiles();
            return files;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGD("读取失败，异常：" + e.getMessage());
        }
        return null;
    }



    /**
     * 寫入數據到OTG存儲設備
     */
    public static boolean writeFileToStorageDevice(Context context, File file){
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        // Whatever the device count, only storageDevices[0] is written to.
        if (storageDevices != null && storageDevices.length != 0){
            LogUtils.LOGD("存储设备个数: " + storageDevices.length);
            if(creatFile(context, file, storageDevices[0])){
                return true;
            }
        }else{
            LogUtils.LOGD("没发现存储设备! ");
        }
        return false;
    }

    /**
     * 從設備創建一文件
     */
    private static boolean creatFile(Context context, File file, UsbMassStorageDevice storageDevice){
        // 未取得權限時先申請並返回
        if(!checkPermission(
                context, storageDevice)){
            // Permission was just requested or is pending, so the write is skipped and the caller
            // has to try again later.
            return false;
        }
        try {
            open(storageDevice);
            // 獲取分區
            Partition partition = storageDevice.getPartitions().get(0);
            FileSystem fileSystem = partition.getFileSystem();
            LogUtils.LOGD("Capacity: " + fileSystem.getCapacity());
            LogUtils.LOGD("Occupied Space: " + fileSystem.getOccupiedSpace());
            LogUtils.LOGD("Free Space: " + fileSystem.getFreeSpace());
            LogUtils.LOGD("Chunk size: " + fileSystem.getChunkSize());
            // 獲取根目錄文件
            UsbFile root = fileSystem.getRootDirectory();
            LogUtils.LOGD("获取到U盘设备: " + fileSystem.getVolumeLabel());
            if (root == null){
                return false;
            }
            // copy文件過去
            UsbFile u = root.createFile(file.getName());
            // 讀取本地文件輸入流。
            FileInputStream is = new FileInputStream(file);
            // 寫入文件輸出流
            UsbFileOutputStream out = new UsbFileOutputStream(u);
            // 將輸入流寫出到輸出流
            redFileStream(out, is);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGD("读取失败，异常：" + e.getMessage());
        }
        return false;
    }


    /**
     * 從中讀取指定文件，返回該文字信息
     * @return null沒有設備、文件或內容；沒找到文件或讀取出錯為空字符串；讀到了就是文本。
     */
    public static String getWifiInfoFromOtg(Context context, String fileName){
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        // Return values traced: null for no device, no permission, an empty root or a zero-length
        // file; "" for no name match, a length outside int range or a read error; otherwise the
        // decoded text.
        if (storageDevices != null && storageDevices.length != 0){
            LogUtils.LOGD("test_usb 存储设备个数: " + storageDevices.length);
            UsbMassStorageDevice device = storageDevices[0];
            // 未取得權限時先申請並返回
            if (!checkPermission(context, device)) {
                return null;
            }
            // 讀取根目錄文件
            UsbFile[] rootFiles = readRootFiles(device);
            if (rootFiles == null || rootFiles.length == 0){
                return null;
            }
            LogUtils.LOGD("test_usb 文件夹/文件数目: " + rootFiles.length);
            String wifiInfo = "";
            for(int i = 0; i < rootFiles.length; i++){
                UsbFile file = rootFiles[i];
                LogUtils.LOGD("test_usb name = " + file.getName());

                if (file.getName().equals(fileName)) {

                    // 一次性讀取多少個字節，需要開闢同樣大小的內存來填充
                    long length = file.getLength();
                    if (length < 0 || length > Integer.MAX_VALUE) {
                        LogUtils.LOGD("test_usb 读取文件出错 !");
                        return wifiInfo;
                    }
                    int bufferSize = (int) length;
                    ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                    try{
                        // allocate backs the buffer with an array of exactly bufferSize bytes, so
                        // the length check below is true only for a zero-length file.
                        file.read(0, buffer);
                        if(buffer.array() == null || buffer.array().length == 0){
                            return null;
                        }
                        byte[] bytes = buffer.array();
                        // new String(bytes) uses the platform default charset, not the explicit
                        // UTF-8 decoder in byteBufferToString.
                        wifiInfo = new String(bytes);
                        LogUtils.LOGD("test_usb wifiInfo length =  " + wifiInfo.length());

                    }catch (IOException e){
                        LogUtils.LOGD("test_usb 读取文件出错 !");
                        e.printStackTrace();
                    }finally {
                        try {
                            // Runs on both success and IOException; a failing close is only
                            // printed and does not change the result.
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns on the first name match; equals is case-sensitive, so "Wifi.txt"
                    // does not match "wifi.txt".
                    return wifiInfo;
                }else{
                    continue;
                }

            }
            return wifiInfo;
        }else{
            LogUtils.LOGD("test_usb 没发现存储设备! ");
        }
        return null;
    }

    /**
     * Unlike the other readers it never calls checkPermission, so it depends on permission having
     * been granted already; it returns true only after a non-empty root file with that name is
     * written to targetPath.
     */
    public static boolean getFileFromOtg(String fileName, String targetPath) {
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        if (null == storageDevices || 0 == storageDevices.length) {
            LogUtils.LOGD("test_usb null == devices || 0 == devices.length ");
            return false;
        }

        UsbFile[] rootFiles = readRootFiles(storageDevices[0]);
        if (rootFiles == null || rootFiles.length == 0) {
            LogUtils.LOGD("test_usb null == files || 0 == files.length");
            return false;
        }

        LogUtils.LOGD("test_usb fileName = " + fileName);
        for (int i = 0; i < rootFiles.length; i++) {
            UsbFile file = rootFiles[i];
            LogUtils.LOGD("test_usb file.getName = " + file.getName());

            if (file.getName().equals(fileName)) {
                LogUtils.LOGD("test_usb find out file = " + file.getName());
                long length = file.getLength();
                if (length < 0 || length > Integer.MAX_VALUE) {
                    LogUtils.LOGD("updateKey 读取文件出错 !");
                    return false;
                }
                ByteBuffer buffer = ByteBuffer.allocate((int) length);
                try {
                    file.read(0, buffer);
                    // A zero-length source returns false without creating targetPath; otherwise
                    // FileOutputStream truncates any existing file there and writes the whole
                    // buffer, closing in the finally.
                    if (null != buffer.array() && buffer.array().length > 0) {
                        byte[] bytes = buffer.array();
                        FileOutputStream fos = new FileOutputStream(targetPath);
                        try {
                            fos.write(bytes);
                        } finally {
                            fos.close();
                        }
                        file.close();
                        return true;
                    }
                    file.close();
                    return false;
                } catch (IOException e) {
                    LogUtils.LOGD("updateKey 读取文件出错 !");
                    e.printStackTrace();
                } finally {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            } else {
                continue;
            }

        }
        return false;
    }

    /**
     * 從Otg中讀取指定的配置文件
     */
    public static String getKeyConfigFromOtg(Context context, String fileName) {
        // Same flow as getWifiInfoFromOtg except that having no device gives "" instead of null;
        // no permission, an empty root or a zero-length file still give null.
        String keyInfo = "";
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        if (storageDevices != null && storageDevices.length != 0) {
            LogUtils.LOGD("updateKey 存储设备个数: " + storageDevices.length);
            UsbMassStorageDevice device = storageDevices[0];
            // 未取得權限時先申請並返回
            if (!checkPermission(context, device)) {
                return null;
            }
            // 讀取根目錄文件
            UsbFile[] rootFiles = readRootFiles(device);
            if (rootFiles == null || rootFiles.length == 0) {
                return null;
            }
            LogUtils.LOGD("updateKey 文件夹/文件数目: " + rootFiles.length);
            for (int i = 0; i < rootFiles.length; i++) {
                UsbFile file = rootFiles[i];

                if (file.getName().equals(fileName)) {
                    // 一次性讀取多少個字節，需要開闢同樣大小的內存來填充
                    long length = file.getLength();
                    if (length < 0 || length > Integer.MAX_VALUE) {
                        LogUtils.LOGD("updateKey 读取文件出错 !");
                        return keyInfo;
                    }
                    int bufferSize = (int) length;
                    ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                    try {
                        file.read(0, buffer);
                        if (buffer.array() == null || buffer.array().length == 0) {
                            return null;
                        }
                        byte[] bytes = buffer.array();
                        keyInfo = new String(bytes);
                        LogUtils.LOGD("updateKey key length =  " + keyInfo.length());

                    } catch (IOException e) {
                        LogUtils.LOGD("updateKey 读取文件出错 !");
                        e.printStackTrace();
                    } finally {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return keyInfo;
                } else {
                    continue;
                }

            }
            return keyInfo;
        } else {
            LogUtils.LOGD("updateKey 没发现存储设备! ");
        }
        return keyInfo;
    }

    //讀取apk文件
    public static void getAppConfigFromOtg(Context context, String appName, OnCopyFileListener listener) {

        // Every outcome goes to the listener, which must be non-null: FAILD comes back
        // synchronously for no device, no permission, an empty root or no name match, while a
        // match hands over to readFile, whose result comes later from a pool thread.
        LogUtils.LOGD("devTest--getAppConfigFromOtg");
        // 讀取到設備
        UsbMassStorageDevice[] storageDevices = redDeviceList();
        if (storageDevices != null && storageDevices.length != 0) {
            LogUtils.LOGD("存储设备个数: " + storageDevices.length);
            UsbMassStorageDevice device = storageDevices[0];
            // 未取得權限時先申請並返回
            if (!checkPermission(context, device)) {
                listener.onCopyFile(OnCopyFileListener.FAILD);
                return;
            }
            // 讀取根目錄文件
            UsbFile[] rootFiles = readRootFiles(device);
            if (rootFiles == null || rootFiles.length == 0) {
                LogUtils.LOGD("devTest--null == files || 0 == files.length");
                listener.onCopyFile(OnCopyFileListener.FAILD);
                return;
            }
            boolean isExist = false;
            LogUtils.LOGD("文件夹/文件数目: " + rootFiles.length);
            // The loop keeps going after a match, so readFile runs for every root entry with that
            // name.
            for (int i = 0; i < rootFiles.length; i++) {
                UsbFile file = rootFiles[i];
                LogUtils.LOGD((file.isDirectory() ? "文件夹" : "文件") + file.getName());

                if (file.getName().equals(appName)) {
                    isExist = true;
                    LogUtils.LOGD("devTest -- 读取到Apk, size = " + file.getLength());
                    //開啟文件流
                    readFile(file, listener);
                }
            }
            if (!isExist) {
                listener.onCopyFile(OnCopyFileListener.FAILD);
            }
        } else {
            LogUtils.LOGD("没发现存储设备! ");
            listener.onCopyFile(OnCopyFileListener.FAILD);
        }
    }



    /**
     * Closes the device opened last, releasing its connection and interface, then opens this one.
     */
    private static synchronized void open(UsbMassStorageDevice device) throws IOException {
        // Synchronized because openDevice is shared; openDevice is set before init, so if init
        // throws, the next open still closes this device, and opening the same device again closes
        // and re-initialises it.
        if (openDevice != null) {
            openDevice.close();
        }
        openDevice = device;
        device.init();
    }

    /**
     * 讀取到文本
     */
    public static String byteBufferToString(ByteBuffer buffer) {
        // Decodes from the buffer's position to its limit through a read-only view, leaving the
        // caller's position unchanged; a new decoder reports malformed input as an exception, so
        // invalid UTF-8 yields "".
        CharBuffer charBuffer = null;
        try {
            Charset charset = Charset.forName("UTF-8");
            CharsetDecoder decoder = charset.newDecoder();
            charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            return charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * 讀取文件
     */
    private static void readFile(final UsbFile uFile, final OnCopyFileListener listener){
        if(null == listener){LogUtils.LOGE("null == listener");}
        //判斷是否存在，進行創建等操作
        String targetPath = SDUtils.getSDPath() + "/" + uFile.getName();
        File targetFile = new File(targetPath);
        if(targetFile.exists()){
            targetFile.delete();
            targetFile = new File(targetPath);
        }
        try {
            targetFile.createNewFile();
            LogUtils.LOGD("正在读取" + uFile.getName() + "...");
            final File outFile = targetFile;
            // readFile returns before the copy finishes; the copy reads from openDevice, so
            // another open call while it runs would close the device under it.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 讀取輸入流。
                        InputStream is = new UsbFileInputStream(uFile);
                        // 寫入文件輸出流
                        OutputStream out = new FileOutputStream(outFile);
                        // 將輸入流寫出到輸出流
                        redFileStream(out, is);
                        LogUtils.LOGD("读取完成" + uFile.getName() + "...");
                        // The listener is invoked on a pool thread, not the thread that called
                        // getAppConfigFromOtg.
                        listener.onCopyFile(OnCopyFileListener.SUCC);
                    } catch (IOException e) {
                        // Only IOException is reported as FAILD; redFileStream has already closed
                        // both streams by this point.
                        if (listener != null) {
                            listener.onCopyFile(OnCopyFileListener.FAILD);
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.LOGE("创建文件时异常，有可能是没有读取权限，6.0需要动态申请"+uFile.getName() + "...");
            // createNewFile failed, so FAILD is reported synchronously on the calling thread and
            // nothing is submitted to the pool.
            listener.onCopyFile(OnCopyFileListener.FAILD);
        }
    }

    /**
     * 通過輸入流 將指定的文件寫到 輸出流中
     * @param out 文件輸出流
     * @param in 文件輸入流
     * @throws IOException
     */
    private static void redFileStream(OutputStream out, InputStream in) throws IOException {
        int bytesRead;
        // Copies in 8192-byte chunks, writing only bytesRead each time; a 20000-byte input reads
        // 8192, 8192 and 3616 bytes, then -1 ends the loop.
        byte[] buffer = new byte[8192];

        try {
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0 , bytesRead);
            }
            out.flush();
        } finally {
            // Both streams are closed here on success or failure, so callers must not use them afterwards.
            try {
                // The nested try makes in.close run even if out.close throws, and an exception
                // from either close reaches the caller.
                out.close();
            } finally {
                in.close();
            }
        }
    }
}
