/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as one Base64 line, or
 * an empty string if any step fails.
 */
package com.belnera.dalbedor.gsl.login.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 登录密码RSA加密：用服务端公钥加密后Base64编码上传
 */
public class RSACoder {

    /**
     * 服务端公钥（X.509，Base64）
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwywR3HT0ukPfVhWcpdJJB3gdc+hlc0KE1LjMgwMj7vcDVn80hAg5WG6y5R9bdh2FGcryvcWJV3qGZSWTk/Q+Upe5HQc0ba6aYNcaUKPwfQLPFlCNCT6rZMAQkytaMJDro4vSXhEZ0lnLr+wTN+hm/TvWpF1/WQzNj3NQP+9wK7wIDAQAB";

    public static String getStr(String str) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // The key is rebuilt on every call. PKCS#1 v1.5 padding adds random bytes, so equal
            // inputs give different outputs, and input longer than the key size minus 11 bytes
            // makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
