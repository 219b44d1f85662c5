/*
 * Wraps one shared Apache Commons Net FTPClient for a connect, transfer, disconnect sequence:
 * connect must succeed before getFileList, download or upload are used, and disconnect logs out
 * and closes the session. Download streams one remote file into a local file and reports
 * whole-percent progress to a listener, tagged with the firmwareType field. Upload creates missing
 * remote directories, compares sizes with any existing remote file of the same name, and stores
 * the file through uploadFile. Each transfer switches the client to local passive mode and binary
 * type first. Outcomes come back as UploadStatus or DownloadStatus values, while many I/O errors
 * still propagate as IOException.
 */
package com.melrivia.common.utilslib;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP 工具类
 */
public class FTPUtil {
    public static final String TAG="FTPUtil";
    /**
     * Shared by every method here, so one FTPUtil instance holds one session; upload passes this
     * same client into CreateDirecroty and uploadFile.
     */
    public FTPClient ftpClient = new FTPClient();
    private ProgressDialog mProgressDialog;
    /**
     * Read only by download, where it tags each progress event; it is package-private and starts
     * as ChargerAndroidApp.
     */
    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;

    /**
     * 链接并登录到FTP Server
     */
    public boolean connect(String ip, int port, String username, String password) {
        try {
            // A failure to open the connection returns false before any reply code is checked.
            ftpClient.connect(ip, port);
        } catch (Exception e) {
            LogUtils.LOGE( "登陆异常，请检查主机端口");
            return false;
        }

        ftpClient.setControlEncoding("UTF-8");
        try {
            // The server greeting must be a 2xx reply; anything else drops the connection and
            // returns false.
            int reply = ftpClient.getReplyCode();
            //如果服务器不是给正面响应,就返回false
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                return false;
            } else {
                // 输入用户名和密码进行登录
                if (ftpClient.login(username, password)) {
                    // 设置成被动模式
                    ftpClient.enterLocalPassiveMode();
                    Log.i("Base", "ftp login success");
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE("登陆异常，请检查密码账号");
            return false;
        }
        // Reached when login is refused without an exception; the connection is left open in that
        // case.
        return false;
    }

    public String[] getFileList(String path) throws IOException {
        ftpClient.enterLocalPassiveMode();
        // 得到文件列表
        FTPFile[] files = ftpClient.listFiles(path);
        // Stays null only when the listing itself is null; an empty directory gives an empty
        // array, and each entry keeps just its name.
        String[] names = null;
        if (null != files) {
            names = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                names[i] = files[i].getName();
            }
        }
        return names;
    }

    /**
     * 从FTP服务器下载文件
     */
    public DownloadStatus download(String remote, String local, OnDownloadFirmwareListener listener)
            throws IOException {
        LogUtils.LOGD(TAG,"download(String remote, String local, OnDownloadFirmwareListener listener) "+
                "remote = "+remote+" "+"local = "+local);
        //设置被动模式
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

         //设置编码 防止中文乱码 支持中释文件名
        remote=new String(remote.getBytes("UTF-8"),"iso-8859-1");
        FTPFile[] fs = ftpClient.listFiles(remote);
        if (fs != null) {
            Log.i("Base", "ftp, ftp size = " + fs.length);
            for (int i = 0; i < fs.length; ++i) {
                Log.i("Base", "ftp, ftp file name  = " + fs[i].getName());
            }
        } else {
            LogUtils.LOGE("ftp, null == filse");
        }
        // Exactly one listing entry is required; zero or several entries give Remote_File_Noexist
        // before the local file is touched.
        if (fs.length != 1) {
            LogUtils.LOGE("远程文件不存在");
            return DownloadStatus.Remote_File_Noexist;
        }
        // The listed size drives the progress step; the listed name is only passed on to the
        // listener.
        long lRemoteSize = fs[0].getSize();
        String fileName = fs[0].getName();

        File f = new File(local);
        // An existing local file is deleted first, so each download starts from byte zero instead
        // of resuming.
        if (f.exists()&&f.isFile()){
            f.delete();
            f = new File(local);
        }
        FileOutputStream out = new FileOutputStream(f);
        InputStream in;
        // If opening the data stream throws, the already created local output is closed before
        // rethrowing, leaving an empty local file behind.
        try {
            in = ftpClient.retrieveFileStream(remote);
        } catch (IOException e) {
            out.close();
            throw e;
        }
        boolean copyFailed = false;
        try {
            byte[] bytes = new byte[1024];
            // step is one percent of the remote size; for example a size of 10000 gives step 100,
            // so a first 1024-byte read sets process to 10 in one jump.
            long step = lRemoteSize / 100;
            long process = 0;
            long localSize = 0L;
            int c;
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
                localSize += c;
                // 文件小于100字节时不计算进度
                if (step > 0) {
                    long nowProcess = localSize / step;
                    if (nowProcess > process) {
                        process = nowProcess;
                        LogUtils.LOGD("下载进度：" + process);
                        if (null != listener) {
                            // Fired on the calling thread only when the whole percent grows, with
                            // the remote size and the new percent value.
                            listener.onDownloadingFirmware(firmwareType, fileName, lRemoteSize, (int) process, 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGE(e.toString());
            copyFailed = true;
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
        }

        // completePendingCommand must follow closing the stream to read the transfer's final
        // reply; success needs both that reply and a copy without errors.
        boolean isDo = ftpClient.completePendingCommand();
        if (isDo && !copyFailed) {
            return DownloadStatus.Download_New_Success;
        } else {
            return DownloadStatus.Download_New_Failed;
        }
    }

    /**
     * 上传文件到FTP服务器
     *
     * @param local 本地文件名称，绝对路径
     * @param remote 远程文件路径，使用/home/directoryName/...文件夹需要单独创建
     */
    public UploadStatus upload(String local, String remote) throws IOException {
        //设置PassiveMode传输
        ftpClient.enterLocalPassiveMode();
        //设置以二进制流的方式传输
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        ftpClient.setControlEncoding("UTF-8");
        //对远程目录的处理
        String remoteFileName = remote;
        // For dir/sub/a.bin the name becomes a.bin and CreateDirecroty moves the working directory
        // into dir/sub, so later calls use the bare name relative to it.
        if (remote.contains("/")) {
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            //创建服务器远程目录结构，创建失败直接返回
            if (CreateDirecroty(remote,ftpClient) == UploadStatus.Create_Directory_Fail){
                LogUtils.LOGE("======= UploadStatus.Create_Directory_Fail ===============");
                return UploadStatus.Create_Directory_Fail;
            }
        }
        //---- 检查文件是否存在 ----
        FTPFile[] fs = ftpClient.listFiles(new String(remoteFileName.getBytes(StandardCharsets.UTF_8),
                StandardCharsets.ISO_8859_1));
        // With one existing remote file, equal sizes count as already uploaded and a larger remote
        // file is rejected; only a smaller remote file goes on to upload.
        if (fs.length == 1) {
            long remoteSize = fs[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            //---- 已存在直接返回 ----
            if (remoteSize == localSize) {
                return UploadStatus.File_Exits;
            } else if (remoteSize > localSize) {
                return UploadStatus.Remote_Bigger_Local;
            }
            //---- 上传文件 ----
            UploadStatus status = uploadFile(remoteFileName, f, ftpClient, remoteSize);
            //Server文件大小不为零，但要在有效范围内，删除Server文件重新上传
            if (status == UploadStatus.Upload_From_Break_Failed) {
                // The retry deletes the remote copy and uploads again from offset zero; a failed
                // delete stops with Delete_Remote_Faild.
                if (!ftpClient.deleteFile(remoteFileName)) {
                    return UploadStatus.Delete_Remote_Faild;
                }
                status = uploadFile(remoteFileName, f, ftpClient, 0L);
            }
            return status;
        } else {
            //---- 不存在则直接上传 ----
            return uploadFile(remoteFileName, new File(local), ftpClient, 0L);
        }
    }

    /**
     * 与FTP服务器断开链接
     *
     * @throws IOException
     */
    public void disconnect() throws IOException {
        // Does nothing when not connected, so it can follow a failed connect; logout is sent
        // before the connection is closed.
        if (ftpClient.isConnected()) {
            ftpClient.logout();
            ftpClient.disconnect();
        }
    }

    /**
     * 连续创建远程目录
     *
     * @return 目录创建结果
     */
    public UploadStatus CreateDirecroty(String remote, FTPClient ftpClient) throws IOException {

        UploadStatus status = UploadStatus.Create_Directory_Success;
        // directory is everything up to and including the last slash, for example /a/b/ for
        // /a/b/f.bin; a bare slash means the root and nothing is created.
        String directory = remote.substring(0, remote.lastIndexOf("/") + 1);

        // If changing straight into the full directory works, no directory is created.
        if (!directory.equalsIgnoreCase("/") && !ftpClient.changeWorkingDirectory(
                new String(directory.getBytes("GBK"),"iso-8859-1"))) {
            // 如果远程目录不存在，则逐级创建远程服务器目录
            int start = 0;
            int end = 0;
            if (directory.startsWith("/")) {
                start = 1;
            }
            // Walks one path segment per loop: for /a/b/ start 1 and end 2 give a, then start 3
            // and end 4 give b, and the next indexOf returns -1, which ends the loop.
            end = directory.indexOf("/", start);
            while (true) {
                String subDirectory = new String(remote.substring(start, end).getBytes("GBK"), "iso-8859-1");
                if (!ftpClient.changeWorkingDirectory(subDirectory)) {
                    if (ftpClient.makeDirectory(subDirectory)) {
                        ftpClient.changeWorkingDirectory(subDirectory);
                    } else {
                        System.out.println("创建目录失败");
                        // Stopping here can leave the working directory part way down the path.
                        return UploadStatus.Create_Directory_Fail;
                    }
                }

                start = end + 1;
                end = directory.indexOf("/", start);

                // 检查所有目录是否创建完毕
                if (end <= start) {
                    break;
                }
            }
        }
        return status;
    }

    /**
     * 上传文件
     *
     * @param remoteFile 远程文件名，在上传之前已经将服务器工作目录做了改变
     * @param localFile  本地文件File句柄，绝对路径
     */
    public UploadStatus uploadFile(String remoteFile, File localFile, FTPClient ftpClient,
                                   long remoteSize) throws IOException {
        LogUtils.LOGD(TAG, "----uploadFile---- remoteFile = " + remoteFile + " localFile = " +
                localFile + " ftpClient = " + ftpClient + " remoteSize = " + remoteSize);

        UploadStatus status;
        long step = localFile.length() / 100;
        RandomAccessFile raf = new RandomAccessFile(localFile, "r");
        raf.close();

        if (ftpClient == null) {
                Log.i("Base", "ftpclient == null");
        }

        // The whole local file is sent from its start through storeFile, replacing any remote file
        // of that name.
        FileInputStream in = new FileInputStream(localFile.getPath());
        Log.i("Base", "log stream: " + localFile.getPath());
        boolean isDo;
        try {
            isDo = ftpClient.storeFile(remoteFile, in);
        } finally {
            in.close();
        }
        // The stream is closed whether or not storeFile threw, and its boolean result maps to the
        // two Upload_New_File statuses.
        if(isDo){
            status = UploadStatus.Upload_New_File_Success;
        }else{
            status = UploadStatus.Upload_New_File_Failed;
        }
        return status;
    }

    /**
     * Outcome codes returned by upload, CreateDirecroty and uploadFile.
     */
    public static enum UploadStatus {
        Create_Directory_Fail,        //远程服务器相应目录创建失败
        Create_Directory_Success,    //远程服务器闯将目录成功
        Upload_New_File_Success,    //上传新文件成功
        Upload_New_File_Failed,        //上传新文件失败
        File_Exits,                    //文件已经存在
        Remote_Bigger_Local,        //远程文件大于本地文件
        Upload_From_Break_Success,    //断点续传成功
        Upload_From_Break_Failed,    //断点续传失败
        Delete_Remote_Faild;        //删除远程文件失败
    }

    /**
     * Outcome codes for download.
     */
    public static enum DownloadStatus {
        Remote_File_Noexist,        //远程文件不存在
        Local_Bigger_Remote,        //本地文件大于远程文件
        Download_From_Break_Success,//断点下载文件成功
        Download_From_Break_Failed,    //断点下载文件失败
        Download_New_Success,        //全新下载文件成功
        Download_New_Failed;        //全新下载文件失败
    }
}
