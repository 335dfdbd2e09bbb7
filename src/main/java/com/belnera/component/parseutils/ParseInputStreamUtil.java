package com.belnera.component.parseutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 把输入流读成 UTF-8 字符串
 */
public class ParseInputStreamUtil {

    public static String parse(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
