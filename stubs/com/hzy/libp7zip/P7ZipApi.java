package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libp7zip's P7ZipApi (p7zip built as an Android native library, not served by the
 * registries): runs the "a" (add to archive) command line of 7z with Apache commons-compress
 * (LZMA2 through org.tukaani:xz, as 7z does by default); the archive is written anew.
 * Returns 7z's exit codes: 0 done, 2 fatal error, 7 command-line error.
 */
public class P7ZipApi {

    public static int executeCommand(String command) {
        List<String> args = split(command);
        // 7z a [-t7z] <archive> <file or folder>...
        if (args.size() < 4 || !"7z".equals(args.get(0)) || !"a".equals(args.get(1))) {
            return 7;
        }
        int i = 2;
        if (args.get(i).startsWith("-t")) {
            if (!"-t7z".equals(args.get(i))) {
                return 7;
            }
            i++;
        }
        if (args.size() < i + 2) {
            return 7;
        }
        File archive = new File(args.get(i));
        File parent = archive.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            for (String src : args.subList(i + 1, args.size())) {
                File file = new File(src);
                if (!file.exists()) {
                    return 2;
                }
                add(out, file, file.getName());
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    private static void add(SevenZOutputFile out, File file, String name) throws IOException {
        SevenZArchiveEntry entry = out.createArchiveEntry(file, name);
        out.putArchiveEntry(entry);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        out.closeArchiveEntry();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(out, child, name + "/" + child.getName());
            }
        }
    }

    /** Splits at spaces; single quotes keep spaces, as the shell would. */
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, any = false;
        for (char c : command.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) {
                    args.add(cur.toString());
                }
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) {
            args.add(cur.toString());
        }
        return args;
    }
}
