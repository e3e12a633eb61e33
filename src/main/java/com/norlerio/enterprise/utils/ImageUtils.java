package com.norlerio.enterprise.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * @return 文件内容的 Base64（读取失败为 ""）
     */
    public static String imageFile2base64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64Util.encode(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
