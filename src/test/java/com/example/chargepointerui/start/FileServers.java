/*
 * Serves one folder on localhost in two ways: an HTTP server that answers a GET for any file under
 * it, and an FTP server whose single anonymous user can read and write there. The constructor
 * starts both before it returns, so every instance is already serving. stop shuts both down, and
 * main keeps a started pair running until the process ends.
 */
package com.example.chargepointerui.start;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

/**
 * The file servers an operator puts firmware on and receives diagnostics and logs on, on localhost
 * over one folder: the JDK's HTTP server (GET) and Apache FtpServer (anonymous, read and write).
 * Start: {@code main(folder, httpPort, ftpPort)} for a person, {@link #start} / {@link #stop()}
 * from a test.
 */
public class FileServers {
    public final File folder;
    public final int httpPort;
    public final int ftpPort;
    private final HttpServer http;
    private final FtpServer ftp;

    private FileServers(File folder, int httpPort, int ftpPort) throws Exception {
        this.folder = folder;
        this.httpPort = httpPort;
        this.ftpPort = ftpPort;
        folder.mkdirs();
        // A backlog of 0 takes the system's default queue length.
        http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        http.createContext("/", exchange -> {
            // The request path is resolved under the folder, so GET /fw/app.bin reads
            // folder/fw/app.bin; a directory or a missing file does not pass isFile.
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Sending the file's length as a fixed content length tells the client where the
                // body ends before Files.copy streams it.
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            // Closing here ends the exchange in both branches, which the 404 path needs because it
            // never opened a body stream.
            exchange.close();
        });
        http.start();

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(folder.getAbsolutePath());
        // WritePermission is the only authority given, and it lets the anonymous user upload into
        // the home folder as well as download from it.
        anonymous.setAuthorities(List.<Authority>of(new WritePermission()));
        factory.getUserManager().save(anonymous);
        ftp = factory.createServer();
        ftp.start();
        System.out.println("[file servers] " + folder + " on http://localhost:" + httpPort
                + "/ and ftp://localhost:" + ftpPort + "/");
    }

    public static FileServers start(File folder, int httpPort, int ftpPort) throws Exception {
        return new FileServers(folder, httpPort, ftpPort);
    }

    public void stop() {
        http.stop(0);
        ftp.stop();
    }

    /** Usage: FileServers FOLDER [HTTP_PORT] [FTP_PORT] (8080 and 2121 unless given). */
    public static void main(String[] args) throws Exception {
        // The arguments are optional and read in order: "FileServers out 9000" serves the folder
        // out with HTTP on 9000 and FTP on the default 2121.
        start(new File(args.length > 0 ? args[0] : "files"), args.length > 1 ? Integer.parseInt(args[1]) : 8080,
                args.length > 2 ? Integer.parseInt(args[2]) : 2121);
        // The servers run on their own threads, so the main thread joining itself blocks forever
        // and keeps them serving.
        Thread.currentThread().join();
    }
}
