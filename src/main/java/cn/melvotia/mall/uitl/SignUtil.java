/*
 * Builds the request signature from a parameter map: sorted pairs, then the secret suffix, then an
 * MD5 digest written as hex.
 */
package cn.melvotia.mall.uitl;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request sign: keys sorted, k=v joined with '&' (null or empty values and "sign" left out),
 * "&key=" + SECRET appended, MD5 as upper-case hex.
 */
public class SignUtil {

    private static final String SECRET = "melvotia-mall-2019";

    public static String getSign(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural string order. For example, {b=2, a=1, c="", sign=x} gives
        // "a=1&b=2" before the suffix.
        for (Map.Entry<String, ?> entry : new TreeMap<>(map).entrySet()) {
            Object value = entry.getValue();
            if (value == null || TextUtils.isEmpty(value.toString()) || "sign".equals(entry.getKey())) {
                continue;
            }
            // The separator goes only between kept pairs, so skipped entries leave no empty "&&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        // Always appended, so an empty or fully skipped map gives a string that starts with
        // "&key=".
        sb.append("&key=").append(SECRET);
        try {
            // Text is hashed as UTF-8, so non-ASCII values give the same signature on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two upper-case hex digits per byte, negative bytes included, so the 16-byte
                // digest gives 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
