/*
 * Gathers charger diagnostics on the device's file system. generateDiagnostics empties the
 * Diagnostics folder, copies the app log folder into it and writes a timestamped text report,
 * returning matching .txt and .png names (saveBitmap can write an image to the latter).
 * copyToBugCheck and copyToSystemLog copy config, record and log folders into the bug-check tree,
 * partly with Java streams and partly with shell commands run through su, then pack that tree into
 * a 7z archive via P7ZipApi. The class keeps no state besides path constants and its lazily
 * created singleton.
 */
package com.melrivia.chargermanagerlib.ftp;

import android.graphics.Bitmap;

import com.hzy.libp7zip.P7ZipApi;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.SystemUtils;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class DiagnosticsManager implements Serializable {
    public static final String TAG = "DiagnosticsManager";

    /**
     * Ends with a slash, so makeDiagnosticsFileName can append "charger" directly.
     */
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "Diagnostics/";
    /**
     * Has no trailing slash; copyFolder adds a separator when it builds child paths.
     */
    private static final String LOG_FILA_PATH = GlobalValue.FILE_ROOT_PATH + "log";


    /**
     * The holder class is initialised, and the instance built, on the first call; JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static DiagnosticsManager getInstance() {
        return ConfigManagerHolder.configManager;
    }

    private static final class ConfigManagerHolder {
        static final DiagnosticsManager configManager = new DiagnosticsManager();
    }

    private DiagnosticsManager() {
    }


    /**
     * Result is FILE_PATH + "charger_" + the local time as yyyyMMdd_HHmmss, with no extension;
     * callers append ".txt" or ".png". Two calls within the same second give the same name.
     */
    public String makeDiagnosticsFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        String fileName = FILE_PATH + "charger";

        fileName += ("_" + str);

        return fileName;
    }

    /**
     * Non-static inner class, so each instance belongs to a DiagnosticsManager; it has the same
     * fields as the top-level DiagnosticsNames but is a separate type and not assignable to it.
     */
    public class DiagnosticsNames {
        private String diagnosticsFileName;
        private String diagnosticsImageName;

        public String getDiagnosticsFileName() {
            return diagnosticsFileName;
        }

        public void setDiagnosticsFileName(String diagnosticsFileName) {
            this.diagnosticsFileName = diagnosticsFileName;
        }

        public String getDiagnosticsImageName() {
            return diagnosticsImageName;
        }

        public void setDiagnosticsImageName(String diagnosticsImageName) {
            this.diagnosticsImageName = diagnosticsImageName;
        }
    }


    /**
     * Writes a diagnostics report (chargebox id, WIFI IP, error list) to a .txt file
     * in the Diagnostics folder and copies the log folder next to it.
     *
     * @return the generated file names, or null if writing failed
     */
    public DiagnosticsNames generateDiagnostics() {

        // Remains null if an exception is thrown before the names are built; the outer catch then
        // only logs, and null is returned.
        DiagnosticsNames diagnosticsNames = null;
        try {

            // Deletes the files under FILE_PATH first so only this report and the freshly copied
            // logs remain; deleteFile leaves the directories themselves in place.
            deleteDiagnostics();
            DiagnosticsInfo diagnosticsInfo = new DiagnosticsInfo();
            diagnosticsInfo.setErrorList(new LinkedList<>());
            // Each value carries its own label, e.g. "\r\nWIFI IP: " followed by the address, so
            // the report below concatenates them without adding labels.
            diagnosticsInfo.setChargeboxId("\r\nChargeboxId: ");
            diagnosticsInfo.setWifiIP("\r\nWIFI IP: " + SystemUtils.getIp());
            //---Diagnostics report
            String diagnosticsReport = "Diagnostics report";

            //---------------------------------------------
            diagnosticsReport += "\r\n\r\n==========================================================" ;
            diagnosticsReport += diagnosticsInfo.getChargeboxId() ;
            diagnosticsReport += diagnosticsInfo.getWifiIP();
            diagnosticsReport += "\r\n\r\n==========================================================" ;

            //---Error List:
            //No error or
            //1. Error
            diagnosticsReport += "\r\nError List: ";
            // With the freshly created empty list this writes "No error"; a list of two entries
            // would instead give "\r\n1 A" and "\r\n2 B", numbered from 1 with a space and no dot.
            if (diagnosticsInfo.getErrorList().size() == 0) {
                diagnosticsReport += "\r\nNo error" ;
            } else {
                for (int i = 0; i < diagnosticsInfo.getErrorList().size(); i++) {
                    diagnosticsReport += "\r\n" + (i + 1) + " " + diagnosticsInfo.getErrorList().get(i);
                }
            }

            //---------------------------------------------
            if (diagnosticsInfo.getErrorList().size() > 0) {
                diagnosticsReport += "\r\n\r\n==========================================================" ;
            }

            //---End
            diagnosticsReport += "\r\n\r\nEnd";

            // Both names share one timestamped base, e.g. base ".../Diagnostics/charger_<time>"
            // gives "charger_<time>.txt" and "charger_<time>.png".
            String diagnosticsFileName = makeDiagnosticsFileName();
            String fileNameBase = diagnosticsFileName;

            diagnosticsFileName += ".txt";
            String diagnosticsImageName = fileNameBase + ".png";

            diagnosticsNames = new DiagnosticsNames();
            diagnosticsNames.setDiagnosticsFileName(diagnosticsFileName);
            diagnosticsNames.setDiagnosticsImageName(diagnosticsImageName);


            try {
                File file = new File(FILE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }


                // Copies the log files into the Diagnostics folder itself, beside the report
                // rather than in a subfolder; the boolean result does not stop the report from
                // being written.
                copyFolder(LOG_FILA_PATH, FILE_PATH);

                LogUtils.LOGD("Diagnostics diagnosticsFileName = " + diagnosticsFileName);


                File diagnosticsFile = new File(diagnosticsFileName);
                if (!diagnosticsFile.exists()) {
                    diagnosticsFile.createNewFile();
                }

                // FileWriter with append false truncates any existing file, and try-with-resources
                // closes the writer even if write throws.
                try (BufferedWriter diagnosticsOut = new BufferedWriter(new FileWriter(diagnosticsFile, false))) {

                    diagnosticsOut.write(diagnosticsReport);
                    diagnosticsOut.flush();
                    diagnosticsOut.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while creating folders, copying or writing makes the method return
                // null instead of the names built above.
                return null;
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }

        return diagnosticsNames;
    }


    /**
     * Removes only files below FILE_PATH; folders, including FILE_PATH, stay.
     */
    public void deleteDiagnostics() {
        File file = new File(FILE_PATH);
        deleteFile(file);
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Rejects a missing, non-regular or unreadable source with a log line and false; otherwise
        // streams it in 1 KB chunks to newPath, whose parent folder must already exist. Any
        // exception during the copy also yields false.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                LogUtils.LOGE("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                LogUtils.LOGE("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                LogUtils.LOGE("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            try (FileInputStream fileInputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                // read returns the count actually read, so only byteRead bytes of each buffer are
                // written and a short final chunk is copied exactly.
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     * @return boolean
     */
    public boolean copyFolder(String oldPath, String newPath) {
        // Creates newPath when missing and returns false if that fails; then copies every entry of
        // oldPath, recursing into subfolders.
        try {
            //如果文件夹不存在 则建立新文件夹
            File newFolder = new File(newPath);
            if (!newFolder.exists()) {
                boolean boolMkDirSuccess = newFolder.mkdirs();
                if (!boolMkDirSuccess) {
                    LogUtils.LOGE("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }

            File oldFolder = new File(oldPath);
            // list returns null when oldPath is missing or not a directory; iterating that throws,
            // which the catch below turns into false.
            String[] file = oldFolder.list(); // old文件目录下所有文件和文件夹名称

            File temp;
            for (String item : file) {
                // Adds a separator only when oldPath lacks one, e.g. ".../log" and "a.txt" give
                // ".../log/a.txt", while ".../log/" gives the same path.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + item);
                } else {
                    temp = new File(oldPath + File.separator + item);
                }

                if (temp.isDirectory()) {   //如果是子文件夹
                    // The recursive result is ignored, so a failing subfolder does not stop the
                    // remaining entries.
                    copyFolder(oldPath + "/" + item, newPath + "/" + item);
                } else {
                    if (!temp.exists()) {
                        LogUtils.LOGE("--Method--", "copyFolder:  oldFile not exist.");
                        // One bad file ends the loop with false; files copied earlier stay in
                        // newPath.
                        return false;
                    } else if (!temp.isFile()) {
                        LogUtils.LOGE("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        LogUtils.LOGE("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }

                    try (FileInputStream fis = new FileInputStream(temp);
                         FileOutputStream fos = new FileOutputStream(newPath + "/" + temp.getName())) {
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteRead);
                        }
                        fis.close();
                        fos.flush();
                        fos.close();
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Collects UI configs, configs, records, log records and system dropbox/anr/logs/tombstones
     * into the bug-check folder and compresses it into a 7z archive.
     */
    public void copyToBugCheck() {
        // Steps run in this order and each helper handles its own errors, so a missing source
        // skips only that piece while later copies and the archive still go ahead.
        try {

            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/", GlobalValue.BUGCHECK_UICONFIGS_PATH);
            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "configs/", GlobalValue.BUGCHECK_CONFIG_PATH);
            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "record/", GlobalValue.BUGCHECK_RECORD_PATH);
            copyLogRecordNewPath(GlobalValue.LOGRECORD_PATH, GlobalValue.BUGCHECK_LOGRECORD_PATH);

            // These system directories are copied through the su shell helpers rather than with
            // File streams.
            copyDropboxNewPath("/data/system/dropbox", GlobalValue.BUGCHECK_DROPBOX_PATH);
            copyNewPath("/data/anr", GlobalValue.BUGCHECK_ANR_PATH);
            copyLogsNewPath("/data/logs", GlobalValue.BUGCHECK_DATA_LOGS_PATH);
            copyTombstonesNewPath("/data/tombstones", GlobalValue.BUGCHECK_TOMBSTONES_PATH);

            // Archives the whole BUGCHECK_PATH tree, so everything copied above ends up in one 7z
            // file at BUGCHECK_7Z_PATH.
            String command = getCompressCmd(GlobalValue.BUGCHECK_PATH + "/", GlobalValue.BUGCHECK_7Z_PATH, "7z");
            P7ZipApi.executeCommand(command);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to copyToBugCheck()");
            LogUtils.LOGE(e);
        }
    }

    // Same as copyToBugCheck, but takes the system log folder instead of the system directories
    public void copyToSystemLog() {
        try {

            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/", GlobalValue.BUGCHECK_UICONFIGS_PATH);
            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "configs/", GlobalValue.BUGCHECK_CONFIG_PATH);
            copyFolderBugCheck(GlobalValue.FILE_ROOT_PATH + "record/", GlobalValue.BUGCHECK_RECORD_PATH);
            copyLogRecordNewPath(GlobalValue.LOGRECORD_PATH, GlobalValue.BUGCHECK_LOGRECORD_PATH);
            // The system log folder is copied whole, with no age filter like the find commands in
            // the other root helpers.
            copyNewPath(GlobalValue.SYSTEMLOG_PATH, GlobalValue.BUGCHECK_SYSTEMLOG_PATH);

            String command = getCompressCmd(GlobalValue.BUGCHECK_PATH + "/", GlobalValue.BUGCHECK_7Z_PATH, "7z");
            P7ZipApi.executeCommand(command);

        } catch (Exception e) {
            LogUtils.LOGE("copyToBugCheck=" + e.toString());
        }
    }

    /**
     * Example: src "/x/", targetPath "/y.7z", zipType "7z" gives "7z a -t7z '/y.7z' '/x/'", which
     * adds src to an archive of that type; the single quotes keep paths with spaces intact.
     */
    public String getCompressCmd(String src, String targetPath, String zipType) {
        return String.format("7z a -t%s '%s' '%s'", zipType, targetPath, src);
    }


    /**
     * 以root权限创建目标文件夹并复制整个文件夹
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    private void copyNewPath(String oldPath, String newPath) {
        // Copies only when "mkdir -p" under su exits with 0; the copy's own exit status is not
        // checked.
        try {
            if (createDirectoryWithRoot(newPath)) {
                copyDirectoryWithRoot(oldPath, newPath);
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Failed to copyNewPath()");
            LogUtils.LOGE(e);
        }
    }

    private void copyDropboxNewPath(String oldPath, String newPath) {
        try {
            if (createDirectoryWithRoot(newPath)) {
                copyDirectoryWithRoot(oldPath, newPath);
                // After the full copy, find copies regular files modified within the last 7 days
                // (-mtime -7) into newPath as a flat list.
                executeRootCommand("find " + oldPath + " -type f -mtime -7 -exec cp {} " + newPath + " \\;");
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Failed to copyDropboxNewPath");
            LogUtils.LOGE(e);
        }
    }

    private void copyTombstonesNewPath(String oldPath, String newPath) {
        try {
            if (createDirectoryWithRoot(newPath)) {
                copyDirectoryWithRoot(oldPath, newPath);
                executeRootCommand("find " + oldPath + " -type f -mtime -7 -exec cp {} " + newPath + " \\;");
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Failed to copyTombstonesNewPath");
            LogUtils.LOGE(e);
        }
    }

    private void copyLogsNewPath(String oldPath, String newPath) {
        try {
            if (createDirectoryWithRoot(newPath)) {
                copyDirectoryWithRoot(oldPath, newPath);
                // Same pattern with a 4-day window (-mtime -4).
                executeRootCommand("find " + oldPath + " -type f -mtime -4 -exec cp {} " + newPath + " \\;");
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Failed to copy files" + e.getMessage());
        }

    }

    private void copyLogRecordNewPath(String oldPath, String newPath) {
        // Unlike the other root helpers, this one checks the source through the File API first and
        // copies nothing if the app cannot see it as a directory.
        File file = new File(oldPath);
        if (!file.exists() || !file.isDirectory()) {
            LogUtils.LOGE(TAG, "Source directory does not exist or is not a directory: " + oldPath);
            return;
        }
        try {
            if (createDirectoryWithRoot(newPath)) {
                copyDirectoryWithRoot(oldPath, newPath);
                // --parents recreates each file's full source path below newPath, e.g.
                // oldPath/a/b.log lands at newPath + oldPath + "/a/b.log"; only files changed in
                // the last 3 days match.
                executeRootCommand("find " + oldPath + " -type f -mtime -3 -exec cp --parents {} " + newPath + " \\;");
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Failed to copy files" + e.getMessage());
        }
    }


    private boolean createDirectoryWithRoot(String path) throws IOException {
        // mkdir -p also succeeds when the folder already exists, so this returns true in that
        // case.
        return executeRootCommand("mkdir -p " + path);
    }

    private void copyDirectoryWithRoot(String srcDir, String destDir) throws IOException {
        // The shell expands the glob; if srcDir is empty the pattern stays literal and cp fails,
        // which callers never see since the status is discarded.
        executeRootCommand("cp -r " + srcDir + "/* " + destDir);
    }

    /**
     * Recursively removes src as root; the command's exit status is discarded.
     */
    public void deleteFolderWithRoot(String src) throws IOException {
        executeRootCommand("rm -rf " + src);
    }

    /**
     * Starts su, writes the command and then "exit" to its stdin, and waits. A bare exit keeps the
     * last command's status, so this returns true only when the command exited with 0. If su
     * cannot be started, exec throws IOException to the caller.
     */
    private boolean executeRootCommand(String command) throws IOException {
        Process process = Runtime.getRuntime().exec("su");
        try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            return process.waitFor() == 0;
        } catch (InterruptedException e) {
            LogUtils.LOGE(TAG, "Command execution interrupted" + e.getMessage());
            LogUtils.LOGE(e);

            return false;
        } finally {
            // Runs after waitFor or interruption and releases the su process either way.
            process.destroy();
        }
    }


    /**
     * 复制整个文件夹，跳过名为 "log" 的子文件夹
     */
    public boolean copyFolderBugCheck(String oldPath, String newPath) {
        // Copies with Java streams, refusing a missing source, a destination inside the source, or
        // any unreadable file.
        try {
            File srcDir = new File(oldPath);
            if (!srcDir.exists() || !srcDir.isDirectory()) {
                LogUtils.LOGE("--Method--", "copyFolderBugCheck: Source folder does not exist or is not a directory.");
                return false;
            }

            // 检查新文件夹是否在原文件夹之内，防止无限循环复制
            if (newPath.startsWith(oldPath)) {
                LogUtils.LOGE("--Method--", "copyFolderBugCheck: newPath is inside oldPath, skipping to prevent infinite loop.");
                return false;
            }

            File destDir = new File(newPath);
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    LogUtils.LOGE("--Method--", "copyFolderBugCheck: Cannot create directory " + newPath);
                    return false;
                }
            }

            // listFiles returns null on an I/O error or missing permission, handled here as
            // failure.
            File[] files = srcDir.listFiles();
            if (files == null) {
                LogUtils.LOGE("--Method--", "copyFolderBugCheck: Failed to list files in directory.");
                return false;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    // 排除名为 "log" 的文件夹
                    if ("log".equals(file.getName())) {
                        LogUtils.LOGD("--Method--", "copyFolderBugCheck: Skipping folder named 'log'.");
                        continue;
                    }
                    File newSubDir = new File(destDir, file.getName());
                    // The recursive result is ignored; a failed subfolder does not stop its
                    // siblings.
                    copyFolderBugCheck(file.getAbsolutePath(), newSubDir.getAbsolutePath());
                } else {
                    // 检查源文件的可读权限
                    if (!file.exists() || !file.isFile() || !file.canRead()) {
                        LogUtils.LOGE("--Method--", "copyFolderBugCheck: File check failed for " + file.getAbsolutePath());
                        // The first unusable file ends the copy with false; files already copied
                        // remain.
                        return false;
                    }

                    try (FileInputStream fis = new FileInputStream(file);
                         FileOutputStream fos = new FileOutputStream(new File(destDir, file.getName()))) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                    } catch (IOException e) {
                        LogUtils.LOGE("--Method--", "copyFolderBugCheck: Error copying file " + file.getAbsolutePath());
                        return false;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            LogUtils.LOGE("copyFolderBugCheck=" + e.toString());
            return false;
        }
    }


    /**
     * 递归删除文件夹中的所有文件（文件夹本身保留）
     *
     * @param file
     */
    private void deleteFile(File file) {
        // Recurses through directories and deletes only files, so every folder, including the
        // starting one, is kept. An unlistable directory is skipped.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the bitmap as PNG to bitName, whose parent folder must exist. A createNewFile failure
     * is ignored because FileOutputStream creates the file anyway; if opening the stream fails,
     * nothing is written. PNG is lossless, so the quality value 100 has no effect.
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(bitName);
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
