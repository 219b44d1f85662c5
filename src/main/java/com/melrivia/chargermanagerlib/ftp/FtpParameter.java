/*
 * Mutable carrier for FTP connection details (URL head, user, password, host, port) and a target
 * path and file name, read and written directly through public fields. toString renders every
 * field, quoting strings and leaving port unquoted, e.g. port=21.
 */
package com.melrivia.chargermanagerlib.ftp;

public class FtpParameter {
    public String ftpHead; //ftp url headinfo
    public String user;
    public String pwd;
    public String ip;
    public int port;
    public String fullPath;
    public String fileName;

    @Override
    public String toString() {
        return "FtpParameter{" +
                "ftpHead='" + ftpHead + '\'' +
                ", user='" + user + '\'' +
                ", pwd='" + pwd + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", fullPath='" + fullPath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
