/*
 * Streams a URL to saveDir + fileName on the calling thread and reports through a Handler. what=1
 * messages carry the integer percent, and what=2 follows once the streams are closed; an I/O
 * failure propagates to the caller and sends no what=2.
 */
package com.teldedor.zhuguanhushi.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：进度 what=1 (obj=百分比)，完成 what=2
 */
public class DownloadUtils {

    public void download(String url, String saveDir, String fileName, Handler handler) throws IOException {
        new File(saveDir).mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(saveDir + fileName)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // total is -1 when the server sends no length, so percent stays 0; with a length,
                // 4096 of 8192 bytes gives 50.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.obtainMessage(1, percent).sendToTarget();
                }
            }
        } finally {
            connection.disconnect();
        }
        handler.sendEmptyMessage(2);
    }
}
