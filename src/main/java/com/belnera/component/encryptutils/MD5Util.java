/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents and formats them with
 * toHex; any exception is caught and turned into an empty result.
 */
package com.belnera.component.encryptutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要，返回32位小写十六进制串
 */
public class MD5Util {

    public static String getMD5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 gives the same digest for the same text whatever the platform
            // default charset is; a null content throws inside the try and also yields an empty
            // string.
            return toHex(digest.digest(content.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 文件内容的MD5，读取失败返回空串
     */
    public static String getMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Feeding the digest in 8 KB blocks keeps memory use flat for large files.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff; the
            // 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
