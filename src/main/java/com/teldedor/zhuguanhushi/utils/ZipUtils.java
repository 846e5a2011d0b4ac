/*
 * Extracts each zip entry into outDir on the calling thread, creating directories as needed, then
 * sends what=3 to the Handler. An entry resolving outside outDir aborts with an IOException; any
 * exception skips what=3 and leaves already written files in place.
 */
package com.teldedor.zhuguanhushi.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具：完成后发送 what=3
 */
public class ZipUtils {

    public static void UnZipFolder(String zipFile, String outDir, Handler handler) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix check exact: with outDir "/data/out", a path
            // under "/data/out2" would otherwise pass.
            String outPath = new File(outDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                // 只解压到目标目录之内
                if (!file.getCanonicalPath().startsWith(outPath)) {
                    throw new IOException("压缩包条目超出目标目录: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are made for each file because an archive need not list
                // directory entries first, or at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file gets only its own bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
        handler.sendEmptyMessage(3);
    }
}
