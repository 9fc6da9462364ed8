/*
 * Extracts a zip archive, one entry at a time, into a folder. Each entry's name is resolved
 * against targetDir, and directory entries become folders. File contents are streamed out through
 * one 8 KB buffer that all entries share.
 */
package mcpe.addons.app.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Writes every entry of a zip file under a target folder.
 */
public class Unzipper {

    public final String zipPath;
    public final String targetDir;

    public Unzipper(String zipPath, String targetDir) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    public void unzip() throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed because an archive may list a file before, or without, an entry for its
                // folder.
                file.getParentFile().mkdirs();
                // An existing file of the same name is overwritten. An IOException stops
                // extraction here and leaves the entries already written.
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    // So each file gets only its own bytes, and getNextEntry then moves to the
                    // next entry.
                    while ((len = zin.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
