package com.norlerio.enterprise.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字符串与十六进制字符串互转（UTF-8字节，大写）
 */
public final class HEXUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HEXUtil() {
    }

    public static String str2HexStr(String str) {
        return str2HexStr(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String str2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b & 0xf0) >> 4]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String hexStr2Str(String hexStr) {
        String hex = hexStr.trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
