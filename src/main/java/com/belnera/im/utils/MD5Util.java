/*
 * Streams a file through an MD5 digest and returns it as 32 lowercase hex characters, or null on
 * any failure, such as a missing or unreadable file.
 */
package com.belnera.im.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件 MD5（小写十六进制），即文件服务器上的文件 id。
 */
public class MD5Util {

    public static String getMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only the len bytes just read are fed in, so leftover bytes from an earlier,
                // fuller read never enter the final partial chunk.
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so -1
                // becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
