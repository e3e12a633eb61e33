/*
 * Tests ThreeDESUtil, built from a key string. Encrypting changes the bytes, gives a length that
 * is a multiple of 8 (the DES block size), and decrypts back to the input. Keys are padded with
 * zero bytes or cut to 24 bytes, shown by equal ciphertexts.
 */
package com.norlerio.enterprise.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class ThreeDESUtilTest {

    @Test
    public void encryptThenDecryptGivesTheDataBack() {
        ThreeDESUtil util = new ThreeDESUtil("a-device-id");
        byte[] data = "{\"act\":\"OCSCI000000\",\"data\":{}}".getBytes();
        byte[] secret = util.encrypt(data);
        assertFalse(Arrays.equals(data, secret));
        assertEquals(0, secret.length % 8);
        assertArrayEquals(data, util.decrypt(secret));
    }

    @Test
    public void keyIsPaddedWithZerosOrCutTo24Bytes() {
        byte[] data = "same plain text".getBytes();
        // "short" plus 19 zero characters is 24 characters, the same key that padding "short"
        // yields.
        assertArrayEquals(new ThreeDESUtil("short\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0").encrypt(data),
                new ThreeDESUtil("short").encrypt(data));
        // The first 24 characters match, and everything after them is ignored.
        assertArrayEquals(new ThreeDESUtil("0123456789abcdef01234567").encrypt(data),
                new ThreeDESUtil("0123456789abcdef01234567-this-part-is-cut").encrypt(data));
        assertFalse(Arrays.equals(new ThreeDESUtil("short").encrypt(data), new ThreeDESUtil("shorT").encrypt(data)));
    }
}
