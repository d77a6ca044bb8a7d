/*
 * Holds one process-wide AES key, derives it once from key material reached through the Context
 * plus a user id, and uses it to turn strings into ciphertext bytes or Base64 text and back.
 * initKeys must run before encrypt, decrypt or the Base64 helpers, because those read the static
 * aesKey directly and never derive it. The key material comes from loadKeySource, which decodes
 * four byte arrays into class and member name pairs and chains reflective calls starting from the
 * Context. Both keys are cached in static fields and computed only while null, so a later call
 * with another uid keeps the first key.
 */
package com.netease.easybuddy.db;

import android.content.Context;
import android.util.Base64;

import com.netease.easybuddy.util.CommonUtilsKt;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Key for every AES call. It stays null until deriveKey runs and is never reset by this class.
     */
    private static String aesKey;
    /**
     * Hex of the MD5 of the key source alone, without the uid. It is computed once, in initKeys.
     */
    private static String derivedKey;
    /**
     * Parameter types for the reflective lookup of the second method, which takes a String and an
     * int.
     */
    private static final Class<?> intClass = int.class;
    private static final Class<?> stringClass = String.class;

    /**
     * Computes hexlify(md5(hexlify(md5(source)) + uid)). The source bytes are hashed and
     * hex-encoded, the uid is appended as text, and the result is hashed and hex-encoded again.
     * The null check means the first uid seen wins for the life of the process.
     */
    private static String deriveKey(Context context, String uid) {
        if (aesKey == null) {
            aesKey = CommonUtilsKt.hexlify(CommonUtilsKt.md5(CommonUtilsKt.hexlify(CommonUtilsKt.md5(loadKeySource(context))) + uid));
        }
        return aesKey;
    }

    /**
     * Call this before any encrypt or decrypt. Each key is filled only while null, so repeat calls
     * cost little but cannot switch to another uid. The first call runs loadKeySource twice, once
     * for each key.
     */
    public static void initKeys(Context context, String uid) {
        if (aesKey == null) {
            deriveKey(context, uid);
        }
        if (derivedKey == null) {
            derivedKey = CommonUtilsKt.hexlify(CommonUtilsKt.md5(loadKeySource(context)));
        }
    }

    // Decodes XOR-encoded class and member names and reads the key material by reflection.
    private static byte[] loadKeySource(Context context) {
        // Four encoded dotted names, each a class name followed by a member name. The steps below
        // use the rows in this order.
        byte[][] tmp = new byte[][] {
                new byte[] {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -122, -86, -85, -79, -96, -67, -79, -110, -73, -92, -75, -75, -96, -73, -21, -94, -96, -79, -107, -92, -90, -82, -92, -94, -96, -120, -92, -85, -92, -94, -96, -73},
                new byte[] {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -75, -88, -21, -107, -92, -90, -82, -92, -94, -96, -120, -92, -85, -92, -94, -96, -73, -21, -94, -96, -79, -107, -92, -90, -82, -92, -94, -96, -116, -85, -93, -86},
                new byte[] {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -75, -88, -21, -107, -92, -90, -82, -92, -94, -96, -116, -85, -93, -86, -21, -74, -84, -94, -85, -92, -79, -80, -73, -96, -74},
                new byte[] {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -75, -88, -21, -106, -84, -94, -85, -92, -79, -80, -73, -96, -21, -79, -86, -121, -68, -79, -96, -124, -73, -73, -92, -68}
        };
        String[][] classAndMethods = new String[4][];
        for (int i = 0; i < tmp.length; i++) {
            for (int j = 0; j < tmp[i].length; j++) {
                // XORs each byte with 197 in place. The arrays are rebuilt on every call, so
                // decoding them again is harmless.
                tmp[i][j] ^= 197;
            }
            // Each row becomes a [class, member] pair, split at the last dot.
            classAndMethods[i] = splitClassName(new String(tmp[i]));
        }
        byte[] keySource = null;
        try {
            // Step 1 calls a no-arg method on the Context to get a receiver.
            Method m1 = findMethod(classAndMethods[0][0], classAndMethods[0][1]);
            Object receiver = m1.invoke(context);
            Method m2 = findMethod(classAndMethods[1][0], classAndMethods[1][1], stringClass, intClass);
            // Step 2 calls a method on that receiver, passing this app's package name and the int
            // 64.
            Object packageData = m2.invoke(receiver, context.getApplicationInfo().packageName, 64);

            // Step 3 reads a public field of the result. Its value is treated as an array, and
            // only element 0 is used.
            Class<?> holderClass = Class.forName(classAndMethods[2][0]);
            Field field = holderClass.getField(classAndMethods[2][1]);
            Object values = field.get(packageData);
            Method m3 = findMethod(classAndMethods[3][0], classAndMethods[3][1]);
            // Step 4 calls a no-arg method on that element. The byte[] it returns is the key
            // source.
            keySource = (byte[]) m3.invoke(Array.get(values, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keySource;
    }

    /**
     * Returns null instead of throwing when the class is missing. findMethod then fails on
     * getMethod, and loadKeySource's catch absorbs that.
     */
    private static Class<?> loadClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    private static Method findMethod(String className, String methodName, Class<?>...types) throws Exception {
        Class<?> clazz = loadClass(className);
        return clazz.getMethod(methodName, types);
    }

    /**
     * Example: "a.b.C.m" gives ["a.b.C", "m"]. A name with no dot makes lastIndexOf return -1, and
     * substring(0, -1) then throws.
     */
    private static String[] splitClassName(String fullClassName) {
        String[] result = new String[2];
        int lastDot = fullClassName.lastIndexOf('.');
        result[0] = fullClassName.substring(0, lastDot);
        result[1] = fullClassName.substring(lastDot + 1);
        return result;
    }

    /**
     * Returns null for null text or when encryption fails. Otherwise it returns ciphertext under
     * the cached aesKey.
     */
    public static byte[] encrypt(String text) {
        if (text == null) {
            return null;
        } else {
            return encryptAes(aesKey, text);
        }
    }

    public static String decrypt(byte[] data) {
        if (data == null) {
            return null;
        } else {
            return decryptAes(aesKey, data);
        }
    }

    /**
     * The raw key is the UTF-8 bytes of the key string, so the string's byte length sets the AES
     * key size. A length other than 16, 24 or 32 makes init throw, and the method returns null.
     * The IV is fixed at 16 zero bytes, which decryptAes must match.
     */
    private static byte[] encryptAes(String key, String data) {
        try {
            byte[] rawKey = key.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mirrors encryptAes with the same key bytes and zero IV. A different key or altered bytes
     * usually fail the padding check, and the method returns null.
     */
    private static String decryptAes(String key, byte[] encryptBytes) {
        try {
            byte[] rawKey = key.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(encryptBytes);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * NO_WRAP keeps the Base64 output on one line, matching the flag decryptFromBase64 decodes
     * with.
     */
    public static final String encryptToBase64(String data) {
        if (data == null) {
            return null;
        } else {
            byte[] bytes = encrypt(data);
            return new String(Base64.encode(bytes, Base64.NO_WRAP));
        }
    }

    public static final String decryptFromBase64(String data) {
        if (data == null) {
            return null;
        } else {
            // getBytes uses the platform default charset. Base64 text is ASCII, so the bytes come
            // out the same.
            byte[] bytes = data.getBytes();
            return decrypt(Base64.decode(bytes, Base64.NO_WRAP));
        }
    }

}
