/*
 * Encrypts and decrypts byte arrays with Triple DES in ECB mode with PKCS7 padding, through the
 * Bouncy Castle provider that is registered when the class loads. A key string is set through the
 * constructor or setCryptKey and stored as a fixed 24-byte key. encrypt and decrypt rebuild that
 * key into a SecretKey on every call.
 */
package com.norlerio.enterprise.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 3DES加密解密工具类
 */
public final class ThreeDESUtil {
    static {
        //支持3des加密
        Security.addProvider(new BouncyCastleProvider());
    }

    // 定义加密算法
    private static final String ALGORITHM = "DESede";
    // 加密算法/分组加密模式/分组填充方式
    public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";
    private static final String ENCODE = "UTF-8";

    /**
     * Derived from cryptKeySRC. It stays null after the no-argument constructor until setCryptKey
     * runs; until then, encrypt and decrypt fail inside their try blocks and return null.
     */
    private byte[] cryptKey;
    private String cryptKeySRC;

    public ThreeDESUtil() {
    }

    public ThreeDESUtil(String cryptKeySRC) {
        setCryptKey(cryptKeySRC);
    }

    public String getCryptKey() {
        return cryptKeySRC;
    }

    /**
     * The source string is stored before the key is derived, so if derivation throws, getCryptKey
     * reports the new string while cryptKey keeps its old bytes.
     */
    public void setCryptKey(String cryptKeySRC) {
        try {
            this.cryptKeySRC = cryptKeySRC;
            this.cryptKey = build3DesKey(cryptKeySRC);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     * @param data 待加密数据
     * @return
     */
    public byte[] encrypt(byte[] data) {
        // Any exception, such as an unusable key, is printed and turned into a null return, so
        // callers must check for null.
        try {
            DESedeKeySpec spec = new DESedeKeySpec(cryptKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey deskey = keyFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @param data 待解密数据
     * @return
     */
    public byte[] decrypt(byte[] data) {
        // Mirrors encrypt in DECRYPT_MODE. Input must be whole 8-byte blocks encrypted with the
        // same key; otherwise doFinal throws, typically on padding, and null is returned.
        try {
            DESedeKeySpec spec = new DESedeKeySpec(cryptKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey deskey = keyFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Pads or truncates the UTF-8 bytes of the key string to 24 bytes
    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        // Example: a 10-byte key string fills key[0..9] and leaves key[10..23] at 0, while a
        // 30-byte string keeps only its first 24 bytes.
        byte[] key = new byte[24];
        byte[] keyStrSrc = keyStr.getBytes(ENCODE);
        if (key.length > keyStrSrc.length) {
            System.arraycopy(keyStrSrc, 0, key, 0, keyStrSrc.length);
        } else {
            System.arraycopy(keyStrSrc, 0, key, 0, key.length);
        }
        return key;
    }

    /**
     * Encrypts one string and prints it as Base64, then decrypts a fixed Base64 string and prints
     * the result as text. speedData.getBytes() uses the platform default charset, not ENCODE.
     */
    public static void main(String[] args) {
        ThreeDESUtil util = new ThreeDESUtil("YOUR_3DES_KEY");

        String speedData = "4f6cb091ed02a8a436cf14da2f65369f24afcb22";

        String s = Base64Util.encode(util.encrypt(speedData.getBytes()));
        System.out.println("【加密后】：" + s);
        System.out.println("【解密前】：" + new String(util.decrypt(Base64Util.decode("MZQbVBzxqdsHMU8KNsagEoiy11CusitpCTFgSW3H6wlp4ccXvnLEnFE/yFCdZODm"))));

    }
}
