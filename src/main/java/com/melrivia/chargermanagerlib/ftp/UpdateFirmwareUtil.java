package com.melrivia.chargermanagerlib.ftp;

import android.text.TextUtils;

import com.melrivia.common.utilslib.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UpdateFirmwareUtil {

    /**
     * Returns null for an empty location, a malformed "user:pwd" part, or no "/" after the host. A
     * null location, fewer than six characters after space removal, or a non-numeric port throw an
     * exception instead.
     */
    public static FtpParameter getFtpParameter(String ftp) {
        System.out.println("base getFtpParameter(String location) location = " + ftp);
        FtpParameter ftpParameter = new FtpParameter();
        ftp = ftp.replace(" ", "");
        if (TextUtils.isEmpty(ftp)) {
            return null;
        } else {
            String ftpHead = ftp.substring(0, 6);
            if(ftpHead.equals("ftp://")) {
                ftpParameter.ftpHead = ftpHead;
                ftp = ftp.replace(ftpHead,"");
            }
            String userPwdIpPortPath[] = ftp.split("@");

            boolean needUserAndPwd = true;
            // Exactly one "@" means credentials are present; zero or several make the whole string
            // be read as host and path.
            if (null == userPwdIpPortPath || 2 != userPwdIpPortPath.length) {
                LogUtils.LOGD("base","(null == str1 || 2 != str1.length) str1 = " + userPwdIpPortPath);
                needUserAndPwd = false;
            }

            String userPwd;
            if (needUserAndPwd) {
                userPwd = userPwdIpPortPath[0];
            } else {
                // 默认配置为anonymous
                userPwd = "anonymous:";
            }
            String[] userAndPwd = userPwd.split(":");
            // The anonymous default "anonymous:" splits to just one element because split drops
            // trailing empty strings, so a wrong part count only fails when real credentials were
            // given. For the same reason "user:" with an empty password is rejected.
            if (null == userAndPwd || 2 != userAndPwd.length) {
                LogUtils.LOGD("base","(null == ud || 2 != ud.length) ud = " + userAndPwd);
                if (needUserAndPwd) {
                    return null;
                }
            }
            if (needUserAndPwd) {
                ftpParameter.user = userAndPwd[0];
                ftpParameter.pwd = userAndPwd[1];
            } else {
                ftpParameter.user = "anonymous";
                ftpParameter.pwd = "";
            }


            String ipPortPath;
            if (needUserAndPwd) {
                ipPortPath = userPwdIpPortPath[1];
            } else {
                ipPortPath = ftp;
            }
            // For "host:2121/fw/app.bin" this gives ["host:2121", "fw", "app.bin"], so fullPath
            // becomes "fw/app.bin" and fileName becomes "app.bin".
            String[] str2 = ipPortPath.split("/");
            // At least one "/" followed by text is required, since "host/" splits to a single
            // element.
            if (null == str2 || str2.length < 2) {
                System.out.println("base (null == str2 || 2 != str2.length) str2 = " + str2);
                return null;
            }
            String[] ipAndPort = str2[0].split(":");
            if (null == ipAndPort || ipAndPort.length < 1) {
                System.out.println("base (null == ipAndPort || ipAndPort.length < 1) ipAndPort = " + ipAndPort);
                return null;
            }

            if (ipAndPort.length >= 2) {
                ftpParameter.ip = ipAndPort[0];
                ftpParameter.port = Integer.parseInt(ipAndPort[1]);
                ftpParameter.fullPath = ipPortPath.replace(str2[0] + "/", "");
                ftpParameter.fileName = str2[str2.length - 1];
            } else {
                ftpParameter.ip = ipAndPort[0];
                // No ":" in the host part means the standard FTP control port 21 is used.
                ftpParameter.port = 21;
                ftpParameter.fullPath = ipPortPath.replace(str2[0] + "/", "");
                ftpParameter.fileName = str2[str2.length - 1];
            }

            // Resolution does a name lookup; when it fails the host name is kept, and an IPv4
            // address literal comes back unchanged.
            String ipFromDomain = getIPfromDoMainName(ftpParameter.ip);
            if (!TextUtils.isEmpty(ipFromDomain)) ftpParameter.ip = ipFromDomain;
            return ftpParameter;
        }
    }

    /**
     * Same parsing as getFtpParameter without its debug print, but it accepts a location with no
     * "/": for "host:21" both fullPath and fileName become "host:21".
     */
    public static FtpParameter getFtpParameterForDiagnostics(String ftp) {
        FtpParameter ftpParameter = new FtpParameter();
        ftp = ftp.replace(" ", "");
        if (TextUtils.isEmpty(ftp)) {
            return null;
        } else {
            String ftpHead = ftp.substring(0, 6);
            if(ftpHead.equals("ftp://")) {
                ftpParameter.ftpHead = ftpHead;
                ftp = ftp.replace(ftpHead,"");
            }
            String userPwdIpPortPath[] = ftp.split("@");
            // 如果没有用户名和密码，string数组长度为1，否则为2
            boolean needUserAndPwd = true;
            if (null == userPwdIpPortPath || 2 != userPwdIpPortPath.length) {
                LogUtils.LOGD("base","(null == str1 || 2 != str1.length) str1 = " + userPwdIpPortPath);
                needUserAndPwd = false;
            }
            String userPwd;
            if (needUserAndPwd) {
                userPwd = userPwdIpPortPath[0];
            } else {
                // 默认配置为anonymous
                userPwd = "anonymous:";
            }
            String[] userAndPwd = userPwd.split(":");
            if (null == userAndPwd || 2 != userAndPwd.length) {
                LogUtils.LOGD("base","(null == ud || 2 != ud.length) ud = " + userAndPwd);
                if (needUserAndPwd) {
                    return null;
                }
            }
            if (needUserAndPwd) {
                ftpParameter.user = userAndPwd[0];
                ftpParameter.pwd = userAndPwd[1];
            } else {
                ftpParameter.user = "anonymous";
                ftpParameter.pwd = "";
            }

            String ipPortPath;
            if (needUserAndPwd) {
                ipPortPath = userPwdIpPortPath[1];
            } else {
                ipPortPath = ftp;
            }
            String[] str2 = ipPortPath.split("/");
            if (null == str2 || str2.length < 1) {
                return null;
            }
            String[] ipAndPort = str2[0].split(":");
            if (null == ipAndPort || ipAndPort.length < 1) {
                LogUtils.LOGD("Diagnostics null == ipAndPort || ipAndPort.length < 1");
                return null;
            }

            if (ipAndPort.length >= 2) {
                LogUtils.LOGD("Diagnostics ipAndPort.length >= 2");
                ftpParameter.ip = ipAndPort[0];
                ftpParameter.port = Integer.parseInt(ipAndPort[1]);
                ftpParameter.fullPath = ipPortPath.replace(str2[0] + "/", "");
                ftpParameter.fileName = str2[str2.length - 1];
            } else {
                LogUtils.LOGD("Diagnostics ipAndPort.length < 2");
                ftpParameter.ip = ipAndPort[0];
                ftpParameter.port = 21;
                ftpParameter.fullPath = ipPortPath.replace(str2[0] + "/", "");
                ftpParameter.fileName = str2[str2.length - 1];
            }
            String ipFromDomain = getIPfromDoMainName(ftpParameter.ip);
            if (!TextUtils.isEmpty(ipFromDomain)) ftpParameter.ip = ipFromDomain;
            return ftpParameter;
        }
    }

    /**
     * Returns the textual form of the address InetAddress.getByName finds for the host. It returns
     * "" for an empty host or an UnknownHostException, which callers read as keep the original.
     */
    private static String getIPfromDoMainName(String mHost) {
        if (TextUtils.isEmpty(mHost)) return "";
        InetAddress mInetAddress;
        try {
            mInetAddress = InetAddress.getByName(mHost);
            return mInetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return "";
    }

}
