/*
 * Provides AES-CBC encryption and decryption without padding, an MD5 hex helper and Base64
 * encoding. decrypt hashes a fixed substring with md5 to get a key and passes the Base64-decoded
 * input to aes256cbc. With NoPadding, data must be a multiple of 16 bytes. The cipher methods
 * catch failures and return the input or null instead of throwing.
 */
package com.welnedor.common;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    private static final String AES = "AES";

    private static final String CBC_NO_PADDING = "AES/CBC/NOPADDING";

    public static String decrypt(String data) {
        // The 32 lowercase hex characters of the MD5 digest become 32 UTF-8 bytes, which
        // SecretKeySpec uses as a 256-bit AES key.
        String key = md5("KEY_SOURCE_PLACEHOLDER_000000".substring(4, 25)).toLowerCase();
        byte[] src = Base64.decode(data, Base64.NO_WRAP);
        // The 16-character IV string gives the 16 bytes CBC requires; a null result means
        // decryption failed.
        return aes256cbc(src, key, "0000000000000000", false);
    }

    public static String md5(String text) {
        // TextUtils.isEmpty also treats null as empty, so null input returns an empty string
        // instead of throwing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF stops sign extension, and the padding keeps two digits per
                // byte, so byte 0x0A becomes "0a" rather than "a".
                String s = Integer.toHexString(b & 0xFF);
                stringBuilder.append(s.length() == 1 ? "0" + s : s);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String encryptAES(String key, String iv, String data) {
        try {
            Cipher cipher = Cipher.getInstance(CBC_NO_PADDING);
            // Key and IV are used as their UTF-8 bytes, so the key must give 16, 24 or 32 bytes
            // and the IV exactly 16.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Without padding, plaintext whose length is not a multiple of 16 bytes fails here,
            // and the original data is returned.
            byte[] encode = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encode, Base64.NO_WRAP);
        } catch (Exception e) {
            // on failure the input is returned unchanged
        }
        return data;
    }

    public static String decryptAES(String key, String iv, String data) {
        try {
            Cipher cipher = Cipher.getInstance(CBC_NO_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encode = Base64.decode(data, Base64.NO_WRAP);
            byte[] plainText = cipher.doFinal(encode);
            // Bytes that are not valid UTF-8 are replaced with replacement characters rather than
            // reported.
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // on failure the input is returned unchanged
        }
        return data;
    }

    public static String aes256cbc(byte[] text, String key, String iv, boolean encrypt) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES);
            Cipher cipher = Cipher.getInstance(CBC_NO_PADDING);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Only the listed checked exceptions become null; a null key or iv still throws.
            return new String(cipher.doFinal(text), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            return null;
        }
    }

    public static String base64(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
